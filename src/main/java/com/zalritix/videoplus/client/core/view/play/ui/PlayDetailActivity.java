/*
 * Runs the video playback screen. It takes a PlayData from the launch extras, or from a bundle
 * passed in for a new play, and asks PlayInfoPresenter for the media details. The result comes
 * back through onMediaData or onMediaError. onMediaData normalises the episode list, places the
 * player fragment in rl_media, and builds three tab fragments (detail, square chat, private chat)
 * that showFragment swaps inside fl_detail. Around that core, the activity switches between
 * portrait and full-screen landscape on configuration changes, watches the gravity sensor to hand
 * rotation back to the user, turns chat events from EventBus into fragment changes and invitation
 * dialogs, and holds a wake lock and audio focus only between onResume and onPause.
 */
package com.zalritix.videoplus.client.core.view.play.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tencent.bugly.crashreport.BuglyLog;
import com.zalritix.msg.xmpp.Message;
import com.zalritix.videoplus.client.BaseActivity;
import com.zalritix.videoplus.client.analytics.EventTracker;
import com.zalritix.videoplus.client.core.bean.login.UserInfoBean;
import com.zalritix.videoplus.client.core.bean.play.AuthenticBean.AdInfoBean;
import com.zalritix.videoplus.client.core.bean.play.MediaData;
import com.zalritix.videoplus.client.core.bean.play.MediaData.SourcesBean;
import com.zalritix.videoplus.client.core.bean.play.PlayData;
import com.zalritix.videoplus.client.core.presenter.play.PlayContract;
import com.zalritix.videoplus.client.core.dao.TvSerialDbManager;
import com.zalritix.videoplus.client.core.dao.UserInfoDbManager;
import com.zalritix.videoplus.client.core.presenter.media.PlayInfoPresenter;
import com.zalritix.videoplus.client.core.view.load.LoginActivity;
import com.zalritix.videoplus.client.hadoop.ZalritixClickAgent;
import com.zalritix.videoplus.client.hlj.R;
import com.zalritix.videoplus.client.message.InviteClickListener;
import com.zalritix.videoplus.client.message.InviteTimeoutTask;
import com.zalritix.videoplus.client.message.MessageEvent2;
import com.zalritix.videoplus.client.message.RejectClickListener;
import com.zalritix.videoplus.client.message.MessageHelper;
import com.zalritix.videoplus.client.push.DialogManager;
import com.zalritix.videoplus.client.push.MessageView;
import com.zalritix.videoplus.client.utils.ChatUtils;
import com.zalritix.videoplus.client.utils.DanmakuHelper;
import com.zalritix.videoplus.client.utils.ImageLoader2;
import com.zalritix.videoplus.client.utils.LoadingDialog;
import com.zalritix.videoplus.client.utils.NetworkUtils;
import com.zalritix.videoplus.client.widget.CustomDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.Timer;

import master.flame.danmaku.controller.IDanmakuView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the view for the presenter and as the PlayCallback its fragments call into. Fragment
 * references stay null until onMediaData runs, so every callback checks them before use.
 */
public class PlayDetailActivity extends BaseActivity implements SensorEventListener, PlayContract.MediaView, PlayCallback {
    /**
     * True while the current content came from loadData with a supplied bundle (startNewPlay or
     * exitRoom). False for the first load from the launching intent.
     */
    public boolean fromNewIntent;
    @BindView(R.id.fl_detail)
    FrameLayout flDetail;
    @BindView(R.id.iv_live_tag)
    ImageView ivLiveTag;
    @BindView(R.id.rb_detail)
    RadioButton rbDetail;
    @BindView(R.id.rb_ground)
    RadioButton rbGround;
    @BindView(R.id.rb_person)
    RadioButton rbPerson;
    @BindView(R.id.rg_movie_detail)
    RadioGroup rgMovieDetail;
    @BindView(R.id.rl_private_keyboard)
    RelativeLayout rlPrivateKeyboard;
    @BindView(R.id.rl_square_keyboard)
    RelativeLayout rlSquareKeyboard;
    @BindView(R.id.rl_media)
    RelativeLayout rlMedia;
    private String firstNav;
    private String secNav;
    private String fromChannel;
    private String programName;
    private AudioManager audioManager;
    private String roomId;
    /**
     * Starts as an unattached placeholder rather than null. A reload sets it to null so that
     * showFragment does not try to hide a fragment that has just been removed.
     */
    private Fragment currentFragment = new Fragment();
    private PowerManager.WakeLock wakeLock;
    /**
     * Set in onDestroy so that a presenter result arriving late stops before any fragment
     * transaction is committed.
     */
    private boolean isDestroyed = false;
    private String videoType;
    /**
     * Keyboard visibilities saved on entering landscape and put back on returning to portrait.
     * Both default to GONE.
     */
    private int privateKeyboardVisibility = View.GONE;
    private int squareKeyboardVisibility = View.GONE;
    private boolean isScreen = false;
    private String epgName = "";
    private SensorManager sensorManager;
    private PlayInfoPresenter presenter;
    private LoadingDialog loadingDialog;
    private MediaFragment mediaFragment;
    private MediaDetailFragment detailFragment;
    private ChatSquareFragment squareFragment;
    private ChatPrivateFragment privateFragment;
    private MediaData mediaData;
    private PlayData playData;
    /**
     * Defaults to true and is overwritten from the extras only on the first load; a reload keeps
     * the earlier value.
     */
    private boolean isSearchHistory = true;
    private final String tag = "PlayDetailActivity";

