/*
 * Holds one greenDAO session over a database and gives one DAO each for LogBean, RelationBean and
 * RequestBean. The constructor takes each DAO's config from the shared map, clones it, and sets up
 * the clone's identity scope for the given type. It then builds the DAO against that clone and
 * this session, and registers the DAO under its entity class. clear() empties the identity scopes
 * of these three cloned configs.
 */
package com.zalritix.videoplus.client.hadoop.greendao;

import com.zalritix.videoplus.client.hadoop.bean.LogBean;
import com.zalritix.videoplus.client.hadoop.bean.RelationBean;
import com.zalritix.videoplus.client.hadoop.bean.RequestBean;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig logBeanDaoConfig;
    private final DaoConfig relationBeanDaoConfig;
    private final DaoConfig requestBeanDaoConfig;

    private final LogBeanDao logBeanDao;
    private final RelationBeanDao relationBeanDao;
    private final RequestBeanDao requestBeanDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>,
            DaoConfig> daoConfigMap) {
        super(db);

        // Cloning gives this session its own identity scope; if the map has no entry for the DAO
        // class, get returns null and the clone call throws NullPointerException.
        logBeanDaoConfig = daoConfigMap.get(LogBeanDao.class).clone();
        logBeanDaoConfig.initIdentityScope(type);

        relationBeanDaoConfig = daoConfigMap.get(RelationBeanDao.class).clone();
        relationBeanDaoConfig.initIdentityScope(type);

        requestBeanDaoConfig = daoConfigMap.get(RequestBeanDao.class).clone();
        requestBeanDaoConfig.initIdentityScope(type);

        logBeanDao = new LogBeanDao(logBeanDaoConfig, this);
        relationBeanDao = new RelationBeanDao(relationBeanDaoConfig, this);
        requestBeanDao = new RequestBeanDao(requestBeanDaoConfig, this);

        // Registration maps each entity class to its DAO, so the base session's generic insert,
        // load and delete calls reach the right one.
        registerDao(LogBean.class, logBeanDao);
        registerDao(RelationBean.class, relationBeanDao);
        registerDao(RequestBean.class, requestBeanDao);
    }
    
    /**
     * After this, loads read rows from the database again instead of returning entity objects
     * cached in the identity scopes.
     */
    public void clear() {
        logBeanDaoConfig.clearIdentityScope();
        relationBeanDaoConfig.clearIdentityScope();
        requestBeanDaoConfig.clearIdentityScope();
    }

    public LogBeanDao getLogBeanDao() {
        return logBeanDao;
    }

    public RelationBeanDao getRelationBeanDao() {
        return relationBeanDao;
    }

    public RequestBeanDao getRequestBeanDao() {
        return requestBeanDao;
    }

}
