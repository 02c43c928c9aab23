/*
 * Holds one DAO per entity for a single session over a shared database. The constructor takes the
 * per-DAO configs that DaoMaster built and clones each, so this session gets its own identity
 * scope of the requested type. It then builds each DAO from its clone with this session as owner,
 * and registers each DAO under its entity class so the base session's generic methods can find it.
 * clear empties those scopes without touching stored rows, and the getters return the same DAO
 * instances for the session's whole life.
 */
package com.zalritix.videoplus.client.greendao;

import com.zalritix.videoplus.client.core.bean.HttpCacheBean;
import com.zalritix.videoplus.client.core.bean.PageCacheBean;
import com.zalritix.videoplus.client.core.bean.TestBean;
import com.zalritix.videoplus.client.core.bean.TvSerialBean;
import com.zalritix.videoplus.client.core.bean.VideoBean;
import com.zalritix.videoplus.client.core.bean.album.AlbumUploadBean;
import com.zalritix.videoplus.client.core.bean.familytv.FamilyDevice;
import com.zalritix.videoplus.client.core.bean.home.AdBean;
import com.zalritix.videoplus.client.core.bean.home.BottomItemBean;
import com.zalritix.videoplus.client.core.bean.home.NavigationsBean;
import com.zalritix.videoplus.client.core.bean.live.ChannelBean;
import com.zalritix.videoplus.client.core.bean.login.UserInfoBean;
import com.zalritix.videoplus.client.core.bean.person.FriendBean;
import com.zalritix.videoplus.client.core.bean.person.RecFriendBean;
import com.zalritix.videoplus.client.core.bean.vod.SearchHistoryBean;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    /**
     * Each DAO is paired with the config it was built from; the config holds that DAO's identity
     * scope, which clear reaches through these config fields.
     */
    private final AlbumUploadBeanDao albumUploadBeanDao;
    private final DaoConfig albumUploadBeanDaoConfig;
    private final FamilyDeviceDao familyDeviceDao;
    private final DaoConfig familyDeviceDaoConfig;
    private final AdBeanDao adBeanDao;
    private final DaoConfig adBeanDaoConfig;
    private final BottomItemBeanDao bottomItemBeanDao;
    private final DaoConfig bottomItemBeanDaoConfig;
    private final NavigationsBeanDao navigationsBeanDao;
    private final DaoConfig navigationsBeanDaoConfig;
    private final HttpCacheBeanDao httpCacheBeanDao;
    private final DaoConfig httpCacheBeanDaoConfig;
    private final ChannelBeanDao channelBeanDao;
    private final DaoConfig channelBeanDaoConfig;
    private final UserInfoBeanDao userInfoBeanDao;
    private final DaoConfig userInfoBeanDaoConfig;
    private final PageCacheBeanDao pageCacheBeanDao;
    private final DaoConfig pageCacheBeanDaoConfig;
    private final FriendBeanDao friendBeanDao;
    private final DaoConfig friendBeanDaoConfig;
    private final RecFriendBeanDao recFriendBeanDao;
    private final DaoConfig recFriendBeanDaoConfig;
    private final TestBeanDao testBeanDao;
    private final DaoConfig testBeanDaoConfig;
    private final TvSerialBeanDao tvSerialBeanDao;
    private final DaoConfig tvSerialBeanDaoConfig;
    private final VideoBeanDao videoBeanDao;
    private final DaoConfig videoBeanDaoConfig;
    private final SearchHistoryBeanDao searchHistoryBeanDao;
    private final DaoConfig searchHistoryBeanDaoConfig;

    /**
     * daoConfigMap must hold an entry for each of the fifteen DAO classes below, as DaoMaster's
     * constructor registers them. For a missing entry, get returns null and the clone call throws.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // The base class keeps db, and it also keeps the entity-to-DAO map that the registerDao
        // calls below fill in.
        super(db);

        // Cloning before initIdentityScope matters. DaoMaster passes the same map to every
        // session, so setting up the scope on the original config would make all sessions share
        // one cache. The clone gets a scope of its own.
        albumUploadBeanDaoConfig = daoConfigMap.get(AlbumUploadBeanDao.class).clone();
        // For IdentityScopeType.None this leaves the config with no cache; for Session it creates
        // one that maps primary keys to loaded entities.
        albumUploadBeanDaoConfig.initIdentityScope(type);

        // Every remaining DAO repeats the same clone-then-scope steps. A new entity needs a pair
        // of lines here, plus its fields, a DAO construction, a registerDao call, a clear line and
        // a getter.
        familyDeviceDaoConfig = daoConfigMap.get(FamilyDeviceDao.class).clone();
        familyDeviceDaoConfig.initIdentityScope(type);

        adBeanDaoConfig = daoConfigMap.get(AdBeanDao.class).clone();
        adBeanDaoConfig.initIdentityScope(type);

        bottomItemBeanDaoConfig = daoConfigMap.get(BottomItemBeanDao.class).clone();
        bottomItemBeanDaoConfig.initIdentityScope(type);

        navigationsBeanDaoConfig = daoConfigMap.get(NavigationsBeanDao.class).clone();
        navigationsBeanDaoConfig.initIdentityScope(type);

        httpCacheBeanDaoConfig = daoConfigMap.get(HttpCacheBeanDao.class).clone();
        httpCacheBeanDaoConfig.initIdentityScope(type);

        channelBeanDaoConfig = daoConfigMap.get(ChannelBeanDao.class).clone();
        channelBeanDaoConfig.initIdentityScope(type);

        userInfoBeanDaoConfig = daoConfigMap.get(UserInfoBeanDao.class).clone();
        userInfoBeanDaoConfig.initIdentityScope(type);

        pageCacheBeanDaoConfig = daoConfigMap.get(PageCacheBeanDao.class).clone();
        pageCacheBeanDaoConfig.initIdentityScope(type);

        friendBeanDaoConfig = daoConfigMap.get(FriendBeanDao.class).clone();
        friendBeanDaoConfig.initIdentityScope(type);

        recFriendBeanDaoConfig = daoConfigMap.get(RecFriendBeanDao.class).clone();
        recFriendBeanDaoConfig.initIdentityScope(type);

        testBeanDaoConfig = daoConfigMap.get(TestBeanDao.class).clone();
        testBeanDaoConfig.initIdentityScope(type);

        tvSerialBeanDaoConfig = daoConfigMap.get(TvSerialBeanDao.class).clone();
        tvSerialBeanDaoConfig.initIdentityScope(type);

        videoBeanDaoConfig = daoConfigMap.get(VideoBeanDao.class).clone();
        videoBeanDaoConfig.initIdentityScope(type);

        searchHistoryBeanDaoConfig = daoConfigMap.get(SearchHistoryBeanDao.class).clone();
        searchHistoryBeanDaoConfig.initIdentityScope(type);

        // DAOs are built only after every config is ready; each takes its own clone and keeps a
        // reference to this session.
        albumUploadBeanDao = new AlbumUploadBeanDao(albumUploadBeanDaoConfig, this);
        familyDeviceDao = new FamilyDeviceDao(familyDeviceDaoConfig, this);
        adBeanDao = new AdBeanDao(adBeanDaoConfig, this);
        bottomItemBeanDao = new BottomItemBeanDao(bottomItemBeanDaoConfig, this);
        navigationsBeanDao = new NavigationsBeanDao(navigationsBeanDaoConfig, this);
        httpCacheBeanDao = new HttpCacheBeanDao(httpCacheBeanDaoConfig, this);
        channelBeanDao = new ChannelBeanDao(channelBeanDaoConfig, this);
        userInfoBeanDao = new UserInfoBeanDao(userInfoBeanDaoConfig, this);
        pageCacheBeanDao = new PageCacheBeanDao(pageCacheBeanDaoConfig, this);
        friendBeanDao = new FriendBeanDao(friendBeanDaoConfig, this);
        recFriendBeanDao = new RecFriendBeanDao(recFriendBeanDaoConfig, this);
        testBeanDao = new TestBeanDao(testBeanDaoConfig, this);
        tvSerialBeanDao = new TvSerialBeanDao(tvSerialBeanDaoConfig, this);
        videoBeanDao = new VideoBeanDao(videoBeanDaoConfig, this);
        searchHistoryBeanDao = new SearchHistoryBeanDao(searchHistoryBeanDaoConfig, this);

        // registerDao maps each entity class to its DAO, so generic session calls that are given
        // an entity or an entity class, such as insert or load, pick the right DAO. Those calls
        // throw for an entity class that is not registered here.
        registerDao(AlbumUploadBean.class, albumUploadBeanDao);
        registerDao(FamilyDevice.class, familyDeviceDao);
        registerDao(AdBean.class, adBeanDao);
        registerDao(BottomItemBean.class, bottomItemBeanDao);
        registerDao(NavigationsBean.class, navigationsBeanDao);
        registerDao(HttpCacheBean.class, httpCacheBeanDao);
        registerDao(ChannelBean.class, channelBeanDao);
        registerDao(UserInfoBean.class, userInfoBeanDao);
        registerDao(PageCacheBean.class, pageCacheBeanDao);
        registerDao(FriendBean.class, friendBeanDao);
        registerDao(RecFriendBean.class, recFriendBeanDao);
        registerDao(TestBean.class, testBeanDao);
        registerDao(TvSerialBean.class, tvSerialBeanDao);
        registerDao(VideoBean.class, videoBeanDao);
        registerDao(SearchHistoryBean.class, searchHistoryBeanDao);
    }
    
    /**
     * Only the in-memory caches are emptied and database rows stay. After this, loads build fresh
     * objects from the database instead of returning instances held earlier.
     */
    public void clear() {
        albumUploadBeanDaoConfig.clearIdentityScope();
        familyDeviceDaoConfig.clearIdentityScope();
        adBeanDaoConfig.clearIdentityScope();
        bottomItemBeanDaoConfig.clearIdentityScope();
        navigationsBeanDaoConfig.clearIdentityScope();
        httpCacheBeanDaoConfig.clearIdentityScope();
        channelBeanDaoConfig.clearIdentityScope();
        userInfoBeanDaoConfig.clearIdentityScope();
        pageCacheBeanDaoConfig.clearIdentityScope();
        friendBeanDaoConfig.clearIdentityScope();
        recFriendBeanDaoConfig.clearIdentityScope();
        testBeanDaoConfig.clearIdentityScope();
        tvSerialBeanDaoConfig.clearIdentityScope();
        videoBeanDaoConfig.clearIdentityScope();
        searchHistoryBeanDaoConfig.clearIdentityScope();
    }

    /**
     * All fifteen getters return the single instance built in the constructor, never a new DAO.
     */
    public AlbumUploadBeanDao getAlbumUploadBeanDao() {
        return albumUploadBeanDao;
    }

    public FamilyDeviceDao getFamilyDeviceDao() {
        return familyDeviceDao;
    }

    public AdBeanDao getAdBeanDao() {
        return adBeanDao;
    }

    public BottomItemBeanDao getBottomItemBeanDao() {
        return bottomItemBeanDao;
    }

    public NavigationsBeanDao getNavigationsBeanDao() {
        return navigationsBeanDao;
    }

    public HttpCacheBeanDao getHttpCacheBeanDao() {
        return httpCacheBeanDao;
    }

    public ChannelBeanDao getChannelBeanDao() {
        return channelBeanDao;
    }

    public UserInfoBeanDao getUserInfoBeanDao() {
        return userInfoBeanDao;
    }

    public PageCacheBeanDao getPageCacheBeanDao() {
        return pageCacheBeanDao;
    }

    public FriendBeanDao getFriendBeanDao() {
        return friendBeanDao;
    }

    public RecFriendBeanDao getRecFriendBeanDao() {
        return recFriendBeanDao;
    }

    public TestBeanDao getTestBeanDao() {
        return testBeanDao;
    }

    public TvSerialBeanDao getTvSerialBeanDao() {
        return tvSerialBeanDao;
    }

    public VideoBeanDao getVideoBeanDao() {
        return videoBeanDao;
    }

    public SearchHistoryBeanDao getSearchHistoryBeanDao() {
        return searchHistoryBeanDao;
    }

}