    /**
     * Copies the navigation values into the caller's bundle, so that bundle is changed, and then
     * starts the activity. str and str2 are compared with equals, so str must be non-null, and
     * str2 must be non-null whenever str matches the first literal. Tracking runs after
     * startActivity: one first-nav value records the short-to-long event and every other value
     * records U_Play.
     */
    public static void start(Context context, Bundle bundle, String str, String str2, String str3, String episodes, boolean z, boolean z2) {
        Intent intent = new Intent(context, PlayDetailActivity.class);
        bundle.putString("first_nav", str);
        bundle.putString("sec_nav", str2);
        bundle.putString("fromChannel", str3);
        bundle.putString("program_name", episodes);
        bundle.putBoolean("isScreen", z);
        bundle.putBoolean("isSearchHistory", z2);
        intent.putExtras(bundle);
        // Only for one first-nav value do the launch flags change: a matching sec-nav value starts
        // the screen in a new task, and any other value uses CLEAR_TOP so that activities above an
        // existing instance are cleared.
        if (str.equals("消息推送")) {
            if (str2.equals("约片一起看")) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
        }
        context.startActivity(intent);
        if (str.equals("有料")) {
            //智能短长转化率(有料视频)
            EventTracker.track("U_ShortToLong", context, str, str2, episodes);
        } else {
            //作品播放
            EventTracker.track("U_Play", context, str, str2, episodes);
        }
    }

    /**
     * Shorthand with an empty fromChannel, str3 as the program name and isSearchHistory true.
     */
    public static void start(Context context, Bundle bundle, String str, String str2, String str3, boolean z) {
        start(context, bundle, str, str2, "", str3, z, true);
    }

    /**
     * Same as the overload above, with isScreen forced to false.
     */
    public static void start(Context context, Bundle bundle, String str, String str2, String str3) {
        start(context, bundle, str, str2, "", str3, false, true);
    }

    /**
     * Supplies fromChannel explicitly; isScreen is false and isSearchHistory true.
     */
    public static void start(Context context, Bundle bundle, String str, String str2, String str3, String str4) {
        start(context, bundle, str, str2, str3, str4, false, true);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_play_detail);
        // Views must be bound before loadData, because loadData may set the visibility of
        // ivLiveTag.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        Log.i("PlayDetailActivity", "onCreate");
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.audioManager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        // The wake lock is only created here. onResume and onPause acquire and release it.
        this.wakeLock = ((PowerManager) getSystemService(POWER_SERVICE)).newWakeLock(
                PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "MediaFragment");
        // Only the sensor service is fetched here. The listener is registered later, in
        // onConfigurationChanged, when auto-rotate is on.
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        // A null bundle with false makes loadData read the launching intent's extras.
        loadData(null, false);
    }

    /**
     * z selects the mode. With false, the data comes from the intent and all navigation fields are
     * read. With true, bundle must be non-null, the four fragments are torn down, and only the
     * program name is refreshed. Each call creates a new presenter and a non-cancelable loading
     * dialog, which stays up until hideLoading.
     */
    private void loadData(Bundle bundle, boolean z) {
        this.fromNewIntent = z;
        this.presenter = new PlayInfoPresenter(this);
        this.loadingDialog = new LoadingDialog(this);
        this.loadingDialog.cancelable = false;
        this.loadingDialog.showWithMessage(R.string.loading);
        // All four fragments are removed in one transaction and their references cleared, so
        // onMediaData can rebuild them from the new data.
        if (z) {
            this.currentFragment = null;
            FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
            if (this.mediaFragment != null) {
                beginTransaction.remove(this.mediaFragment);
                this.mediaFragment = null;
            }
            if (this.detailFragment != null) {
                beginTransaction.remove(this.detailFragment);
                this.detailFragment = null;
            }
            if (this.squareFragment != null) {
                beginTransaction.remove(this.squareFragment);
                this.squareFragment = null;
            }
            if (this.privateFragment != null) {
                beginTransaction.remove(this.privateFragment);
                this.privateFragment = null;
            }
            beginTransaction.commitAllowingStateLoss();
        } else {
            bundle = getIntent().getExtras();
        }
        // Without a PlayData nothing can load. The error dialog's close button is the only way
        // out, because the dialog cannot be cancelled.
        this.playData = (PlayData) bundle.getSerializable("PlayData");
        if (this.playData != null) {
            this.epgName = bundle.getString("epgName");
            Log.i("PlayDetailActivity", "PlayDetailActivity PlayData = " + this.playData.toString());
            if (z) {
                this.programName = this.playData.getProgramName();
            } else {
                this.programName = bundle.getString("program_name");
                this.secNav = bundle.getString("sec_nav");
                this.firstNav = bundle.getString("first_nav");
                // A missing fromChannel becomes an empty string, so the fragments never receive
                // null for it.
                this.fromChannel = bundle.getString("fromChannel") == null ? "" : bundle.getString("fromChannel");
                this.isScreen = bundle.getBoolean("isScreen");
                this.isSearchHistory = bundle.getBoolean("isSearchHistory");
            }
            this.roomId = this.playData.getRoomId();
            this.videoType = this.playData.getVideoType();
            // The live tag is set early from PlayData. setLiveSource and onSourcePlay can change
            // it once playback starts.
            if (TextUtils.equals("live", videoType)) {
                ivLiveTag.setVisibility(View.VISIBLE);
            }
            Log.i("PlayDetailActivity", "PlayDetailActivity roomId = " + this.playData.getRoomId());
            Log.i("PlayDetailActivity", "PlayDetailActivity mVideoType = " + this.playData.getVideoType());
            // The result returns asynchronously through onMediaData or onMediaError.
            this.presenter.loadData(this.playData);
        } else {
            BuglyLog.e("playerror","传入数据为空"+bundle.toString());
            showErrorDialog(R.string.mediaplayer_get_data_error);
        }
    }

    /**
     * Hides the current fragment, then shows the target, or adds it on first use, in one
     * transaction. Fragments stay alive, so switching tabs keeps their state. A null target, for
     * example a tab tapped before onMediaData has built the fragments, only shows a toast.
     * currentFragment is updated at once, even though the commit itself runs later.
     */
    private void showFragment(Fragment fragment) {
        if (fragment == null) {
            showToast(R.string.fragment_error);
            return;
        }
        FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
        BuglyLog.i("SHIJIA_LOGCAT", "newFragment isAdded=" + fragment.isAdded());
        if (this.currentFragment != null) {
            beginTransaction.hide(this.currentFragment);
        }
        if (fragment.isAdded()) {
            beginTransaction.show(fragment).commitAllowingStateLoss();
        } else {
            beginTransaction.add(R.id.fl_detail, fragment).commitAllowingStateLoss();
        }
        this.currentFragment = fragment;
    }

    /**
     * The square and private tabs need a non-anonymous user. An anonymous user is sent to the
     * login screen and the detail tab is checked again. When there is no current user at all, the
     * check is passed and the tab opens.
     */
    @OnClick({R.id.rb_detail, R.id.rb_ground, R.id.rb_person})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rb_detail:
                showFragment(detailFragment);
                rlSquareKeyboard.setVisibility(View.GONE);
                rlPrivateKeyboard.setVisibility(View.GONE);
                return;
            case R.id.rb_ground:
                UserInfoBean currentUser = UserInfoDbManager.getInstance().getCurrentUser();
                if (currentUser != null && currentUser.getIsAnony()) {
                    startActivity(new Intent(this, LoginActivity.class));
                    rbDetail.setChecked(true);
                    return;
                } else {
                    showFragment(squareFragment);
                    rlSquareKeyboard.setVisibility(View.VISIBLE);
                    rlPrivateKeyboard.setVisibility(View.GONE);
                    return;
                }
            case R.id.rb_person:
                UserInfoBean currentUser2 = UserInfoDbManager.getInstance().getCurrentUser();
                if (currentUser2 != null && currentUser2.getIsAnony()) {
                    startActivity(new Intent(this, LoginActivity.class));
                    rbDetail.setChecked(true);
                    return;
                } else {
                    // Only the square keyboard is hidden here; the private keyboard keeps whatever
                    // visibility it had.
                    showFragment(privateFragment);
                    rlSquareKeyboard.setVisibility(View.GONE);
                    return;
                }
            default:
                return;
        }
    }

    /**
     * Normalises the source list before the fragments see it. For typeCode "11" or "series",
     * horShow stays false unless there is more than one source and some source has an empty or "0"
     * set number. Other types always get horShow true. A series with no sources ends in the error
     * dialog and builds no fragments.
     */
    @Override
    public final void onMediaData(MediaData mediaData) {
        this.mediaData = mediaData;
        if ("11".equals(this.mediaData.getTypeCode())
                || "series".equals(this.mediaData.getTypeCode())) {
            this.mediaData.setHorShow(false);
            List<SourcesBean> sources = this.mediaData.getSources();
            if (sources != null && sources.size() != 0) {
                if (sources.size() > 1) {
                    for (SourcesBean setNumber : sources) {
                        String setNumber2 = setNumber.getSetNumber();
                        if (TextUtils.isEmpty(setNumber2) || TextUtils.equals("0", setNumber2)) {
                            this.mediaData.setHorShow(true);
                            break;
                        }
                    }
                }
                // When horShow is false, the highest episode number is taken from the first and
                // last sources only, and both must parse as integers. For example, first "1" and
                // last "8" give i = 8.
                if (!this.mediaData.isHorShow()) {
                    int i;
                    if (sources == null || sources.size() <= 0) {
                        i = 0;
                    } else {
                        int parseInt = Integer.parseInt(sources.get(0).getSetNumber());
                        i = Integer.parseInt(sources.get(sources.size() - 1).getSetNumber());
                        i = parseInt > i ? parseInt : i;
                    }
                    List arrayList;
                    int i2;
                    // Fewer sources than the highest number, for example 5 sources with i = 8:
                    // eight placeholders numbered "1" to "8" are built, and each real source
                    // replaces slot setNumber - 1. The result is a full episode list in which gaps
                    // stay as placeholders.
                    if (sources.size() <= i) {
                        // Placeholder for every episode up to the highest set number
                        arrayList = new ArrayList();
                        for (i2 = 0; i2 < i; i2++) {
                            SourcesBean sourcesBean = new SourcesBean();
                            sourcesBean.setSetNumber("" + (i2 + 1));
                            arrayList.add(sourcesBean);
                        }
                        // Ids of episodes already watched for this media id, read from the serial
                        // store. They mark each real source watched or not.
                        Set pidsByPsid = TvSerialDbManager.getInstance().getPidsByPsid(this
                                .mediaData.getId());
                        for (i2 = 0; i2 < sources.size(); i2++) {
                            int parseInt2 = Integer.parseInt(sources.get(i2).getSetNumber());
                            SourcesBean sourcesBean2 = sources.get(i2);
                            if (!(pidsByPsid == null || TextUtils.isEmpty(sourcesBean2.getId()) || !pidsByPsid.contains
                                    (sourcesBean2.getId()))) {
                                sourcesBean2.setWatched(true);
                            } else {
                                sourcesBean2.setWatched(false);
                            }
                            // A set number of zero or below is not placed, so that source is
                            // dropped from the padded list.
                            if (parseInt2 > 0) {
                                arrayList.set(parseInt2 - 1, sourcesBean2);
                            }
                        }
                        // For a "desc" play sort, the padded list is reversed, so episode 8 comes
                        // first in the example above.
                        if ("desc".equalsIgnoreCase(this.mediaData.getPlaySort())) {
                            Collections.reverse(arrayList);
                        }
                        this.mediaData.setSources(arrayList);
                    } else if (sources.size() > i && TextUtils.equals(sources.get(0).getSetNumber(),
                            sources.get(sources.size() - 1).getSetNumber())) {
                        arrayList = new ArrayList();
                        arrayList.add(sources.get(sources.size() - 1));
                        this.mediaData.setSources(arrayList);
                    }
                }
            } else {
                BuglyLog.e("playerror","没有可播放列表" +
                        this.mediaData.toString());
                showErrorDialog(R.string.mediaplayer_get_data_error);
                return;
            }
        } else {
            this.mediaData.setHorShow(true);
        }
        // From here on, playData carries the processed media data, and it reaches every fragment
        // through the shared bundle.
        this.playData.setMediaData(this.mediaData);
        String str = "";
        // The channel uuid comes from the first source. Any failure, such as an empty list, leaves
        // str empty, and the existing uuid is kept.
        try {
            str = ((SourcesBean) this.mediaData.getSources().get(0)).getChannelUuid();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(str)) {
            this.playData.setUuid(str);
        }
        hideLoading();
        // videoType is refreshed from the media data; exitRoom relies on it when it resets the
        // danmaku button.
        this.videoType = this.mediaData.getVideoType();
        // The loading dialog is closed first; then, if the activity is finishing or destroyed, no
        // transactions are committed.
        if (isFinishing() || this.isDestroyed) {
            Log.d(this.tag, "activity == null");
            return;
        }
        // One bundle instance is given to all four fragments, so they start from the same PlayData
        // and navigation values.
        Bundle bundle = new Bundle();
        bundle.putSerializable("PlayData", this.playData);
        bundle.putString("epgName", this.epgName);
        bundle.putString("first_nav", this.firstNav);
        bundle.putString("sec_nav", this.secNav);
        bundle.putString("fromChannel", this.fromChannel);
        bundle.putBoolean("isScreen", this.isScreen);
        bundle.putBoolean("isSearchHistory", this.isSearchHistory);
        this.mediaFragment = new MediaFragment();
        this.mediaFragment.setArguments(bundle);
        // The player replaces whatever is in rl_media directly. The three tab fragments go through
        // showFragment into fl_detail, and each is added only when first shown.
        getSupportFragmentManager().beginTransaction().replace(R.id.rl_media, this.mediaFragment).commitAllowingStateLoss();
        this.detailFragment = new MediaDetailFragment();
        this.detailFragment.setArguments(bundle);
        this.squareFragment = new ChatSquareFragment();
        this.squareFragment.setArguments(bundle);
        this.privateFragment = new ChatPrivateFragment();
        this.privateFragment.setArguments(bundle);
        // A room id in the PlayData opens the private chat tab and checks its radio button;
        // otherwise the detail tab is shown.
        if (TextUtils.isEmpty(this.roomId)) {
            showFragment(this.detailFragment);
        } else {
            showFragment(this.privateFragment);
            rbPerson.setChecked(true);
        }
        // If the screen is already landscape when the data arrives, no configuration change will
        // follow, so full screen is entered here.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            enterFullScreen();
        }
    }

    /**
     * A network error gets its own message. Every other error is logged together with the request
     * data and shown as the generic load error.
     */
    @Override
    public final void onMediaError(String str) {
        hideLoading();
        if (NetworkUtils.isNetworkError(str)) {
            showErrorDialog(R.string.toast_no_network);
        } else {
            BuglyLog.e("playerror", "获取详情出错,原数据" + this.playData.toString());
            showErrorDialog(R.string.mediaplayer_get_data_error);
        }
    }

    @Override
    public final void onCurPosUpdated(int i) {
        Log.i("PlayDetailActivity", "updatePlayCurPos curPosition=" + i);
        if (this.mediaFragment != null) {
            // The chosen episode plays from its start.
            this.mediaFragment.playVideoWithPos(i, 0);
        }
    }

    /**
     * Writes straight into the detail fragment's fields. It moves the adapter highlight, stores
     * the position and selects the episode. For live or replay content it also rewrites the
     * channel label as "channel name：program name". If the fragment is not added, nothing happens.
     */
    @Override
    public final void selectSource(int i) {
        if (this.detailFragment != null && this.detailFragment.isAdded()) {
            MediaDetailFragment mediaDetailFragment = this.detailFragment;
            mediaDetailFragment.episodeAdapter.selectedPosition = i;
            mediaDetailFragment.episodeAdapter.notifyDataSetChanged();
            mediaDetailFragment.currentPosition = i;
            mediaDetailFragment.selectEpisode(i, true);
            if (mediaDetailFragment.videoType.equals("live") || mediaDetailFragment.videoType.equals("replay")) {
                mediaDetailFragment.tvChannelName.setText(((SourcesBean) mediaDetailFragment.mediaData.getSources().get(i))
                        .getChannelName() + "：" + ((SourcesBean) mediaDetailFragment.mediaData.getSources().get(i))
                        .getName());
            }
        }
    }

    @Override
    public final void setLiveSource(boolean z) {
        if (z) {
            rbGround.setVisibility(View.VISIBLE);
            ivLiveTag.setVisibility(View.VISIBLE);
            return;
        }
        rbGround.setVisibility(View.GONE);
        ivLiveTag.setVisibility(View.GONE);
    }

    @Override
    public final void onSourcePlay(int i) {
        if (this.mediaFragment != null) {
            rgMovieDetail.setVisibility(View.VISIBLE);
            if (this.mediaData != null) {
                List sources = this.mediaData.getSources();
                if (!(sources == null || sources.size() <= 0 || i < 0 || i > sources.size() - 1 || sources.get(i) ==
                        null || !TextUtils.equals(((SourcesBean) sources.get(i)).getMediaType(),
                        "live"))) {
                    ivLiveTag.setVisibility(View.VISIBLE);
                    rbGround.setVisibility(View.VISIBLE);
                    this.mediaFragment.setDanmakuButton(0, 0);
                    return;
                } else if (this.privateFragment != null && ChatPrivateFragment.getOnlineCount() > 0) {
                    rbGround.setVisibility(View.GONE);
                    this.mediaFragment.setDanmakuButton(0, View.GONE);
                    return;
                }
            }
            this.rbDetail.setCompoundDrawables(null, null, null, null);
            rbGround.setVisibility(View.GONE);
            this.mediaFragment.setDanmakuButton(View.INVISIBLE, View.GONE);
        }
    }

    @Override
    public final void showAd(AdInfoBean adInfoBean) {
        if (this.detailFragment != null && this.detailFragment.isAdded()) {
            MediaDetailFragment mediaDetailFragment = this.detailFragment;
            if (!TextUtils.isEmpty(adInfoBean.getImageUrl())) {
                mediaDetailFragment.adInfo = adInfoBean;
                mediaDetailFragment.ivOpenVip.setVisibility(View.VISIBLE);
                ImageLoader2.getInstance().loadImageWithPlaceholder(mediaDetailFragment.context, adInfoBean
                        .getImageUrl(), R.color.white, mediaDetailFragment.ivOpenVip);
            }
        }
    }

    @Override
    public final void startNewPlay(Bundle bundle) {
        if (this.privateFragment == null || ChatPrivateFragment.getOnlineCount() <= 0) {
            loadData(bundle, true);
        } else {
            exitRoom(true, bundle);
        }
    }

    /**
     * Hides the tab bar and the detail area and lets rl_media fill the parent. The portrait branch
     * of onConfigurationChanged undoes each step, restoring a media height of dimen_210.
     */
    private void enterFullScreen() {
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(attributes);
        rgMovieDetail.setVisibility(View.GONE);
        flDetail.setVisibility(View.GONE);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rlMedia.setLayoutParams(params);
    }

    /**
     * Runs only for configuration changes that the activity handles itself. When the player
     * reports a locked screen, the layout stays full screen whatever the new orientation is, and
     * rotation is not watched. When it is unlocked, the layout follows the orientation and the
     * gravity listener is set up again.
     */
    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        MessageView.managePlayDetail(this);
        if (this.mediaFragment != null) {
            if (this.mediaFragment.isScreenLocked()) {
                enterFullScreen();
                this.mediaFragment.setLandscape(true);
                // Keyboard visibilities are saved before both keyboards are hidden, so the
                // portrait branch can restore them.
                this.privateKeyboardVisibility = this.rlPrivateKeyboard.getVisibility();
                this.squareKeyboardVisibility = this.rlSquareKeyboard.getVisibility();
                this.rlSquareKeyboard.setVisibility(View.GONE);
                this.rlPrivateKeyboard.setVisibility(View.GONE);
                ChatUtils.hideSoftInput(this.rlSquareKeyboard);
            } else {
                if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                    WindowManager.LayoutParams attributes = getWindow().getAttributes();
                    attributes.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    getWindow().setAttributes(attributes);
                    this.rgMovieDetail.setVisibility(View.VISIBLE);
                    this.flDetail.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.dimen_210));
                    this.rlMedia.setLayoutParams(params);
                    this.mediaFragment.setLandscape(false);
                    this.rlPrivateKeyboard.setVisibility(this.privateKeyboardVisibility);
                    this.rlSquareKeyboard.setVisibility(this.squareKeyboardVisibility);
                    DialogManager.reShow();
                } else if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    enterFullScreen();
                    this.mediaFragment.setLandscape(true);
                    this.privateKeyboardVisibility = this.rlPrivateKeyboard.getVisibility();
                    this.squareKeyboardVisibility = this.rlSquareKeyboard.getVisibility();
                    this.rlSquareKeyboard.setVisibility(View.GONE);
                    this.rlPrivateKeyboard.setVisibility(View.GONE);
                    ChatUtils.hideSoftInput(this.rlSquareKeyboard);
                }
                if (sensorManager != null) {
                    // System auto-rotate setting, read with 0 as the default when it is absent.
                    int i = Settings.System.getInt(getContentResolver(), "accelerometer_rotation", 0);
                    Log.d(tag, "系统自动旋转flag:" + i);
                    // Sensor type 9 is the gravity sensor. The listener is registered only when
                    // auto-rotate is on and such a sensor exists; otherwise any registration is
                    // dropped.
                    List<Sensor> defaultSensor = this.sensorManager.getSensorList(9);
                    if (i == 1 && defaultSensor != null && !defaultSensor.isEmpty()) {
                        this.sensorManager.registerListener(this, (Sensor) defaultSensor.get(0), SensorManager.SENSOR_DELAY_NORMAL);
                    } else {
                        try {
                            this.sensorManager.unregisterListener(this);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * Hands rotation back to the user's setting once the device is held clearly in the current
     * orientation, undoing an earlier request such as the sensor-portrait lock that back applies
     * in landscape. The listener removes itself afterwards, so this is one-shot until the next
     * configuration change. If auto-rotate has been turned off in the meantime, it only
     * unregisters.
     */
    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        if (Settings.System.getInt(getContentResolver(), "accelerometer_rotation", 0) == 0) {
            try {
                if (this.sensorManager != null) {
                    this.sensorManager.unregisterListener(this);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Landscape: x must dominate y by more than 2. For example, x = 9.5 and y = 1.0 differ
            // by 8.5, which releases the orientation.
            if (Math.abs(sensorEvent.values[0]) > Math.abs(sensorEvent.values[1])) {
                if (((double) Math.abs(Math.abs(sensorEvent.values[0]) - Math.abs(sensorEvent.values[1]))) > 2.0d) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
                    if (this.sensorManager != null) {
                        this.sensorManager.unregisterListener(this);
                    }
                }
            }
        } else if (Math.abs(sensorEvent.values[1]) > Math.abs(sensorEvent.values[2])) {
            if (((double) Math.abs(Math.abs(sensorEvent.values[1]) - Math.abs(sensorEvent.values[2]))) > 6.0d) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
                if (this.sensorManager != null) {
                    this.sensorManager.unregisterListener(this);
                }
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {
    }

    /**
     * A blocking error dialog with an empty title that cannot be cancelled. The close button
     * finishes the activity before dismissing the dialog.
     */
    private void showErrorDialog(int stringId) {
        CustomDialog.AlertDialogBuilder builder = new CustomDialog.AlertDialogBuilder(this);
        builder.title = "";
        builder.cancelable = false;
        builder.setMessage(stringId).setNegativeButton(false, R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int i) {
            }
        }).setPositiveButton(R.string.xmpp_msg_close, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int i) {
                PlayDetailActivity.this.finish();
                dialogInterface.dismiss();
            }
        }).create().show();
    }

    /**
     * Runs on the main thread. Type 1012 swaps in a fresh private chat fragment and shows it.
     * Unlike the fragment built in onMediaData, this one is created without arguments. Type 1013
     * turns an incoming message into an invitation dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMain(MessageEvent2 messageEvent) {
        switch (messageEvent.type) {
            case 1012:
                Log.i("chat", "onEventMain:" + messageEvent.type);
                if (this.privateFragment != null) {
                    getSupportFragmentManager().beginTransaction().remove(this.privateFragment).commitAllowingStateLoss();
                }
                this.privateFragment = new ChatPrivateFragment();
                showFragment(this.privateFragment);
                rbPerson.setChecked(true);
                return;
            case 1013:
                Log.i("chat", "onEventMain:" + messageEvent.type);
                final Message message = (Message) messageEvent.data;
                // The chat bundle is null when no media fragment exists, so the invitation is
                // ignored until media data has loaded.
                Bundle chatBundle = getChatBundle();
                if (message != null && this.privateFragment != null && chatBundle != null) {
                    showFragment(this.privateFragment);
                    rbPerson.setChecked(true);
                    // The invitation reuses the private fragment's existing room id, or builds a
                    // new chat id when there is none. The id is written into the media fragment's
                    // share bundle itself.
                    if (TextUtils.isEmpty(privateFragment.roomId)) {
                        chatBundle.putString("roomId", ChatUtils.buildChatId());
                    } else {
                        chatBundle.putString("roomId", privateFragment.roomId);
                    }
                    MessageHelper messageHelper = MessageHelper.getInstance();
                    CustomDialog.AlertDialogBuilder builder = new CustomDialog.AlertDialogBuilder(this);
                    builder.title = MessageHelper.getGreeting();
                    builder.cancelable = true;
                    builder.message = MessageHelper.getFriendText(message);
                    CustomDialog dialog = builder.setNegativeButton(true, R.string.xmpp_reject,
                            new RejectClickListener(messageHelper)).setPositiveButton(R.string
                            .chat_btn_invite, new InviteClickListener(messageHelper, message, chatBundle)).create();
                    dialog.show();
                    InviteTimeoutTask inviteTimeoutTask = new InviteTimeoutTask(messageHelper, dialog);
                    // After 25000 ms, that is 25 seconds, the timeout task acts on the still-open
                    // invitation dialog through the message helper.
                    new Timer().schedule(inviteTimeoutTask, 25000);
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * With no members online in private chat, it finishes at once, whatever z is and without using
     * the bundle. Otherwise it asks first. On confirmation, z true reloads with the bundle and,
     * for non-live content, first resets the danmaku button to (INVISIBLE, GONE); z false
     * finishes.
     */
    public final void exitRoom(boolean z, final Bundle bundle) {
        if (this.privateFragment == null || ChatPrivateFragment.getOnlineCount() <= 0) {
            finish();
            return;
        }
        CustomDialog.AlertDialogBuilder builder = new CustomDialog.AlertDialogBuilder(this);
        builder.title = "";
        builder.cancelable = false;
        builder.setMessage(R.string.exit_chat_room_dialog_title).setNegativeButton(true, R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        }).setPositiveButton(R.string.xmpp_exit, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int i) {
                if (z) {
                    if (PlayDetailActivity.this.privateFragment != null && !PlayDetailActivity.this.videoType.equals
                            ("live")) {
                        PlayDetailActivity.this.mediaFragment.setDanmakuButton(View.INVISIBLE, View.GONE);
                    }
                    PlayDetailActivity.this.loadData(bundle, true);
                    return;
                }
                PlayDetailActivity.this.finish();
            }
        }).create().show();
    }

    @Override
    public final String getPageName() {
        return "12";
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The wake lock is acquired on each resume only when not already held, and it is released
        // in onPause and onDestroy.
        if (this.wakeLock != null && !this.wakeLock.isHeld()) {
            this.wakeLock.acquire();
        }
        // Audio focus is requested with no listener, and only the result is logged; playback goes
        // ahead either way.
        if (this.audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN) != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            Log.i("PlayDetailActivity", "requestAudioFocus failed");
        } else {
            Log.i("PlayDetailActivity", "requestAudioFocus success");
        }
        ZalritixClickAgent.setCurWidgetId(getPageName());
    }

    @Override
    protected void onPause() {
        // Releases what onResume took, so another app can play sound and the screen may turn off
        // while this screen is in the background.
        super.onPause();
        this.audioManager.abandonAudioFocus(null);
        if (this.wakeLock != null && this.wakeLock.isHeld()) {
            this.wakeLock.release();
        }
    }

    /**
     * Undoes the onCreate registrations. isDestroyed makes a presenter result that arrives late
     * return early, and the fragment references are cleared so that later callbacks skip the
     * player.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.wakeLock != null && this.wakeLock.isHeld()) {
            this.wakeLock.release();
        }
        EventBus.getDefault().unregister(this);
        if (this.sensorManager != null) {
            try {
                this.sensorManager.unregisterListener(this);
            } catch (Exception e) {
            }
        }
        this.isDestroyed = true;
        this.presenter = null;
        this.loadingDialog = null;
        this.mediaFragment = null;
    }

    @Override
    public void onBackPressed() {
        // With no media or no sources there is nothing to restore, so back simply finishes.
        // A null source list is treated the same as an empty one.
        if (this.mediaData == null || this.mediaData.getSources() == null || this.mediaData.getSources().size() == 0) {
            finish();
            return;
        }
        if (this.mediaFragment == null) {
            finish();
        }
        // A locked player ignores back. In portrait, back goes through exitRoom, which may ask
        // before leaving a chat. In landscape, back only asks for sensor portrait; onSensorChanged
        // later gives control back to the user's setting.
        if (this.mediaFragment == null || !this.mediaFragment.isScreenLocked()) {
            int i = getResources().getConfiguration().orientation;
            if (i == Configuration.ORIENTATION_PORTRAIT) {
                exitRoom(false, null);
            } else if (i == Configuration.ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            }
        }
    }

    /**
     * Null until onMediaData creates the player, and again after onDestroy.
     */
    public final Bundle getChatBundle() {
        return this.mediaFragment != null ? this.mediaFragment.getShareBundle() : null;
    }

    /**
     * Adds one live comment to the player's danmaku view, timed 1200 units after the view's
     * current time. Text size is 25 × (density − 0.6); a density of 3.0 gives 60. Own messages
     * (bool true) use the primary colour; others use -1, which is opaque white as an ARGB int.
     * Nothing is added when the player, the view or the created item is missing.
     */
    public final void showDanmaku(Boolean bool, String str) {
        MediaFragment fragment = this.mediaFragment;
        if (fragment != null) {
            IDanmakuView danmakuView = fragment.mDanMu;
            master.flame.danmaku.danmaku.model.android.DanmakuFactory factory = DanmakuHelper.danmakuContext.mDanmakuFactory;
            master.flame.danmaku.danmaku.model.BaseDanmaku danmaku = factory.createDanmaku(1);
            if (!(danmaku == null || danmakuView == null)) {
                danmaku.text = str;
                danmaku.padding = 5;
                danmaku.priority = 1;
                danmaku.isLive = true;
                danmaku.time = danmakuView.getCurrentTime() + 1200;
                danmaku.textSize = 25.0f * (DanmakuHelper.parser.getDisplayer().getDensity() - 0.6f);
                if (bool.booleanValue()) {
                    danmaku.textColor = fragment.getResources().getColor(R.color.colorPrimary);
                } else {
                    danmaku.textColor = -1;
                }
                danmakuView.addDanmaku(danmaku);
            }
        }
    }

    /**
     * Reads the player's cast fields directly, so it needs mediaFragment to be set. It is true
     * only while screen casting with the XMPP cast type.
     */
    public final boolean isXmppCast() {
        MediaFragment fragment = this.mediaFragment;
        return fragment.castScreening && fragment.castType == MediaFragment.CastType.CAST_TYPE_XMPP;
    }

    private void hideLoading() {
        // loadingDialog is null after onDestroy, and a dialog that is not showing is left alone,
        // so repeated calls do nothing.
        if (this.loadingDialog != null && this.loadingDialog.dialog.isShowing()) {
            this.loadingDialog.dismiss();
        }
    }
}
