/*
 * Drives one video detail screen: it reads a PlayData bundle, picks a source, authenticates it,
 * builds the stream URL and plays it in the EMVideoView, while keeping the control bar, preview
 * cutoff, casting, watch history, favourites, danmaku and statistics in step. Control runs
 * onAttach, then onCreateView (binds views, registers EventBus), then onViewCreated, which builds
 * helpers and calls initFromArguments. That either queries history or authenticates, and the
 * presenter callbacks go on through playSource, startPlay and playVideo. Fields such as
 * curSourceIndex, currentPosition (milliseconds), endWatchTime (seconds), castScreening and
 * playAllowed are read and written by callbacks, the polling tick, MediaHandler messages and
 * EventBus handlers on the main thread. Casting goes over XMPP messages or DLNA control calls, and
 * each ends in events handled by onMessage.
 */
package com.zalritix.videoplus.client.core.view.play.ui;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.devbrackets.android.exomedia.core.video.scale.ScaleType;
import com.devbrackets.android.exomedia.ui.widget.EMVideoView;
import com.trello.rxlifecycle.RxLifecycle;
import com.zalritix.dlna.DlnaCallback;
import com.zalritix.dlna.DlnaClient;
import com.zalritix.dlna.DlnaManager;
import com.zalritix.dlna.DlnaUtils;
import com.zalritix.videoplus.client.App;
import com.zalritix.videoplus.client.BaseFragment;
import com.zalritix.videoplus.client.analytics.EventTracker;
import com.zalritix.videoplus.client.core.api.ModifyBaseObserver;
import com.zalritix.videoplus.client.core.api.WatchedUploadSubscriber;
import com.zalritix.videoplus.client.core.api.BaseBeanErrorObserver;
import com.zalritix.videoplus.client.core.api.DataUsageUrlObserver;
import com.zalritix.videoplus.client.core.api.ResponseCallback;
import com.zalritix.videoplus.client.core.api.SingleHistoryObserver;
import com.zalritix.videoplus.client.core.api.UserService;
import com.zalritix.videoplus.client.core.bean.familytv.DLNADevice;
import com.zalritix.videoplus.client.core.bean.familytv.FamilyDevice;
import com.zalritix.videoplus.client.core.bean.familytv.X3Config;
import com.zalritix.videoplus.client.core.bean.login.BaseBean;
import com.zalritix.videoplus.client.core.bean.login.DataUsageUrl;
import com.zalritix.videoplus.client.core.bean.login.UserInfoBean;
import com.zalritix.videoplus.client.core.bean.person.SingleHistoryBean;
import com.zalritix.videoplus.client.core.bean.play.AuthenticBean;
import com.zalritix.videoplus.client.core.bean.play.MediaData;
import com.zalritix.videoplus.client.core.bean.play.PlayData;
import com.zalritix.videoplus.client.core.bean.play.RecommendResult;
import com.zalritix.videoplus.client.core.bean.screencast.CastPlayBean;
import com.zalritix.videoplus.client.core.bean.screencast.CastResultBean;
import com.zalritix.videoplus.client.core.contract.person.X3ConfigContract;
import com.zalritix.videoplus.client.core.presenter.play.PlayContract;
import com.zalritix.videoplus.client.core.dao.FamilyDeviceDbManager;
import com.zalritix.videoplus.client.core.dao.UserInfoDbManager;
import com.zalritix.videoplus.client.core.presenter.X3ConfigPresenter;
import com.zalritix.videoplus.client.core.presenter.media.MediaPresenter;
import com.zalritix.videoplus.client.core.retrofit.IUserCenterApi;
import com.zalritix.videoplus.client.core.retrofit.RetrofitClient;
import com.zalritix.videoplus.client.core.view.familytv.DLNADeviceAdapter;
import com.zalritix.videoplus.client.core.view.familytv.RemoteActivity;
import com.zalritix.videoplus.client.core.view.familytv.XmppDeviceAdapter;
import com.zalritix.videoplus.client.core.view.load.LoginActivity;
import com.zalritix.videoplus.client.core.view.load.WebViewActivity;
import com.zalritix.videoplus.client.core.view.order.ui.CreateOrderActivity;
import com.zalritix.videoplus.client.core.view.order.ui.OpenVipActivity;
import com.zalritix.videoplus.client.core.view.play.adapter.MediaSourceAdapter;
import com.zalritix.videoplus.client.core.view.play.adapter.RecommendMediaAdapter;
import com.zalritix.videoplus.client.hadoop.EventReporter;
import com.zalritix.videoplus.client.hadoop.bean.EventBean;
import com.zalritix.videoplus.client.hadoop.player.JCStatisticsManager;
import com.zalritix.videoplus.client.hadoop.player.PlaybackStatisticsListener;
import com.zalritix.videoplus.client.hadoop.player.PlayerEventListener;
import com.zalritix.videoplus.client.hlj.R;
import com.zalritix.videoplus.client.message.MessageEvent2;
import com.zalritix.videoplus.client.utils.CastMessageSender;
import com.zalritix.videoplus.client.utils.DanmakuShownListener;
import com.zalritix.videoplus.client.utils.DanmakuClickListener;
import com.zalritix.videoplus.client.utils.DanmakuHelper;
import com.zalritix.videoplus.client.utils.EmptyOnClickListener;
import com.zalritix.videoplus.client.utils.ImageLoader2;
import com.zalritix.videoplus.client.utils.LoadingDialog;
import com.zalritix.videoplus.client.utils.PlaceholderUtils;
import com.zalritix.videoplus.client.utils.PollingThread;
import com.zalritix.videoplus.client.utils.ServerConfig;
import com.zalritix.videoplus.client.utils.SharedPrefUtils;
import com.zalritix.videoplus.client.utils.TimeUtils;
import com.zalritix.videoplus.client.utils.ToastUtils;
import com.zalritix.videoplus.client.utils.VideoUtils;
import com.zalritix.videoplus.client.widget.CustomDialog;
import com.zalritix.videoplus.client.widget.LineGridView;
import com.zalritix.videoplus.client.widget.RecycleViewDivider;
import com.zalritix.videoplus.client.widget.webview.X5WebView;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.ui.widget.DanmakuView;

import org.fourthline.cling.controlpoint.ControlPoint;
import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.support.model.PositionInfo;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscription;
import rx.Observer;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 媒体播放界面, 控制播放,加载
 */
public class MediaFragment extends BaseFragment implements X3ConfigContract.X3ConfigView, PlayContract.PlayView {
    // log输出
    private static final String TAG = "MediaFragment";

    /*** 用于接收dlna设备的缓存 ***/
    private static Map<String, DLNADevice> dlnaDeviceCache = new HashMap<>();
    /*** 记录订单类型 ***/
    public static String payType = "";
    /**
     * Wraps the shared DanmakuContext and parser that onViewCreated stores in DanmakuHelper's
     * static fields before preparing the danmaku view.
     */
    private DanmakuHelper danmakuHelper;
    /**
     * Entry route from PlayData; onMessage switches it to "chatroom" and back, and the auth
     * callbacks then take the program URL from PlayData instead of the source list.
     */
    private String enterType;
    /**
     * Current play type; startPlay may rewrite it from the source's mediaType, and it picks the
     * branch in playSource, saveWatchRecord and the polling tick.
     */
    private String videoType;
    /**
     * Drives the data-usage web page; onDataUsageResult loads into it and the close button and
     * control-bar hiding release it.
     */
    private X5WebController webController;
    /**
     * Resume point in seconds; playVideoWithPos sets it from its pos argument, and the network
     * overlay clicks set it from currentPosition / 1000, so 83500 ms becomes 83.
     */
    int endWatchTime; // 结束观看时间
    private UserInfoBean userInfo;
    /**
     * Obtained once in onViewCreated and used by every network check; its use before onViewCreated
     * would throw.
     */
    ConnectivityManager connectivityManager;
    MediaPresenter mediaPresenter;
    private X3ConfigPresenter x3ConfigPresenter;
    private NetworkReceiver mNetworkReceiver;
    /**
     * Set in onStop; while true, the polling tick no longer sends message 3 to keep a preview
     * playing.
     */
    boolean stopped;
    private String sourceName; // 当前源名称
    /**
     * Five-minute heartbeat interval that startPlay creates once, guarded by heartbeatStarted, and
     * onDestroy unsubscribes.
     */
    private Subscription heartbeatSub;
    private RecyclerView dlnaRecycler;
    private RecyclerView xmppRecycler;
    private DLNADeviceAdapter dlnaAdapter;
    private XmppDeviceAdapter xmppAdapter;
    private LinearLayout noDlnaLayout;
    private View castPopupView;
    /**
     * Set-top-box icon entries from onConfigLoaded, looked up by position 1 and 2; openX3Action
     * and showDeviceList read their URLs and images.
     */
    X3Config.DataBean x3Config1;
    X3Config.DataBean x3Config2;
    private ImageView x3Icon1;
    private ImageView x3Icon2;
    private LinearLayout xmppX3Layout;
    private View rootView;
    /**
     * Fifteen-second cast progress timer; startCastTimeout replaces it and cancelCastTimeout only
     * unsubscribes it without clearing the field.
     */
    private Subscription castTimeoutSub;
    private Subscription searchTimeoutSub;
    /**
     * DLNA position poll every ten seconds; the cancel method sets it back to null so
     * startDlnaSync creates a fresh one on the next cast.
     */
    private Subscription volumePollSub;
    /**
     * One-second cast progress tick, created and reset in the same way as volumePollSub.
     */
    private Subscription progressPollSub;
    private LoadingDialog loadingDialog;
    /**
     * Main-thread handler for the numbered messages 1, 2, 3, 4 and 7 that the polling tick, auth
     * callbacks and lifecycle methods send.
     */
    private MediaHandler mediaHandler;
    private LineGridView relationGrid;
    /**
     * Lists the episodes in the relation popup; selectedPosition is -1 for live and the current
     * source index otherwise.
     */
    MediaSourceAdapter sourceAdapter;
    private RecommendMediaAdapter recommendAdapter; // 推荐adapter
    /**
     * Cast from the host activity in onAttach, so the fragment can only be attached to a
     * PlayDetailActivity or the cast throws.
     */
    PlayCallback playCallback; // 回调接口, 播放详情activity实现
    /**
     * Screen brightness as a 0-1 fraction with two decimals, e.g. a system value of 128 gives
     * 128/255 = 0.50 and the seek bar is set to 50.
     */
    Float brightness;
    /**
     * Text shown while a cast request or exit waits on the fifteen-second timeout.
     */
    String castLoadingText;
    private long nowMillis;
    private PopupHelper popupHelper;
    private RelativeLayout xmppDeviceLayout;
    private LinearLayout noXmppDeviceLayout;
    private LinearLayout searchingLayout;
    /*** 屏蔽投屏的频道 ***/
    private String[] disabledChannels;
    /**
     * Compared with 3 in stopAudio and MediaHandler message 7 to decide whether an extra
     * onPlayState(8) is sent before the statistics session closes.
     */
    int playState;
    @BindView(R.id.bt_buymovie)
    Button btBuyMovie;
    @BindView(R.id.bt_buynow)
    Button btBuynow;
    @BindView(R.id.btn_video_change_dev)
    Button btnVideoChangeDev;
    @BindView(R.id.btn_video_stop_cast)
    Button btnVideoStopCast;
    Activity activity;
    @BindView(R.id.iv_castscreen)
    ImageView castScreenImg;
    /**
     * Program and source list taken from PlayData; most methods index its sources with
     * curSourceIndex without a bounds check, so the list must hold that index.
     */
    MediaData mediaData; // 视频数据bean
    Context context;
    boolean paused;
    @BindView(R.id.fl_castscreen_title)
    FrameLayout flCastscreenTitle;
    @BindView(R.id.iv_back_recommend)
    ImageView ivBackRecommend;
    @BindView(R.id.iv_collect)
    ImageView ivCollect;
    @BindView(R.id.iv_guide)
    ImageView ivGuide;
    @BindView(R.id.iv_tv_play)
    ImageView ivTvPlay;
    View relationView;
    @BindView(R.id.ll_castscreen)
    LinearLayout llCastscreen;
    @BindView(R.id.ll_charge_tip)
    LinearLayout llChargeTip;
    /**
     * Device chooser popup built by showDeviceList; hiding the control bar or dismissDevicePopup
     * closes it.
     */
    PopupWindow devicePopup;
    @BindView(R.id.video_dan_mu)
    public DanmakuView mDanMu;
    @BindView(R.id.media_data_usage)
    X5WebView mDataUsageH5;
    @BindView(R.id.rl_data_usage)
    RelativeLayout mDataUsageRl;
    @BindView(R.id.media_control)
    MediaControl mMediaControl;
    @BindView(R.id.progressbar_video_view)
    ProgressBar mProgressbar;
    @BindView(R.id.recyclerView_list)
    RecyclerView mRecommendRecycler;
    @BindView(R.id.rl_recommend_for_you)
    RelativeLayout mRecommendView;
    /**
     * 视频view
     */
    @BindView(R.id.video_view)
    EMVideoView mVideoView;
    // 设置界面
    View settingsView;
    /**
     * Lives in the settings popup view; its progress is brightness times 100.
     */
    SeekBar brightnessSeekBar;
    PopupWindow popupWindow;
    /**
     * Null until a cast route is chosen; playVideo sets XMPP for the isScreen argument, and every
     * cast branch tests it against XMPP or DLNA.
     */
    public CastType castType;
    @BindView(R.id.rl_media_view)
    RelativeLayout rlMediaView;
    @BindView(R.id.rl_network_state)
    RelativeLayout rlNetworkState;
    @BindView(R.id.tv_buy)
    TextView tvBuy;
    @BindView(R.id.tv_castscreen)
    TextView tvCastscreen;
    @BindView(R.id.tv_castscreen_title)
    TextView tvCastscreenTitle;
    @BindView(R.id.tv_charge_tip)
    TextView tvChargeTip;
    @BindView(R.id.tv_network_4g)
    TextView tvNetwork4g;
    @BindView(R.id.tv_no_network)
    TextView tvNoNetwork;
    @BindView(R.id.tv_only_support_tv)
    TextView tvOnlySupportTv;
    @BindView(R.id.tv_charge_text)
    TextView tvTryText; // 开始试看文案
    @BindView(R.id.tv_vip)
    TextView tvVip;
    /**
     * Created in onAttach and fed play start, state and progress events throughout playback and
     * teardown.
     */
    public PlayerEventListener statsListener;
    @BindView(R.id.rl_video_operate)
    RelativeLayout videoOperateLayout;
    PlayData playData; // 传递参数类
    // 数据统计开关
    boolean statsStopped = true;
    /**
     * Set whenever onPause or onStop pauses a playing video.
     */
    boolean needResume = true;
    /**
     * Mirror of the last onCastStateChanged argument; while true local seeks are ignored and
     * network overlays keep the cast panel visible.
     */
    boolean castScreening = false;
    /**
     * Set by either auth callback; onResume clears it before re-authenticating paid content, which
     * holds back its own auto-resume until a new result arrives.
     */
    private boolean authenticated = false;
    /**
     * True only after onAuthenticResult grants full access; onAuthenticSuccess and onErrorMessage
     * set it false, which turns on the preview cutoff in the polling tick and seekTo.
     */
    boolean playAllowed = false;
    /**
     * Gates the polling tick; onCastStateChanged keeps it true for DLNA casts and clears it for
     * XMPP casts, and stopAudio and onDestroy clear it.
     */
    public boolean playerActive = false;
    /**
     * Keeps startPlay from creating a second heartbeat subscription; onDestroy resets it.
     */
    private boolean heartbeatStarted = false;
    /**
     * Checked by message 4 before auto-playing the first recommendation; onDestroy clears it so a
     * late message does nothing.
     */
    boolean recommendEnabled = true;
    // 播放地址
    private String videoUrl = "";
    /**
     * Index into mediaData's sources for the playing source; initFromArguments picks it, and
     * playVideoWithPos and onHistoryResult replace it.
     */
    int curSourceIndex = 0;
    // 上一次播放的源
    private int lastSourceIndex = 0;
    /*** 播放当前位置 ***/
    public int currentPosition = 0;
    /**
     * Wall-clock start of the last setVideoURI, used by saveWatchRecord to compute the watch
     * duration.
     */
    private long playStartTime = 0L; // 用于统计播放时长
    /**
     * Offset in milliseconds added to the watch duration for live records and sent as
     * startWatchTime in seconds.
     */
    private long startWatchOffset = 0L; // 观看开始时间 单位ms
    /**
     * Preview cutoff in milliseconds; the polling tick treats 0 as no cutoff, while seekTo clamps
     * to it whenever play is not allowed.
     */
    int previewEndTime = 0; // 预览结束ms
    /**
     * "begin" makes saveWatchRecord report the resume point; "end", set in onStop, makes it report
     * the live or player position and the elapsed duration.
     */
    String watchState = "begin"; // 观看记录状态 begin end
    /**
     * Set by saveWatchRecord and cleared by onPause and onStop, so a stop after a pause writes one
     * "end" record.
     */
    private boolean watchRecordSaved = false; // 保存观看历史标志
    /**
     * Every product from the last preview auth; openPayPage refuses to open a purchase page while
     * it is empty.
     */
    private List<AuthenticBean.ProductlistEntity> productList = new ArrayList<>();
    List<RecommendResult.ResultListEntity> recommendList = new ArrayList<>();
    /**
     * Favourite state from onBaseResult and the add and delete callbacks; toggleCollect picks
     * delete or add from it.
     */
    boolean collected = false; // 收藏
    /**
     * Milliseconds between playStartTime and the "end" record, sent as whole seconds.
     */
    private long watchDuration = 0L;
    /**
     * Empty means no play error; checkNetwork restarts DLNA discovery on WiFi only when it is
     * empty or waitingNetwork is set.
     */
    private String lastError = "";
    /**
     * Received-byte counter read at view creation, for the app uid when that uid is non-negative,
     * else for the whole device.
     */
    private long rxBaseline = 0L;
    /**
     * False until the first auth result; after that a result for a different source plays that
     * source instead of resuming.
     */
    private boolean hasAuthed = false;
    /**
     * Set while the mobile-data prompt holds playback paused; a later WiFi check clears it and
     * restarts DLNA.
     */
    boolean waitingNetwork = false;
    /**
     * From the "isScreen" argument; playVideo uses it once to start an XMPP cast and then clears
     * it.
     */
    private boolean isScreenCast = false;
    /**
     * Tracks whether DLNA discovery was started here; onCastClick refuses a DLNA exit while it is
     * false.
     */
    boolean dlnaActive = false;
    /**
     * From the "isSearchHistory" argument; when false the first play skips the history query and
     * authenticates at once, and the flag is then set true again.
     */
    private boolean checkHistory = true;
    /**
     * Same list object is handed to DLNADeviceAdapter, so showDlnaDevices refills it in place.
     */
    List<Device> dlnaDevices = new ArrayList<>();
    public int spareCount = 0;
    /*** 投屏电视的音量, 0-100 ***/
    int castVolume = 0;
    /*** 是否在缓冲 ***/
    boolean isBuffering = false;
    /**
     * Channel key resolved in initFromArguments from the arguments, secNav, the media type or the
     * current source uuid, in that order.
     */
    private String channelKey = "";
    private String firstNav = "";
    private String secNav = "";
    private String fromChannel = "";
    /**
     * Set for live PlayData; playVideoWithPos clears it, after which startPlay derives videoType
     * from the source's mediaType.
     */
    private boolean isLive = false;
    int retryCount = 0;
    /**
     * Enables the live and replay branch in playVideoWithPos and is passed in each XMPP
     * CastPlayBean.
     */
    boolean liveMode = false;
    /**
     * True when the user uid equals a fixed value; anonymous users skip history queries and
     * records and are sent to login for favourites.
     */
    private boolean anonymousUser = false;
    /**
     * Current orientation, true for full screen; showDeviceList and the device adapters style
     * themselves by it.
     */
    private boolean landscape = false; // true:全屏, false:半屏
    /**
     * Name of the DLNA renderer, set only after a DLNA cast plays; MSG_DLNA_ACTION_STOPED posts an
     * exit event only when it is non-empty.
     */
    private String castDeviceName = "";
    Device selectedDevice = null;
    boolean deviceSelected = false;
    /**
     * Set by message 7 when a pause outlasts a minute, so resumePlayback opens a new statistics
     * session.
     */
    private boolean needStats = false;
    /**
     * Set when a preview auth returns both member and video products; message 2 then shows both
     * buy buttons.
     */
    private boolean bothProducts = false;
    /**
     * Whether the current source's channel is in the sorted disabledChannels list.
     */
    boolean castBlocked = false;
    boolean sendPauseStat = false;
    boolean playRestarted = false;
    /**
     * User confirmed playing over mobile data; startPlay then plays at once and checkNetwork stops
     * prompting until WiFi clears it.
     */
    private boolean networkClicked = false;
    /**
     * Each tick mirrors player progress into the control bar while playerActive is true and the
     * view exists.
     */
    PollingThread pollingThread = new PollingThread() {
        @Override
        public final void onTick() {
            // Nothing runs after teardown, since onDestroy clears playerActive and nulls
            // mVideoView.
            if (playerActive && mVideoView != null) {
                // While casting the local player is idle; a DLNA cast keeps ticking, but a
                // non-DLNA cast clears playerActive so ticks stop until the cast ends.
                if (castScreening) {
                    if (castType == CastType.CAST_TYPE_DLNA) {
                        playerActive = true;
                    } else {
                        playerActive = false;
                    }
                } else {
                    // Live streams have no seekable position, so the bar shows 0.
                    if (videoType.equals("live")) {
                        currentPosition = 0;
                        mMediaControl.setCurTime(currentPosition);
                    } else {
                        currentPosition = mVideoView.getCurrentPosition();
                        mMediaControl.setCurTime(currentPosition);
                        // Preview logic: at or past a non-zero previewEndTime message 2 pauses and
                        // shows the charge card, e.g. 360200 >= 360000; otherwise an unpaused,
                        // unstopped preview gets message 3, which resumes and shows the charge
                        // tip.
                        if (!playAllowed) {
                            // 试看结束时显示收费卡
                            if (previewEndTime != 0 && currentPosition >= previewEndTime) {
                                mediaHandler.sendEmptyMessage(2);
                            } else if (!paused && !stopped) {
                                mediaHandler.sendEmptyMessage(3);
                            }
                        }
                    }
                    mMediaControl.setSeekBar();
                }
                // Only non-live content sends time updates; live sets the time to 0 but sends
                // none.
                if (!isLive) {
                    mMediaControl.sendTimeUpdate();
                }
            }
        }
    };
    /**
     * Set by the preview auth; a later full auth result while still not allowed reports a
     * successful "videopay" event.
     */
    private boolean orderPending = false;
    /**
     * Split of productList by businessType "MEMBER"; every other type goes to videoProducts.
     */
    private List<AuthenticBean.ProductlistEntity> memberProducts = new ArrayList<>();
    private List<AuthenticBean.ProductlistEntity> videoProducts = new ArrayList<>();
    /**
     * Makes the "trysee" event fire once per playVideoWithPos, which resets it.
     */
    private boolean firstTrySee = true;
    /**
     * Message from a successful XMPP reply; an exit event only ends the cast when its third field
     * equals this value.
     */
    public String castMessage = "";

    // 投屏成功后同步DLNA设备的进度和音量
    void startDlnaSync() {
        // Seeks the renderer to the phone's currentPosition first, so the TV continues from where
        // local playback stopped.
        Log.d("", "dlna seek time [" + DlnaUtils.formatTime(currentPosition) + "]");
        DlnaManager.PlaybackController.seek2(DlnaUtils.formatTime(currentPosition), new DlnaSeekCallback(this));
        DlnaVolumeCallback volumeCallback = new DlnaVolumeCallback(this);
        Log.d("", "getVolume() start");
        // Volume is read only when a device with a rendering-control service is present; otherwise
        // the read is skipped without error.
        Device device = DlnaClient.getInstance().getDevice();
        if (device != null) {
            Service service = device.findService(DlnaClient.RENDERING_CONTROL);
            if (service != null) {
                DlnaClient.getInstance().getControlPoint()
                        .execute(new DlnaManager.PlaybackController.GetVolumeCallback(service, volumeCallback));
            }
            Log.d("", "getVolume() end");
        }
        // Polls are created only when null; both are bound to lifecycleSubject so they end with
        // the fragment, and the cancel methods null them for the next cast.
        if (volumePollSub == null) {
            volumePollSub = Observable.interval(10L, TimeUnit.SECONDS).compose(RxLifecycle.bind(lifecycleSubject))
                    .subscribe(new DlnaPositionPollObserver(this));
        }
        if (progressPollSub == null) {
            progressPollSub = Observable.interval(1L, TimeUnit.SECONDS).compose(RxLifecycle.bind(lifecycleSubject))
                    .subscribe(new CastProgressTickObserver(this));
        }
    }

    // 播放推荐列表中的节目
    void playRecommend(int position) {
        // Builds a new PlayData from one recommendation and hands it to the host to start a new
        // play; position indexes recommendList, e.g. message 4 passes 0.
        resetCastIcon();
        RecommendResult.ResultListEntity result = recommendList.get(position);
        Bundle bundle = new Bundle();
        PlayData data = new PlayData();
        data.setEnterType("normal");
        // Only entries with exactly one content item get a type and ids; any other count posts a
        // PlayData with only enterType set.
        if (result.getContent().size() == 1) {
            String contentType = result.getContent().get(0).getContentType();
            if (contentType.equals("vod")) {
                data.setVideoType("vod");
                data.setProgramSetId(result.getContent().get(0).getContentInfo().getProgramSeriesId());
            } else if (contentType.equals("watchtv")) {
                data.setVideoType("watchtv");
                data.setProgramSetId(result.getContent().get(0).getContentInfo().getProgramSeriesId());
            } else if (contentType.equals("live")) {
                // Start and end arrive as millisecond strings and are stored in seconds, e.g.
                // 1700000000000 becomes 1700000000; a live item strictly inside its window plays
                // live, and one outside it returns without starting.
                RecommendResult.ResultListEntity.ContentEntity content = result.getContent().get(0);
                long startTime = Long.parseLong(content.getContentInfo().getStartTime());
                long endTime = Long.parseLong(content.getContentInfo().getEndTime());
                long now = TimeUtils.getServerTime();
                // 正在直播
                if (now > startTime && now < endTime) {
                    data.setUuid(content.getContentInfo().getChannelUuid());
                    data.setProgramSetId(content.getContentInfo().getProgramSeriesId());
                    data.setVideoType("live");
                    data.setProgramName(content.getContentInfo().getProgramSeriesName());
                    data.setStartTime(startTime / 1000L);
                    data.setEndTime(endTime / 1000L);
                } else if (now > endTime || now < startTime) {
                    return;
                }
            } else {
                // Content types other than vod, watchtv, live and replay return without starting
                // anything.
                if (!contentType.equals("replay")) {
                    return;
                }
                RecommendResult.ResultListEntity.ContentEntity content = result.getContent().get(0);
                long startTime = Long.parseLong(content.getContentInfo().getStartTime());
                long endTime = Long.parseLong(content.getContentInfo().getEndTime());
                data.setProgramSetId(content.getContentInfo().getProgramSeriesId());
                data.setVideoType("replay");
                data.setProgramName(content.getContentInfo().getProgramSeriesName());
                data.setStartTime(startTime / 1000L);
                data.setEndTime(endTime / 1000L);
            }
        }
        // Key "PlayData" is the one initFromArguments reads back.
        bundle.putSerializable("PlayData", data);
        playCallback.startNewPlay(bundle);
    }

    // 打开机顶盒图标对应的页面
    void openX3Action(int type) {
        // Type 1 or 2 picks the matching config; another type or a missing config leaves the URL
        // null and nothing opens.
        String actionUrl = null;
        switch (type) {
            case 1:
                actionUrl = x3Config1 == null ? null : x3Config1.getActionUrl();
                break;
            case 2:
                actionUrl = x3Config2 == null ? null : x3Config2.getActionUrl();
                break;
            default:
                break;
        }
        if (!TextUtils.isEmpty(actionUrl)) {
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("actionUrl", actionUrl);
            context.startActivity(intent);
        }
    }

    void dismissDevicePopup() {
        // Closing the chooser stops DLNA discovery unless the chosen cast type is DLNA; with no
        // cast type yet discovery keeps running.
        if (devicePopup != null && devicePopup.isShowing()) {
            devicePopup.dismiss();
            if (castType != null && castType != CastType.CAST_TYPE_DLNA) {
                DlnaManager.stop();
                dlnaActive = false;
            }
        }
    }

    public final PopupHelper getPopupHelper() {
        // Created lazily and reused, so the popup windows it creates share one helper.
        if (popupHelper == null) {
            popupHelper = new PopupHelper(this);
        }
        return popupHelper;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // Both references come from getActivity, which is why attaching to another activity type
        // fails here.
        playCallback = (PlayDetailActivity) getActivity();
        activity = getActivity();
        // 播放状态回调
        statsListener = new PlaybackStatisticsListener();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views are bound before any listener setup; EventBus registration here is undone in
        // onDestroy.
        rootView = inflater.inflate(R.layout.fragment_media_layout, container, false);
        ButterKnife.bind(this, rootView);
        EventBus.getDefault().register(this);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Helpers must exist before initFromArguments at the end, because it can start playback
        // and trigger callbacks that use them.
        super.onViewCreated(view, savedInstanceState);
        resetCastIcon();
        userInfo = UserInfoDbManager.getInstance().getCurrentUser();
        // Anonymous users are recognised by a fixed uid value compared against the stored user.
        anonymousUser = userInfo.getUid() == -95L;
        // 开始统计流量
        int appUid = App.getInstance().getUid();
        // Per-uid counters are used when the app uid is non-negative; otherwise the device total
        // is the baseline.
        rxBaseline = appUid >= 0 ? TrafficStats.getUidRxBytes(appUid) : TrafficStats.getTotalRxBytes();
        Log.d(TAG, "getUid: " + appUid + " | " + rxBaseline / 1000L);
        mediaPresenter = new MediaPresenter(this);
        x3ConfigPresenter = new X3ConfigPresenter(this);
        // 初始化弹幕
        danmakuHelper = new DanmakuHelper(activity);
        DanmakuHelper helper = danmakuHelper;
        DanmakuView danmakuView = this.mDanMu;
        // Limits passed to setMaximumLines and preventOverlapping; the keys are danmaku type
        // codes.
        HashMap maxLines = new HashMap<>();
        maxLines.put(1, 5);
        HashMap overlapping = new HashMap<>();
        overlapping.put(1, true);
        overlapping.put(5, true);
        DanmakuContext danmakuContext = new DanmakuContext();
        // The context and parser go into static fields of DanmakuHelper, so every helper instance
        // sees the latest ones.
        DanmakuHelper.danmakuContext = danmakuContext;
        float[] strokeWidth = {5.0F};
        // Style 2 draws the text with an outline of strokeWidth.
        danmakuContext.setDanmakuStyle(2, strokeWidth);
        danmakuContext.setDuplicateMergingEnabled(false);
        danmakuContext.setScrollSpeedFactor(1.5F);
        danmakuContext.setScaleTextSize(1.0F);
        danmakuContext.setMaximumLines(maxLines);
        danmakuContext.preventOverlapping(overlapping);
        // The view can be absent from the layout; then the parser is not built and the view is not
        // prepared.
        if (danmakuView != null) {
            DanmakuHelper.parser = helper.createParser(helper.activity.getResources().openRawResource(R.raw.comments));
            danmakuView.setCallback(new DanmakuShownListener(helper, danmakuView));
            danmakuView.setOnDanmakuClickListener(new DanmakuClickListener(helper));
            master.flame.danmaku.danmaku.parser.BaseDanmakuParser parser = DanmakuHelper.parser;
            DanmakuContext config = DanmakuHelper.danmakuContext;
            danmakuView.prepare(parser, config);
            danmakuView.enableDanmakuDrawingCache(true);
            danmakuView.setOnClickListener(new EmptyOnClickListener(helper));
        }
        // 初始化屏蔽投屏频道
        ServerConfig.getInstance();
        // A comma-separated list is split and sorted so updateCastIcon can binary-search it; an
        // empty or missing value leaves the array null and blocks nothing.
        String disableChannelStr = ServerConfig.getConfig("BIMS_DISABLE_SCREEN_CHANNEL");
        if (!TextUtils.isEmpty(disableChannelStr)) {
            disabledChannels = disableChannelStr.split(",");
            Arrays.sort(disabledChannels);
        }
        // 获取网络状态服务
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The no-network text is HTML in the string resource, so it is parsed with Html.fromHtml.
        tvNoNetwork.setText(Html.fromHtml(context.getText(R.string.mediaplayer_no_network).toString()));
        // Player listeners are wrapper classes holding this fragment, set before any URI is
        // loaded.
        mVideoView.setOnPreparedListener(new MediaFragmentPrepareListener(this));
        mVideoView.setOnCompletionListener(new MediaFragmentCompletionListener(this));
        mVideoView.setOnSeekCompletionListener(new MediaFragmentSeekCompletionListener(this));
        mVideoView.setOnStateChangedListener(new MediaFragmentStateChangedListener(this));
        mVideoView.setOnErrorListener(new MediaFragmentErrorListener(this));
        // Created before initFromArguments, which can post messages through auth callbacks.
        mediaHandler = new MediaHandler(this);
        // 推荐项目是水平滚动
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecommendRecycler.setLayoutManager(linearLayoutManager);
        recommendAdapter = new RecommendMediaAdapter(context);
        mRecommendRecycler.setAdapter(recommendAdapter);
        // Clicks are routed to a listener that gets this fragment, so item taps go through
        // playRecommend.
        recommendAdapter.onItemClickListener = new RecommendMediaClickListener(this);
        // 设置界面
        settingsView = LayoutInflater.from(context).inflate(R.layout.popupwindow_mediaplayer_setting, null);
        // Starts with no scaling; the size radio group in the settings popup changes it.
        mVideoView.setScaleType(ScaleType.NONE);
        ((RadioGroup) settingsView.findViewById(R.id.rg_setting_size))
                .setOnCheckedChangeListener(new ScaleTypeCheckedListener(this));
        // 初始化亮度条
        brightnessSeekBar = (SeekBar) settingsView.findViewById(R.id.seekbar_bright);
        ContentResolver contentResolver = context.getContentResolver();
        // Any read or format failure is printed and leaves brightness as it was.
        try {
            brightness = Float.parseFloat(new DecimalFormat("#.00")
                    .format(Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS, 0) / 255.0F));
        } catch (Exception e) {
            e.printStackTrace();
        }
        brightnessSeekBar.setProgress((int) (brightness.floatValue() * 100.0F));
        brightnessSeekBar.setOnSeekBarChangeListener(new BrightnessSeekBarListener(this));
        // 投屏选择界面
        castPopupView = LayoutInflater.from(context).inflate(R.layout.popupwindow_castscreen_device_list, null);
        // Both set-top-box icons open their configured page through openX3Action.
        x3Icon1 = (ImageView) castPopupView.findViewById(R.id.iv_x3);
        x3Icon2 = (ImageView) castPopupView.findViewById(R.id.iv_x3_2);
        xmppX3Layout = (LinearLayout) castPopupView.findViewById(R.id.ll_xmppx3);
        x3Icon1.setOnClickListener(new X3Icon1ClickListener(this));
        x3Icon2.setOnClickListener(new X3Icon2ClickListener(this));
        RelativeLayout llDevListContent = (RelativeLayout) castPopupView.findViewById(R.id.ll_device_list_content);
        xmppDeviceLayout = (RelativeLayout) castPopupView.findViewById(R.id.rl_xmpp_device);
        noXmppDeviceLayout = (LinearLayout) castPopupView.findViewById(R.id.ll_no_xmpp_device);
        // 点击去扫码按钮
        ((Button) castPopupView.findViewById(R.id.btn_goto_scan_device))
                .setOnClickListener(new ScanDeviceClickListener(this));
        // 正在搜索设备
        searchingLayout = (LinearLayout) castPopupView.findViewById(R.id.ll_search_device);
        ((ImageView) castPopupView.findViewById(R.id.refresh_dlna)).setOnClickListener(new DlnaSearchClickListener(this));
        // 搜索设备动画
        ((AnimationDrawable) ((ImageView) castPopupView.findViewById(R.id.iv_loading)).getBackground()).start();
        dlnaRecycler = (RecyclerView) castPopupView.findViewById(R.id.rv_dlan_device_list);
        xmppRecycler = (RecyclerView) castPopupView.findViewById(R.id.rv_xmpp_list);
        dlnaRecycler.setLayoutManager(new LinearLayoutManager(context));
        xmppRecycler.setLayoutManager(new LinearLayoutManager(context));
        dlnaRecycler.addItemDecoration(new RecycleViewDivider(context));
        xmppRecycler.addItemDecoration(new RecycleViewDivider(context));
        dlnaAdapter = new DLNADeviceAdapter(context, dlnaDevices, new DlnaDeviceSelectedListener(this));
        xmppAdapter = new XmppDeviceAdapter(context, new XmppDeviceSelectedListener(this));
        dlnaRecycler.setAdapter(dlnaAdapter);
        xmppRecycler.setAdapter(xmppAdapter);
        noDlnaLayout = (LinearLayout) castPopupView.findViewById(R.id.ll_no_dlan_device);
        ((Button) castPopupView.findViewById(R.id.btn_search_dlan_device))
                .setOnClickListener(new DlnaSearchClickListener(this));
        // 取消
        ((Button) castPopupView.findViewById(R.id.btn_cancel)).setOnClickListener(new CastPopupCancelClickListener(this));
        // Touch handling on the popup root is delegated to a listener that holds this fragment.
        castPopupView.setOnTouchListener(new CastPopupTouchListener(this));
        // 设备列表高度 = 屏幕高度 - 底部按钮高度 - 状态栏高度
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        // List height = display height - bottom dimen - status bar top, e.g. 1920 - 300 - 72 =
        // 1548 px.
        int buttomHeight = (int) context.getResources().getDimension(R.dimen.dimen_200);
        Rect frame = new Rect();
        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int statusBarHeight = frame.top;
        int height = display.getHeight() - buttomHeight - statusBarHeight;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) llDevListContent.getLayoutParams();
        layoutParams.height = height;
        llDevListContent.setLayoutParams(layoutParams);
        // Runs after every view and adapter exists, since it may start history, auth and favourite
        // queries at once.
        initFromArguments();
        // 广播 判断网络
        mNetworkReceiver = new NetworkReceiver();
        // Each connectivity broadcast reruns checkNetwork; the receiver is unregistered in
        // onDestroy.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        context.registerReceiver(mNetworkReceiver, intentFilter);
        webController = new X5WebController(context, mDataUsageH5);
        // When the control bar hides while resumed, the data-usage page is released and its panel
        // hidden.
        mMediaControl.setMediaControlListener(new MediaControl.MediaControlListener() {
            @Override
            public final void onVisibilityChanged(boolean isShown) {
                Log.i(TAG, "onControlBarUpdate show = " + isShown);
                if (!isShown && MediaFragment.this.isResumed()) {
                    MediaFragment.this.webController.release();
                    MediaFragment.this.mDataUsageRl.setVisibility(View.GONE);
                }
            }
        });
        // 获取流量使用提醒服务地址
        if (!X5WebController.isPageLoaded()
                && SharedPrefUtils.getInstance().getBoolean2(context, "P_DATAUSAGE_REMINDER", true)) {
            // 判断网络是否为运营商网络
            if (isMobileNetwork()) {
                // The data-usage URL is requested only on a mobile network, when the page is not
                // yet loaded and the reminder preference is on (default true).
                MediaPresenter presenter = mediaPresenter;
                UserService model = presenter.userModel;
                MediaPresenter.DataUsageUrlCallback callback = new MediaPresenter.DataUsageUrlCallback(presenter);
                Map<String, String> params = new HashMap<>();
                params.put("phoneNo", UserInfoDbManager.getInstance().getCurrentUser().getPhoneNo());
                params.put("channelNum", "");
                RetrofitClient.getInstance().getDataUsageApi().getDataUsageToken(params).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new DataUsageUrlObserver(model, IUserCenterApi.UC.getToken, callback));
            }
        } else {
            // WiFi users and users who turned the reminder off never see the data-usage panel.
            mDataUsageRl.setVisibility(View.GONE);
        }
    }

    final void resetCastIcon() {
        "".equals("");
        // Puts back the default cast icon; called before each new play.
        castScreenImg.setImageResource(R.drawable.ic_play_castscreen);
    }

    private void initFromArguments() {
        int businessIndex = 0;
        Bundle arguments = getArguments();
        // The fragment needs a "PlayData" argument; without it the next line throws.
        playData = (PlayData) arguments.getSerializable("PlayData");
        mediaData = playData.getMediaData();
        enterType = playData.getEnterType();
        videoType = playData.getVideoType();
        // Only the live flag is set here; non-live plays keep isLive false.
        if (TextUtils.equals("live", videoType)) {
            isLive = true;
        }
        endWatchTime = (int) playData.getEndWatchTime();
        channelKey = arguments.getString("");
        firstNav = arguments.getString("first_nav");
        secNav = arguments.getString("sec_nav");
        fromChannel = arguments.getString("fromChannel");
        isScreenCast = arguments.getBoolean("isScreen");
        checkHistory = arguments.getBoolean("isSearchHistory");
        // Resolution order is the channel argument, then secNav, then the media type, then the
        // uuid of source 0, since curSourceIndex is still 0 here.
        if (TextUtils.isEmpty(channelKey)) {
            if (TextUtils.isEmpty(secNav)) {
                channelKey = mediaData.getType();
                if (TextUtils.isEmpty(channelKey)) {
                    channelKey = mediaData.getSources().get(curSourceIndex).getUuid();
                }
            } else {
                channelKey = secNav;
            }
        }
        // 初始化控制条
        MediaControl mediaControl = this.mMediaControl;
        // MediaControl fields are filled in directly, and before setLandscape, which reads
        // videoType and the bar widgets.
        FragmentActivity fragmentActivity = getActivity();
        mediaControl.activity = fragmentActivity;
        mediaControl.context = this.context;
        mediaControl.mediaFragment = this;
        mediaControl.playData = this.playData;
        mediaControl.videoView = this.mVideoView;
        mediaControl.videoType = mediaControl.playData.getVideoType();
        ContentResolver contentResolver = mediaControl.activity.getContentResolver();
        // The two-argument getInt throws SettingNotFoundException when unset, which is only
        // printed and leaves the control's brightness unchanged.
        try {
            mediaControl.brightness = Float.valueOf(new DecimalFormat("#.00")
                    .format(Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS) / 255.0F));
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        // Long-press is enabled on both the control and its detector so long gestures reach
        // GestureListener.
        mediaControl.gestureDetector = new GestureDetector(mediaControl.activity,
                new GestureListener(mediaControl));
        mediaControl.setLongClickable(true);
        mediaControl.gestureDetector.setIsLongpressEnabled(true);
        mediaControl.audioManager = (AudioManager) mediaControl.activity.getSystemService(Context.AUDIO_SERVICE);
        // The music stream's maximum and current volume seed the gesture volume control.
        mediaControl.maxVolume = mediaControl.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        mediaControl.currentVolume = mediaControl.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        mediaControl.recordVideoSize();
        // 1 and 2 are the portrait and landscape Configuration values; any other value keeps the
        // default portrait state.
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == 1) {
            landscape = false;
        } else if (orientation == 2) {
            landscape = true;
        }
        // Live content shows the danmaku button from the start.
        if (playData.getVideoType().equals("live")) {
            setDanmakuButton(View.VISIBLE, 0);
        }
        setLandscape(landscape);
        // 首次播放显示引导图
        if (SharedPrefUtils.getInstance().getBoolean2(activity, "isFirstPlay", true)) {
            // The guide image shows on the first play only; the preference is written false at
            // once, so a crash still counts as seen.
            ivGuide.setVisibility(View.VISIBLE);
            ivGuide.setClickable(true);
            SharedPrefUtils.getInstance().saveBoolean(activity, "isFirstPlay", Boolean.valueOf(false));
            ivGuide.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    MediaFragment.this.ivGuide.setVisibility(View.GONE);
                    MediaFragment.this.ivGuide.setClickable(false);
                }
            });
        } else {
            ivGuide.setVisibility(View.GONE);
            ivGuide.setClickable(false);
            ivGuide.setOnClickListener(null);
        }
        // 跳过没有地址的源, 找到当前要播放的源
        int skipping = 1;
        // Leading sources with no URL are skipped, then a source matching programId or marked
        // current wins; e.g. [no URL, id 9, id 10] with programId 9 gives index 1.
        for (int i = 0; i < mediaData.getSources().size(); i++) {
            if (skipping != 0) {
                if (TextUtils.isEmpty(mediaData.getSources().get(i).getActionURL())) {
                    curSourceIndex++;
                } else {
                    skipping = 0;
                }
            }
            if (TextUtils.equals(mediaData.getSources().get(i).getId(), playData.getProgramId())
                    || mediaData.getSources().get(i).isCur()) {
                curSourceIndex = i;
                break;
            }
        }
        // The control bar gets the chosen index before the episode list is built.
        this.mMediaControl.setCurPosition(curSourceIndex);
        Log.i(TAG, "mCurPosition=" + curSourceIndex);
        // Episode picker for the landscape series popup, shown by onSeriesClicked.
        relationView = LayoutInflater.from(this.context).inflate(R.layout.popupwindow_relation_view, null);
        relationGrid = (LineGridView) relationView.findViewById(R.id.relation_grid);
        relationGrid.setOnItemClickListener(new EpisodeGridItemClickListener(this));
        boolean gridMode;
        // A one-column list only for isHorShow media with more than one source; otherwise a
        // six-column grid, with adapter mode 1 for grid and 2 for list.
        if (mediaData.isHorShow() && mediaData.getSources().size() != 1) {
            gridMode = false;
        } else {
            gridMode = true;
        }
        sourceAdapter = new MediaSourceAdapter(this.context, true, gridMode);
        if (gridMode) {
            relationGrid.setNumColumns(6);
            sourceAdapter.setSources(mediaData.getSources(), 1);
        } else {
            relationGrid.setNumColumns(1);
            sourceAdapter.setSources(mediaData.getSources(), 2);
        }
        relationGrid.setAdapter(sourceAdapter);
        // Live plays have no selected episode, so -1 clears the highlight.
        if (TextUtils.equals(videoType, "live")) {
            sourceAdapter.selectedPosition = -1;
        } else {
            sourceAdapter.selectedPosition = curSourceIndex;
        }
        sourceAdapter.notifyDataSetChanged();
        // Unplayable content shows a non-clickable overlay instead of starting.
        if (isPlayable()) {
            rlNetworkState.setVisibility(View.GONE);
            productList.clear();
            // History lookup runs only for vod with checkHistory set; anonymous users start source
            // curSourceIndex from 0 with no query.
            if (playData.getVideoType().equals("vod") && checkHistory) {
                if (anonymousUser) {
                    playVideoWithPos(curSourceIndex, 0);
                    playCallback.selectSource(curSourceIndex);
                    return;
                }
                // The dialog stays up until onHistoryResult dismisses it.
                loadingDialog = new LoadingDialog(this.context);
                loadingDialog.showWithMessage(R.string.play_history);
                if (!playData.getVideoType().equals("live")) {
                    // 查询单条播放历史
                    MediaData media = playData.getMediaData();
                    String objectId = "";
                    String businessType = "";
                    // Mapping: watchtv uses the media id; vod uses the media id as "vod"; live or
                    // replay use the first source uuid as "livereplay" when the media id is empty,
                    // else the id as "watchtv".
                    if (playData.getVideoType().equals("watchtv")) {
                        objectId = media.getId();
                        businessType = "watchtv";
                    } else if (!playData.getVideoType().equals("live") && !playData.getVideoType().equals("replay")) {
                        if (playData.getVideoType().equals("vod")) {
                            objectId = mediaData.getId();
                            businessType = "vod";
                        }
                    } else if (TextUtils.isEmpty(mediaData.getId())) {
                        objectId = mediaData.getSources().get(0).getUuid();
                        businessType = "livereplay";
                    } else {
                        objectId = mediaData.getId();
                        businessType = "watchtv";
                    }
                    // The history query is sent for the current uid with zero time bounds.
                    MediaPresenter presenter = mediaPresenter;
                    String uid = "" + UserInfoDbManager.getInstance().getCurrentUid();
                    UserService model = presenter.userModel;
                    MediaPresenter.SingleHistoryCallback callback = new MediaPresenter.SingleHistoryCallback(presenter);
                    Log.i(UserService.tag, "getUserSingleWatched() start");
                    Map<String, String> params = new HashMap<>();
                    params.put("uid", uid);
                    params.put("deviceType", "MOBILE");
                    params.put("objectId", objectId);
                    params.put("businessType", businessType);
                    params.put("startTime", "0");
                    params.put("endTime", "0");
                    // Runs on the io scheduler and delivers on the main thread to the presenter's
                    // SingleHistoryCallback.
                    RetrofitClient.getInstance().getUserCenterApi().getUserSingleWatched(params)
                            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new SingleHistoryObserver(model,
                                    IUserCenterApi.UC.getUserSingleWatched, callback));
                    Log.i(UserService.tag, "getUserSingleWatched() end");
                } else {
                    watchState = "begin";
                    saveWatchRecord();
                    if (!isMobileNetwork()) {
                        playVideo();
                    }
                }
            } else {
                // Non-vod content, or a reopened play with checkHistory false, goes straight to
                // authentication, whose callbacks start playback.
                mediaPresenter.authenticMovie(mediaData, curSourceIndex, fromChannel);
            }
            // Later plays in this fragment go through history again.
            checkHistory = true;
        } else {
            rlNetworkState.setVisibility(View.VISIBLE);
            rlNetworkState.setClickable(false);
        }
        // 查询是否已收藏
        MediaPresenter presenter = mediaPresenter;
        // Favourite lookup: collection entries use the program set id; other entries use the media
        // id.
        PlayData data = this.playData;
        Map map = new HashMap<>();
        String type = data.getVideoType();
        String objectId;
        if (data.getEnterType().equals("collection")) {
            objectId = data.getProgramSetId();
        } else {
            objectId = data.getMediaData().getId();
        }
        // businessIndex starts at 0, so watchtv keeps 0; vod is 1, replay 2, live 3 and any other
        // type -1, which sends an empty object id.
        switch (type) {
            case "replay":
                businessIndex = 2;
                break;
            case "vod":
                businessIndex = 1;
                break;
            case "live":
                businessIndex = 3;
                break;
            case "watchtv":
                break;
            default:
                businessIndex = -1;
                break;
        }
        String startTime;
        String endTime;
        // Live and replay with an empty object id fall back to the channel uuid plus PlayData
        // start and end seconds; other cases send an empty start and "0" end.
        switch (businessIndex) {
            case 0: {
                map.put("businessType", "watchtv");
                endTime = "0";
                startTime = "";
                break;
            }
            case 1: {
                map.put("businessType", "vod");
                endTime = "0";
                startTime = "";
                break;
            }
            case 2:
            case 3: {
                map.put("businessType", "livereplay");
                // Example: a live entry with an empty id sends its uuid and, say, start 1700000000
                // and end 1700003600 as strings.
                if (objectId.isEmpty()) {
                    objectId = data.getUuid();
                    startTime = "" + data.getStartTime();
                    endTime = "" + data.getEndTime();
                    break;
                }
                endTime = "0";
                startTime = "";
                break;
            }
            default:
                objectId = "";
                startTime = "";
                endTime = "0";
                break;
        }
        // Delivered on the main thread to CheckCollectionCallback.
        map.put("uid", "" + UserInfoDbManager.getInstance().getCurrentUid());
        map.put("objectId", objectId);
        map.put("startTime", String.valueOf(startTime));
        map.put("endTime", String.valueOf(endTime));
        map.put("deviceType", "MOBILE");
        UserService model = presenter.userModel;
        MediaPresenter.CheckCollectionCallback checkCallback = new MediaPresenter.CheckCollectionCallback(presenter);
        RetrofitClient.getInstance().getUserCenterApi().checkIsCollection(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseBeanErrorObserver(model, IUserCenterApi.UC.checkIsCollection, checkCallback));
        // The set-top-box icon config is fetched only when the server flag reads false;
        // onConfigLoaded applies the result.
        ServerConfig.getInstance();
        if (!ServerConfig.getBoolean("")) {
            x3ConfigPresenter.getX3Config2();
        }
    }

    private boolean isMobileNetwork() { // 判断网络是否为运营商网络
        // A null active network counts as not mobile.
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    @Override
    public final void onHistoryResult(SingleHistoryBean result) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (mMediaControl != null) {
            // Clears the loading dialog; if the view is gone it ignores the result and saves no
            // record.
            if (result != null && result.getData() != null) {
                SingleHistoryBean.DataBean data = result.getData();
                // Server position is in seconds and clamped at 0; a null result or null data
                // restarts the current source from 0.
                int pos = data.getEndWatchTime();
                if (pos < 0) {
                    pos = 0;
                }
                if (!firstNav.equals("") && !firstNav.equals("")) {
                    // The first branch looks up the server's last program id or a source marked
                    // current, uses that index only when it has a URL, else 0, and resumes one
                    // second earlier, e.g. 120 gives 119.
                    String serverLastProgramId = data.getLastProgramId();
                    int lastId = 0;
                    if (mediaData != null && mediaData.getSources() != null) {
                        for (int i = 0; i < mediaData.getSources().size(); i++) {
                            MediaData.SourcesBean source = mediaData.getSources().get(i);
                            if (TextUtils.equals(source.getId(), serverLastProgramId) || source.isCur()) {
                                if (!TextUtils.isEmpty(source.getActionURL())) {
                                    lastId = i;
                                }
                                break;
                            }
                        }
                    }
                    Log.i("", data.getObjectName() + "-->" + pos + "--->" + lastId);
                    playVideoWithPos(lastId, pos > 0 ? pos - 1 : pos);
                    playCallback.selectSource(curSourceIndex);
                } else if (TextUtils.equals(data.getLastProgramId(),
                        mediaData.getSources().get(curSourceIndex).getId())) {
                    // 进入同一source，续播
                    playVideoWithPos(curSourceIndex, pos);
                    playCallback.selectSource(curSourceIndex);
                } else {
                    // 进入不同source，重新播放
                    playVideoWithPos(curSourceIndex, 0);
                    playCallback.selectSource(curSourceIndex);
                }
            } else {
                playVideoWithPos(curSourceIndex, 0);
                playCallback.selectSource(curSourceIndex);
            }
            // A "begin" record is saved right after playback is requested.
            watchState = "begin";
            saveWatchRecord();
        }
    }

    @Override
    public final void onDataUsageResult(DataUsageUrl result) {
        X5WebController controller = webController;
        // The URL is kept even when loading is off, and the view stays invisible until its chrome
        // client changes it.
        String url = controller.lastUrl = result.getH5Url();
        if (controller.webView != null && controller.loadingEnabled) {
            controller.webView.setVisibility(View.INVISIBLE);
            controller.webView.setWebViewClient(controller.webViewClient);
            controller.webView.setWebChromeClient(new ProgressChromeClient(controller));
            controller.webView.loadUrl(url);
        }
    }

    @Override
    public final void onConfigLoaded(List<X3Config.DataBean> datas) { // 请求机顶盒icon接口回调
        // Icons are located by position 1 and 2 in the returned list.
        x3Config1 = X3ConfigPresenter.findX3Config(datas, 1);
        x3Config2 = X3ConfigPresenter.findX3Config(datas, 2);
        // Icon 1 shows only for a non-empty URL not starting with the placeholder prefix; the
        // image still loads into it even when hidden.
        if (x3Config1 != null && !TextUtils.isEmpty(x3Config1.getImageUrl())
                && !x3Config1.getImageUrl().startsWith("http://xx")) {
            x3Icon1.setVisibility(View.VISIBLE);
        } else {
            x3Icon1.setVisibility(View.GONE);
        }
        if (x3Config1 != null) {
            ImageLoader2.getInstance();
            ImageLoader2.loadImageWithPlaceholder(context, x3Config1.getImageUrl(), R.color.white, x3Icon1);
        }
        if (x3Config2 != null) {
            ImageLoader2.getInstance();
            ImageLoader2.loadImageWithPlaceholder(context, x3Config2.getImageUrl(), R.color.white, x3Icon2);
        }
    }

    private boolean isPlayable() {
        Log.d(TAG, "supportPlay videoUrl = " + videoUrl);
        // Sources whose cpcode is TENCENT, case-insensitive, are unplayable on this screen.
        int cpSupported = !TextUtils.isEmpty(mediaData.getCpcode())
                && mediaData.getCpcode().equalsIgnoreCase("TENCENT") ? 0 : 1;
        ServerConfig.getInstance();
        String liveFlag = ServerConfig.getConfig("BIMS_LIVE_OPEN_FLAG");
        // False when the live flag is "-1", when it is "0" for live content, or for a TENCENT
        // source; e.g. flag "0" with vod stays playable.
        return (!liveFlag.equals("0") || !videoType.equals("live")) && !liveFlag.equals("-1")
                && cpSupported != 0;
    }

    public final void seekTo(int seekTime) {
        // Seeks are ignored while casting; the TV is seeked through sendCastControlMessage.
        if (!castScreening) {
            // 未购买时不超过试看结束位置
            if (!playAllowed && seekTime >= previewEndTime) {
                // Before purchase, seeks at or beyond the cutoff land on it, e.g. 400000 with
                // previewEndTime 360000 goes to 360000.
                mVideoView.seekTo(previewEndTime);
            } else {
                mVideoView.seekTo(seekTime);
            }
        }
    }

    // 旋转屏幕并设置旋转尺寸
    public final void setLandscape(boolean isLandscape) {
        // Leaving full screen closes the landscape popup so it does not stay over portrait layout.
        if (!isLandscape && popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        this.landscape = isLandscape;
        // Both device adapters redraw with the new orientation styling.
        if (this.dlnaAdapter != null) {
            DLNADeviceAdapter adapter = this.dlnaAdapter;
            adapter.landscape = isLandscape;
            adapter.notifyDataSetChanged();
        }
        if (this.xmppAdapter != null) {
            XmppDeviceAdapter adapter = this.xmppAdapter;
            adapter.landscape = isLandscape;
            adapter.notifyDataSetChanged();
        }
        if (this.mMediaControl != null) {
            MediaControl mediaControl = this.mMediaControl;
            Log.i("MediaControl", "updateBarrageView start isLandScape = " + isLandscape);
            // Danmaku visibility follows the control's barrage switch on every rotation.
            mediaControl.mediaFragment.setDanmakuVisible(mediaControl.barrageEnabled);
            // Full screen shows lock, series, more and clock, and the land-live icon only for
            // live; the portrait bar is hidden.
            if (isLandscape) {
                if (mediaControl.videoType.equals("live")) {
                    mediaControl.mediaControlImgLandLive.setVisibility(View.VISIBLE);
                } else {
                    mediaControl.mediaControlImgLandLive.setVisibility(View.GONE);
                }
                mediaControl.videoOperateLayout.setVisibility(View.GONE);
                mediaControl.ivScreenlock.setVisibility(View.VISIBLE);
                mediaControl.ivZoomin.setImageResource(R.drawable.img_zoom_in);
                mediaControl.btnSeries.setVisibility(View.VISIBLE);
                mediaControl.ivMore.setVisibility(View.VISIBLE);
                mediaControl.tvTime.setVisibility(View.VISIBLE);
                // Clock uses "h:mm aa" with the China locale, set once per rotation.
                SimpleDateFormat format = new SimpleDateFormat("h:mm aa", Locale.CHINA);
                mediaControl.tvTime.setText(format.format(Long.valueOf(System.currentTimeMillis())));
                mediaControl.setDanmuBtnShow(mediaControl.danmuVisibility);
            } else {
                mediaControl.mediaControlImgLandLive.setVisibility(View.GONE);
                // In portrait the operate layout stays hidden while casting, so the cast panel is
                // not covered.
                if (mediaControl.castScreen) {
                    mediaControl.videoOperateLayout.setVisibility(View.GONE);
                } else {
                    mediaControl.videoOperateLayout.setVisibility(View.VISIBLE);
                }
                mediaControl.ivScreenlock.setVisibility(View.GONE);
                mediaControl.ivZoomin.setImageResource(R.drawable.img_zoom_out);
                mediaControl.btnSeries.setVisibility(View.GONE);
                mediaControl.ivMore.setVisibility(View.GONE);
                mediaControl.tvTime.setVisibility(View.GONE);
                mediaControl.setDanmuBtnShow(View.GONE);
            }
            Log.i("MediaControl", "updateBarrageView end isLandScape = " + isLandscape);
            // Re-measures the video size after the layout change.
            mediaControl.recordVideoSize();
        }
    }

    public final void setControlBarVisible(boolean visible) {
        // Hiding the bar also closes the device chooser.
        if (!visible && devicePopup != null && devicePopup.isShowing()) {
            devicePopup.dismiss();
        }
        if (mMediaControl != null) {
            mMediaControl.updateControlBar(visible);
        }
    }

    public final void onCastStateChanged(boolean isScreenCasting) { // 投屏状态改变
        Log.d(TAG, "updateCastScreenState start");
        // Casting hides and pauses local playable content behind the overlay, or hides the "TV
        // only" hints for unplayable content.
        if (isScreenCasting) {
            castScreening = true;
            mMediaControl.setCastScreenState(true);
            if (isPlayable()) {
                rlNetworkState.setVisibility(View.VISIBLE);
                rlNetworkState.setClickable(false);
                mVideoView.setVisibility(View.GONE);
                mVideoView.pause();
            } else {
                rlNetworkState.setVisibility(View.GONE);
                tvOnlySupportTv.setVisibility(View.GONE);
                ivTvPlay.setVisibility(View.GONE);
            }
            Log.d(TAG, "updateCastScreenState pause");
            tvCastscreen.setVisibility(View.VISIBLE);
            tvNetwork4g.setVisibility(View.GONE);
            // A DLNA cast keeps the polling tick running; an XMPP cast stops it.
            if (castType == CastType.CAST_TYPE_DLNA) {
                playerActive = true;
            } else {
                playerActive = false;
            }
            mMediaControl.setTopBottomVisibility(View.VISIBLE);
        } else {
            castScreening = false;
            tvCastscreen.setVisibility(View.GONE);
            llCastscreen.setVisibility(View.GONE);
            flCastscreenTitle.setVisibility(View.GONE);
            mMediaControl.setCastScreenState(false);
            rlNetworkState.setVisibility(View.GONE);
            // On exit, playable content comes back; if this screen is the current activity it
            // starts fresh when no URI is loaded, else resumes, then seeks to currentPosition,
            // which the exit may have set from the TV.
            if (isPlayable()) {
                mVideoView.setVisibility(View.VISIBLE);
                setControlBarVisible(true);
                mMediaControl.showPlayingIcon();
                paused = false;
                if (VideoUtils.getCurrentActivityName().equals("PlayDetailActivity")) {
                    if (mVideoView.getVideoUri() == null) {
                        playVideo();
                    } else {
                        resumePlayback();
                    }
                }
                seekTo(currentPosition);
            } else {
                rlNetworkState.setVisibility(View.VISIBLE);
                rlNetworkState.setClickable(false);
                tvOnlySupportTv.setVisibility(View.VISIBLE);
                ivTvPlay.setVisibility(View.VISIBLE);
            }
            // Ticks restart after any exit, playable or not.
            playerActive = true;
        }
    }

    public final boolean isScreenLocked() {
        // False when the control is gone.
        return mMediaControl != null ? mMediaControl.screenLocked : false;
    }

    @OnTouch(R.id.video_view)
    public boolean onTouch(View view, MotionEvent event) {
        MediaControl mediaControl = this.mMediaControl;
        Log.d("MediaControl", "onTouch");
        // On lift, the control's gesture state is completed here before the detector sees the
        // event.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // 手势拖动进度结束
            if (mediaControl.gestureType == 1) {
                // A horizontal drag (gestureType 1) reports the jump in ms and seeks; e.g. target
                // 95 s from 60000 ms reports 35000 and seeks to 95000.
                mediaControl.mediaFragment.statsListener.onPlayProgress(4,
                        mediaControl.seekTargetSec * 1000 - mediaControl.curTime, 0);
                seekTo(mediaControl.seekTargetSec * 1000);
                if (mediaControl.castScreen) {
                    mediaControl.mediaFragment.sendCastControlMessage("seek", mediaControl.seekTargetSec);
                    mediaControl.seekBar.setProgress(mediaControl.seekTargetSec);
                }
            }
            if (mediaControl.loadingDialog != null) {
                mediaControl.loadingDialog.dismiss();
            }
            // Gesture state is reset, the bar is shown or hidden by barVisible, and the flag is
            // then inverted so the next tap does the opposite.
            mediaControl.gestureType = 0;
            mediaControl.updateControlBar(mediaControl.barVisible);
            if (mediaControl.barVisible) {
                mediaControl.barVisible = false;
            } else {
                mediaControl.barVisible = true;
            }
        } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // A new touch cancels the control handler's pending message 0.
            mediaControl.handler.removeMessages(0);
        }
        mediaControl.gestureDetector.onTouchEvent(event);
        // Returns true so the video view consumes the whole gesture.
        return true;
    }

    @OnClick({R.id.iv_share, R.id.media_data_usage_close, R.id.iv_castscreen, R.id.iv_collect, R.id.iv_back_recommend,
            R.id.rl_network_state, R.id.tv_no_network, R.id.bt_buymovie, R.id.bt_buynow, R.id.btn_video_stop_cast,
            R.id.btn_video_change_dev, R.id.bt_castscreen_controll_ykq, R.id.tv_buy, R.id.tv_vip})
    public void onClick(View view) {
        // Most cases return; only the network overlay and the no-network text, when connected and
        // not casting, fall through to playVideo at the end.
        switch (view.getId()) {
            // 分享
            case R.id.iv_share:
                share(true);
                return;
            // 流量提醒关闭按钮
            case R.id.media_data_usage_close:
                webController.release();
                mDataUsageRl.setVisibility(View.GONE);
                return;
            // 投屏
            case R.id.iv_castscreen:
                onCastClick();
                return;
            // 收藏
            case R.id.iv_collect:
                toggleCollect();
                return;
            case R.id.iv_back_recommend:
                mMediaControl.onBackClicked();
                return;
            case R.id.rl_network_state:
                networkClicked = true;
                // A live preview that is not paid for cannot be started from the overlay.
                if (!playAllowed && isLive) {
                    return;
                }
                tvNetwork4g.setVisibility(View.GONE);
                rlNetworkState.setVisibility(View.GONE);
                // Keeps the resume point, e.g. 83500 ms gives 83 s for playVideo's bar update.
                if (currentPosition != 0) {
                    endWatchTime = currentPosition / 1000;
                }
                break;
            case R.id.tv_no_network: {
                Log.d(TAG, "noNetworkText click");
                NetworkInfo mobNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                // With mobile or WiFi connected: while casting the cast panel comes back;
                // otherwise the overlay hides and playback restarts.
                if (mobNetInfo != null && mobNetInfo.isConnected() || wifiInfo != null && wifiInfo.isConnected()) {
                    if (castScreening) {
                        rlNetworkState.setVisibility(View.VISIBLE);
                        tvNoNetwork.setVisibility(View.GONE);
                        tvCastscreen.setVisibility(View.VISIBLE);
                        llCastscreen.setVisibility(View.VISIBLE);
                        llCastscreen.bringToFront();
                        llCastscreen.setClickable(true);
                        return;
                    }
                    rlNetworkState.setVisibility(View.GONE);
                    endWatchTime = currentPosition / 1000;
                    break;
                }
                return;
            }
            // 购买影片
            case R.id.bt_buymovie:
                // Purchase pages open only with WiFi or mobile connected; the charge card is
                // hidden first.
                if (!isWifiConnected() && !isMobileConnected()) {
                    return;
                }
                llChargeTip.setVisibility(View.GONE);
                btBuynow.setVisibility(View.GONE);
                btBuyMovie.setVisibility(View.GONE);
                tvChargeTip.setVisibility(View.GONE);
                rlNetworkState.setVisibility(View.GONE);
                openPayPage("VIDEO");
                return;
            // 购买会员
            case R.id.bt_buynow:
                if (!isWifiConnected() && !isMobileConnected()) {
                    return;
                }
                llChargeTip.setVisibility(View.GONE);
                btBuynow.setVisibility(View.GONE);
                btBuyMovie.setVisibility(View.GONE);
                tvChargeTip.setVisibility(View.GONE);
                rlNetworkState.setVisibility(View.GONE);
                openPayPage("MEMBER");
                return;
            // 停止投屏
            case R.id.btn_video_stop_cast:
                // In portrait the operate layout comes back whether or not a cast is active.
                if (!landscape) {
                    videoOperateLayout.setVisibility(View.VISIBLE);
                }
                // An active cast goes through onCastClick so the TV gets an exit; otherwise the
                // state is cleared locally and the timeout cancelled.
                if (castScreening) {
                    onCastClick();
                    return;
                }
                onCastStateChanged(false);
                cancelCastTimeout();
                return;
            // 切换设备
            case R.id.btn_video_change_dev:
                showDeviceList();
                return;
            case R.id.bt_castscreen_controll_ykq: {
                Intent intent = new Intent(getActivity(), RemoteActivity.class);
                activity.startActivity(intent);
                return;
            }
            case R.id.tv_buy:
                llChargeTip.setVisibility(View.GONE);
                openPayPage("VIDEO");
                return;
            case R.id.tv_vip:
                llChargeTip.setVisibility(View.GONE);
                openPayPage("MEMBER");
                return;
            default:
                return;
        }
        // Reached only by the overlay cases that break from the switch.
        playVideo();
    }

    public final void sendCastControlMessage(final String action, int value) {
        Log.i(TAG, "sendCastControlMessage");
        // XMPP sends the action with the current source id; value is in seconds for "seek".
        if (castType == CastType.CAST_TYPE_XMPP) {
            CastMessageSender.sendControl(mediaData.getVideoType(),
                    mediaData.getSources().get(curSourceIndex).getId(), action, value, new ResponseCallback() {
                @Override
                public final void onResponse(Object response) {
                    CastResultBean bean = (CastResultBean) response;
                    // Code 0 stores the reply message for matching the later exit event; other
                    // codes toast a non-empty message.
                    if (bean.getCode() == 0) {
                        Log.i(TAG, "send success state:" + action);
                        MediaFragment.this.castMessage = bean.getMessage();
                    } else if (!TextUtils.isEmpty(bean.getMessage())) {
                        MediaFragment.this.showToast(bean.getMessage());
                    }
                }

                @Override
                public final void onFailure(String message) {
                    MediaFragment.this.showToast(message);
                }
            });
        } else {
            // DLNA maps pause, resume, seek and exit to renderer calls; other actions do nothing.
            switch (action) {
                case "pause": {
                    DlnaCallback callback = new DlnaCallback() {
                        @Override
                        public final void onSuccess(Object o) {
                            Log.d("", "dlna pause success.");
                        }

                        @Override
                        public final void onFailure(String s) {}
                    };
                    // Pause needs a device with an AV transport service; otherwise nothing is
                    // sent.
                    Device device = DlnaClient.getInstance().getDevice();
                    if (device != null) {
                        Service service = device.findService(DlnaClient.AV_TRANSPORT);
                        if (service != null) {
                            DlnaClient.getInstance().getControlPoint()
                                    .execute(new DlnaManager.PlaybackController.PauseCallback(service, callback));
                        }
                    }
                    break;
                }
                case "resume":
                    DlnaManager.PlaybackController.play(new DlnaCallback() {
                        @Override
                        public final void onSuccess(Object o) {
                            Log.d("", "dlna resume success.");
                        }

                        @Override
                        public final void onFailure(String s) {}
                    });
                    break;
                case "seek": {
                    // Seconds are converted to ms for formatting, e.g. 95 becomes 95000.
                    Log.d("", "dlna seek time [" + DlnaUtils.formatTime(value * 1000) + "]");
                    DlnaManager.PlaybackController.seek2(DlnaUtils.formatTime(value * 1000), new DlnaCallback() {
                        @Override
                        public final void onSuccess(Object o) {
                            Log.d("", "dlna seek success.");
                        }

                        @Override
                        public final void onFailure(String s) {}
                    });
                    break;
                }
                // The TV position is read before stopping; the stop success posts event 7005 with
                // empty content.
                case "exit": {
                    Log.d("", "dlna start stop.");
                    // 退出前记录电视端的播放进度
                    DlnaManager.PlaybackController.getPositionInfo2(new DlnaCallback() {
                        @Override
                        public final void onSuccess(Object o) {
                            PositionInfo info = (PositionInfo) o;
                            Log.d(TAG, "tv seekPoint : " + info.getRelTime());
                            // RelTime is "H:MM:SS", e.g. "01:02:03" gives (3 + 3600 + 120) * 1000
                            // = 3723000 ms; parse errors are printed and the position kept.
                            String[] parts = info.getRelTime().split(":");
                            if (MediaFragment.this.castScreening && parts.length > 0) {
                                try {
                                    MediaFragment fragment = MediaFragment.this;
                                    int seconds = Integer.parseInt(parts[0]) * 3600 + Integer.parseInt(parts[1]) * 60;
                                    fragment.currentPosition = (Integer.parseInt(parts[2]) + seconds) * 1000;
                                    MediaFragment.this.mMediaControl.setCurTime(MediaFragment.this.currentPosition);
                                    MediaFragment.this.mMediaControl.sendTimeUpdate();
                                    MediaFragment.this.mMediaControl.setSeekBar();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public final void onFailure(String s) {}
                    });
                    // Stop is sent straight after the position request, without waiting for its
                    // reply.
                    DlnaManager.PlaybackController.stop3(new DlnaCallback() {
                        @Override
                        public final void onSuccess(Object o) {
                            Log.d("", "dlna stop success.");
                            EventBus.getDefault().post(new MessageEvent2(7005, ""));
                        }

                        @Override
                        public final void onFailure(String s) {}
                    });
                    break;
                }
                default:
                    break;
            }
        }
    }

    private void openPayPage(String type) {
        // Nothing happens until user info is loaded.
        if (userInfo != null) {
            Intent intent;
            // Anonymous users go to login even when no products are known.
            if (userInfo.getIsAnony()) {
                intent = new Intent(context, LoginActivity.class);
            } else {
                // Signed-in users need at least one product from a preview auth.
                if (productList.size() <= 0) {
                    return;
                }
                // payType is static so a later auth result can report which kind was bought;
                // members open OpenVipActivity, other types CreateOrderActivity with the video
                // products.
                if ("MEMBER".equals(type)) {
                    payType = "MEMBER";
                    intent = new Intent(context, OpenVipActivity.class);
                } else {
                    payType = "VIDEO";
                    intent = new Intent(context, CreateOrderActivity.class);
                    intent.putExtra("productList", (Serializable) videoProducts);
                    intent.putExtra("playData", playData);
                }
                intent.putExtra("fromChannel", fromChannel);
                EventBean.Payclick payclick = new EventBean.Payclick();
                // Click event type is 1 for member and 2 for video, with ids from the current
                // source.
                payclick.type = "MEMBER".equals(payType) ? 1 : 2;
                MediaData.SourcesBean source = mediaData.getSources().get(curSourceIndex);
                payclick.uuid = source.getUuid();
                payclick.cid = source.getProgramSetId();
                payclick.pid = source.getProgramId();
                payclick.source = getSourceType();
                EventReporter.reportEvent("payclick", payclick);
            }
            activity.startActivity(intent);
        }
    }

    private void gotoLogin() {
        Intent intent = new Intent(context, LoginActivity.class);
        // Login is opened with type 1.
        intent.putExtra("type", 1);
        startActivity(intent);
    }

    private void decryptUrl() {
        Log.d(TAG, "decrypt() start");
        // Empty URLs are skipped silently.
        if (!TextUtils.isEmpty(videoUrl)) {
            String newUrl = null;
            try {
                // A decrypt exception leaves newUrl null, which is then treated as a bad URL.
                newUrl = VideoUtils.decrypt(videoUrl);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.d(TAG, "after decrypt: newUrl == " + newUrl);
            // Only a result starting with "http:" is played; anything else records the error text
            // and toasts it.
            if (!TextUtils.isEmpty(newUrl) && newUrl.startsWith("http:")) {
                videoUrl = newUrl;
                startPlay();
            } else {
                lastError = context.getResources().getString(R.string.media_player_url_err);
                showToast(getString(R.string.media_player_url_err));
            }
        }
        Log.d(TAG, "decrypt() end");
    }

    private void startPlay() {
        Log.d(TAG, "startPlay() start");
        // An open statistics session from a previous source is closed with a progress event and
        // QoS upload, unless a restart flag says otherwise.
        if (!statsStopped && !playRestarted) {
            statsListener.onPlayProgress(6, mVideoView.getCurrentPosition(), mVideoView.getDuration());
            JCStatisticsManager.getInstance();
            JCStatisticsManager.playQosUpload2();
        }
        playRestarted = false;
        // Each start opens a statistics session for the current source and clears the last error.
        statsListener.onPlayStart(curSourceIndex, mediaData, getSourceType(), playData.getShare_id());
        lastError = "";
        playCallback.onSourcePlay(curSourceIndex);
        // Non-live plays take videoType from the source: live or replay by mediaType, else vod
        // when the media is vod, else watchtv; an empty mediaType keeps it.
        if (!isLive) {
            String mediaType = mediaData.getSources().get(curSourceIndex).getMediaType();
            if (!TextUtils.isEmpty(mediaType)) {
                if ("live".equals(mediaType)) {
                    videoType = "live";
                } else if ("replay".equals(mediaType)) {
                    videoType = "replay";
                } else if (mediaData.getVideoType().equals("vod")) {
                    videoType = "vod";
                } else {
                    videoType = "watchtv";
                }
            }
        }
        this.mMediaControl.setVideoType(videoType);
        MediaControl mediaControl = this.mMediaControl;
        mediaControl.tvVideoName.setText(sourceName);
        // Live disables seeking on the bar.
        if (mediaControl.videoType.equals("live")) {
            mediaControl.seekBar.setEnabled(false);
        } else {
            mediaControl.seekBar.setEnabled(true);
        }
        // checkNetwork may pause and show the mobile-data prompt before playVideo runs.
        if (isPlayable()) {
            mVideoView.setVisibility(View.VISIBLE);
            rlNetworkState.setVisibility(View.GONE);
            checkNetwork();
            // 心跳上报
            if (!heartbeatStarted) {
                // Heartbeat every five minutes, started once and bound to the lifecycle.
                heartbeatSub = Observable.interval(5L, TimeUnit.MINUTES).compose(RxLifecycle.bind(lifecycleSubject))
                        .subscribe(new HeartbeatUploadObserver(this));
                heartbeatStarted = true;
            }
            // 非流量网络或用户已确认时自动播放
            if (!isMobileNetwork() || networkClicked) {
                // Plays at once unless on mobile data without the user's confirmation.
                playVideo();
            }
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        } else {
            mVideoView.setVisibility(View.GONE);
            mVideoView.pause();
            rlNetworkState.setVisibility(View.VISIBLE);
            rlNetworkState.setClickable(false);
            tvOnlySupportTv.setVisibility(View.VISIBLE);
            ivTvPlay.setVisibility(View.VISIBLE);
        }
    }

    private void playSource(int position) {
        // Out-of-range positions are ignored with no feedback.
        if (mediaData.getSources() != null && position >= 0 && position <= mediaData.getSources().size() - 1) {
            sourceName = mediaData.getSources().get(position).getName();
            btBuynow.setVisibility(View.GONE);
            btBuyMovie.setVisibility(View.GONE);
            // vod takes the source URL; the cpcode test picks decryption or direct start.
            switch (videoType) {
                case "vod":
                    videoUrl = mediaData.getSources().get(position).getActionURL();
                    if (mediaData.getCpcode() != null && mediaData.getCpcode().equals("")) {
                        decryptUrl(); // 解密
                        break;
                    }
                    startPlay();
                    break;
                default:
                    // Live prefers PlayData's program URL, falls back to the source URL, and names
                    // the play after the program.
                    if (isLive) {
                        videoUrl = playData.getProgramUrl();
                        if (TextUtils.isEmpty(videoUrl)) {
                            try {
                                videoUrl = mediaData.getSources().get(position).getActionURL();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        sourceName = playData.getProgramName();
                        startPlay();
                        break;
                    }
                    // Other types start only when the source has a URL.
                    if (!TextUtils.isEmpty(mediaData.getSources().get(position).getActionURL())) {
                        videoUrl = mediaData.getSources().get(position).getActionURL();
                        startPlay();
                    }
                    break;
            }
            // Recorded even when nothing started, so the next auth compares against it.
            lastSourceIndex = position;
        }
    }

    private void updateCastIcon(MediaData.SourcesBean sourcesBean) { // 更新投屏图标
        // An explicit flag wins, "true" shows the icon and any other value hides it; with no flag
        // the sorted block list decides.
        if (!TextUtils.isEmpty(sourcesBean.getIsCastScreen())) {
            // 是否显示图标取决于后台设置
            if (TextUtils.equals("true", sourcesBean.getIsCastScreen())) {
                castScreenImg.setVisibility(View.VISIBLE);
            } else {
                castScreenImg.setVisibility(View.GONE);
            }
        } else {
            // 是否显示图标由屏蔽频道列表决定
            String channelUuid = sourcesBean.getChannelUuid();
            // E.g. sorted ["a", "c"] and uuid "c" gives index 1, so the icon hides and castBlocked
            // is set.
            if (disabledChannels != null && Arrays.binarySearch(disabledChannels, channelUuid) >= 0) {
                castBlocked = true;
                castScreenImg.setVisibility(View.GONE);
            } else {
                castBlocked = false;
                castScreenImg.setVisibility(View.VISIBLE);
            }
        }
    }

    public final void playVideoWithPos(int position, int pos) {
        // pos is seconds, e.g. 30 sets endWatchTime 30 and currentPosition 30000.
        Log.d(TAG, "playVideoWithPos() start");
        // A new source starts with preview reporting reset and no pending order.
        firstTrySee = true;
        orderPending = false;
        isLive = false;
        resetCastIcon();
        mRecommendView.setVisibility(View.GONE);
        endWatchTime = pos;
        currentPosition = pos * 1000;
        curSourceIndex = position;
        // In liveMode, live or replay media take their type and cast icon from the chosen source.
        if ((mediaData.getVideoType().equals("live") || mediaData.getVideoType().equals("replay")) && liveMode) {
            MediaData.SourcesBean source = mediaData.getSources().get(curSourceIndex);
            if (source != null) {
                updateCastIcon(source);
                mediaData.setVideoType(source.getMediaType());
            }
        }
        // The episode list highlights the new source.
        sourceAdapter.selectedPosition = position;
        sourceAdapter.notifyDataSetChanged();
        setControlBarVisible(true);
        // URLs containing "live" turn danmaku on and tell the host the source is live; exceptions
        // such as a null URL leave the danmaku state as it was.
        try {
            videoUrl = mediaData.getSources().get(position).getActionURL();
            if (videoUrl.contains("live")) {
                mDanMu.show();
                playCallback.setLiveSource(true);
            } else {
                mDanMu.hide();
                playCallback.setLiveSource(false);
            }
        } catch (Exception e) {
        }
        // Playback itself starts in the auth callbacks that follow.
        if (isPlayable()) {
            rlNetworkState.setVisibility(View.GONE);
            productList.clear();
            mediaPresenter.authenticMovie(mediaData, curSourceIndex, fromChannel);
        } else {
            rlNetworkState.setVisibility(View.VISIBLE);
            rlNetworkState.setClickable(false);
        }
        Log.d(TAG, "playVideoWithPos() end");
    }

    final void playVideo() {
        // Shows the resume point before the stream loads.
        mMediaControl.setCurTime(endWatchTime);
        mMediaControl.sendTimeUpdate();
        // An out-of-range index skips loading; every exception inside is only printed.
        if (curSourceIndex >= 0 && curSourceIndex < mediaData.getSources().size()) {
            try {
                Log.d(TAG, "playUrl =" + videoUrl);
                if ("".endsWith("")) {
                    // 拼接用户标识参数
                    UserInfoBean user = UserInfoDbManager.getInstance().getCurrentUser();
                    // The user name is the uid for anonymous users and the phone number otherwise.
                    String userName = "";
                    if (user != null) {
                        if (user.getIsAnony()) {
                            userName = "" + user.getUid();
                        } else {
                            userName = user.getPhoneNo();
                        }
                    }
                    if (videoUrl != null) {
                        // A URL ending in "?" gets "UserName=...&MAC=TPPhone" directly.
                        if (videoUrl.endsWith("?")) {
                            videoUrl = videoUrl + "UserName=" + userName + "&MAC=TPPhone";
                        } else if (!videoUrl.endsWith("") && videoUrl.contains("?")) {
                            if (!videoUrl.contains("UserName=")) {
                                if (videoUrl.contains("MAC=TPPhone")) {
                                    videoUrl = videoUrl + "&UserName=" + userName;
                                } else {
                                    videoUrl = videoUrl + "&UserName=" + userName + "&MAC=TPPhone";
                                }
                            }
                        } else {
                            videoUrl = videoUrl + "?UserName=" + userName + "&MAC=TPPhone";
                        }
                    }
                }
                Log.d(TAG, "final url =" + videoUrl);
                // Marks the start used for the watch duration.
                playStartTime = System.currentTimeMillis();
                mVideoView.setVideoURI(Uri.parse(videoUrl));
                MediaData.SourcesBean source = mediaData.getSources().get(curSourceIndex);
                if (TextUtils.equals("live", source.getMediaType()) || TextUtils.equals("replay", source.getMediaType())) {
                    updateCastIcon(source);
                }
                // The isScreen argument starts one XMPP cast, blocks this thread 500 ms, then
                // seeks locally to endWatchTime * 1000.
                if (isScreenCast) {
                    isScreenCast = false;
                    castType = CastType.CAST_TYPE_XMPP;
                    startCast();
                    try {
                        Thread.sleep(500L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    mVideoView.seekTo(endWatchTime * 1000);
                }
                // Changing source while casting recasts the new URL; DLNA stops the renderer and
                // waits 500 ms first.
                if (castScreening) {
                    if (castType == CastType.CAST_TYPE_DLNA) {
                        DlnaManager.PlaybackController.stop3(new DlnaCallback() {
                            @Override
                            public final void onSuccess(Object o) {}

                            @Override
                            public final void onFailure(String s) {}
                        });
                        try {
                            Thread.sleep(500L);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    startCast();
                    mMediaControl.setCurTime(currentPosition);
                    mMediaControl.sendTimeUpdate();
                    mMediaControl.setSeekBar();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Log.d(TAG, "playVideo() end");
    }

    private void checkNetwork() {
        // Three outcomes: mobile data without confirmation, WiFi, or no connection.
        NetworkInfo mobNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (mobNetInfo != null && mobNetInfo.isConnected() || wifiInfo != null && wifiInfo.isConnected()) { // 网络可连接
            // Mobile data pauses, shows the prompt, and clears and stops DLNA discovery.
            if (isMobileNetwork() && !networkClicked) {
                // 流量网络, 暂停并提示
                lastError = "";
                mVideoView.pause();
                mMediaControl.showPauseIcon();
                waitingNetwork = true;
                tvNetwork4g.setVisibility(View.VISIBLE);
                if (castScreening) {
                    rlNetworkState.setVisibility(View.VISIBLE);
                    rlNetworkState.setClickable(true);
                    tvNoNetwork.setVisibility(View.GONE);
                    tvCastscreen.setVisibility(View.VISIBLE);
                    llCastscreen.setVisibility(View.VISIBLE);
                    flCastscreenTitle.setVisibility(View.VISIBLE);
                } else {
                    rlNetworkState.setVisibility(View.VISIBLE);
                    rlNetworkState.setClickable(true);
                    tvNoNetwork.setVisibility(View.GONE);
                    tvCastscreen.setVisibility(View.GONE);
                    llCastscreen.setVisibility(View.GONE);
                    flCastscreenTitle.setVisibility(View.GONE);
                }
                dlnaDevices.clear();
                dlnaDeviceCache.clear();
                DlnaManager.stop();
                dlnaActive = false;
            } else if (connectivityManager.getActiveNetworkInfo() != null
                    && connectivityManager.getActiveNetworkInfo().getType() == ConnectivityManager.TYPE_WIFI) { // wifi网络
                // WiFi clears the confirmation, so a later switch back to mobile asks again.
                networkClicked = false;
                // DLNA restarts only after a clean state or a mobile-data wait.
                if (TextUtils.equals(lastError, "") || waitingNetwork) {
                    DlnaManager.start(App.getInstance());
                    dlnaActive = true;
                }
                lastError = "";
                waitingNetwork = false;
                tvNoNetwork.setVisibility(View.GONE);
                tvNetwork4g.setVisibility(View.GONE);
                if (castScreening) {
                    rlNetworkState.setVisibility(View.VISIBLE);
                    tvCastscreen.setVisibility(View.VISIBLE);
                    llCastscreen.setVisibility(View.VISIBLE);
                    flCastscreenTitle.setVisibility(View.VISIBLE);
                } else {
                    rlNetworkState.setVisibility(View.GONE);
                    tvCastscreen.setVisibility(View.GONE);
                    llCastscreen.setVisibility(View.GONE);
                    flCastscreenTitle.setVisibility(View.GONE);
                }
                Log.d(TAG, "wifi.isAvailable() == " + wifiInfo.isAvailable());
                // When WiFi reports unavailable, the dialog offers mobile data if it is connected,
                // else the settings screen.
                if (!wifiInfo.isAvailable()) {
                    if (mobNetInfo.isConnected()) {
                        showNetworkDialog(true);
                    } else {
                        showNetworkDialog(false);
                    }
                }
            }
        } else { // 无网络状态
            // No network shows the overlay, clickable when casting or not playing, and drops every
            // DLNA device.
            lastError = "";
            waitingNetwork = false;
            rlNetworkState.setVisibility(View.VISIBLE);
            tvNoNetwork.setVisibility(View.VISIBLE);
            if (castScreening || !mVideoView.isPlaying()) {
                rlNetworkState.setClickable(true);
                tvNetwork4g.setVisibility(View.GONE);
            }
            dlnaDeviceCache.clear();
            dlnaDevices.clear();
            DlnaManager.stop();
            dlnaActive = false;
        }
    }

    final void saveWatchRecord() {
        // Anonymous users have no history.
        if (!anonymousUser) {
            Log.i(TAG, "saveWatchRecord");
            watchRecordSaved = true;
            this.watchDuration = 0L; // 本次观看时长
            long seekPos; // 当前播放进度
            // "begin" reports the resume point with zero duration, e.g. endWatchTime 83 gives
            // 83000.
            if (watchState.equals("begin")) {
                seekPos = endWatchTime * 1000;
            } else {
                // "end" measures ms since playStartTime; live adds it to startWatchOffset, other
                // types take the player position.
                nowMillis = System.currentTimeMillis();
                this.watchDuration = nowMillis - playStartTime;
                if (videoType.equals("live")) {
                    seekPos = startWatchOffset + this.watchDuration;
                } else {
                    seekPos = mVideoView.getCurrentPosition();
                }
            }
            MediaPresenter presenter = mediaPresenter;
            PlayData data = this.playData;
            String playType = videoType;
            long startOffset = startWatchOffset;
            String logType = watchState;
            int index = curSourceIndex;
            long duration = this.watchDuration;
            MediaData media = data.getMediaData();
            UserInfoBean user = UserInfoDbManager.getInstance().getCurrentUser();
            // For live, a position beyond the source's end minus start resets to 0, e.g. start
            // 1000, end 5000, position 6000 gives 0; negatives become 0.
            if (user != null) {
                // 直播进度超出节目时长时从头记录
                if (playType.equals("live")
                        && !TextUtils.isEmpty(media.getSources().get(index).getEndTime())
                        && !TextUtils.isEmpty(media.getSources().get(index).getStartTime())
                        && seekPos > Long.parseLong(media.getSources().get(index).getEndTime())
                        - Long.parseLong(media.getSources().get(index).getStartTime())) {
                    seekPos = 0L;
                }
                long endPos = seekPos < 0L ? 0L : seekPos;
                String startTime = media.getSources().get(index).getStartTime();
                String endTime = media.getSources().get(index).getEndTime();
                // Missing start or end times are sent as empty strings.
                if (TextUtils.isEmpty(startTime)) {
                    startTime = "";
                }
                if (TextUtils.isEmpty(endTime)) {
                    endTime = "";
                }
                String businessType;
                String objectId;
                String objectName;
                String templateId;
                // Mapping matches the history query: watchtv becomes vod playback, vod gets an
                // empty play type, and live or replay use "livereplay" unless the media has its
                // own id.
                if (playType.equals("watchtv")) {
                    businessType = "watchtv";
                    playType = "vod";
                    objectId = media.getId();
                    objectName = media.getName();
                    ServerConfig.getInstance();
                    templateId = ServerConfig.getConfig("BIMS_LIVE_TEMPLATEID");
                } else if (!playType.equals("live") && !playType.equals("replay")) {
                    if (playType.equals("vod")) {
                        businessType = "vod";
                        playType = "";
                        objectId = media.getId();
                        objectName = media.getName();
                        ServerConfig.getInstance();
                        templateId = ServerConfig.getConfig("BIMS_LIVE_TEMPLATEID");
                    } else {
                        playType = "";
                        templateId = "";
                        businessType = "";
                        objectId = "";
                        objectName = "";
                    }
                } else {
                    businessType = "livereplay";
                    ServerConfig.getInstance();
                    templateId = ServerConfig.getConfig("BIMS_MOBILE_LIVE_LOOK_GROUPID");
                    if (TextUtils.isEmpty(media.getId())) {
                        objectId = media.getSources().get(0).getUuid();
                        objectName = media.getSources().get(0).getChannelName();
                    } else {
                        objectId = media.getId();
                        objectName = media.getName();
                        businessType = "watchtv";
                        playType = "vod";
                    }
                }
                Map map = new HashMap<>();
                map.put("uid", "" + user.getUid());
                map.put("", "" + user.getUid());
                map.put("businessType", businessType);
                map.put("playType", playType);
                map.put("objectId", objectId);
                map.put("objectName", objectName);
                map.put("startTime", startTime);
                map.put("endTime", endTime);
                map.put("assortId", "");
                map.put("lastProgramId", media.getSources().get(index).getId());
                map.put("lastProgramName", media.getSources().get(index).getName());
                // Times go out in whole seconds, e.g. 125400 ms becomes "125".
                map.put("startWatchTime", String.valueOf(startOffset / 1000L));
                map.put("endWatchTime", String.valueOf(endPos / 1000L));
                map.put("bannerImg", media.getHImg());
                map.put("verticalImg", media.getVImg());
                map.put("directors", media.getDirector());
                map.put("actors", media.getActor());
                map.put("deviceGroupId", "");
                map.put("templateId", templateId);
                map.put("vendor", "");
                map.put("seconds", "" + duration / 1000L);
                map.put("seriesNumber", "" + media.getSources().get(index).getSetNumber());
                map.put("deviceType", "MOBILE");
                map.put("logType", logType);
                UserService model = presenter.userModel;
                new MediaPresenter.AddHistoryCallback(presenter);
                // Sent on the io scheduler; WatchedUploadSubscriber handles the reply.
                RetrofitClient.getInstance().getUserCenterApi().addHistroy(map).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new WatchedUploadSubscriber(model, IUserCenterApi.UC.addHistroy));
            }
        }
    }

    public final void setDanmakuButton(int visibility, int subtitleVisibility) {
        // Ignored once the control is gone.
        if (mMediaControl != null) {
            mMediaControl.setDanMuBtnVisible(visibility, subtitleVisibility);
        }
    }

    public final void setDanmakuVisible(boolean visible) {
        // Shows or hides the danmaku layer directly.
        if (visible) {
            mDanMu.show();
        } else {
            mDanMu.hide();
        }
    }

    // 显示投屏设备列表
    private void showDeviceList() {
        // The XMPP list is reloaded from the database each time, along with the bound family
        // device.
        XmppDeviceAdapter adapter = this.xmppAdapter;
        adapter.devices = FamilyDeviceDbManager.getInstance().loadDevices();
        adapter.familyDevice = App.getInstance().familyDevice;
        adapter.notifyDataSetChanged();
        // Opening the chooser always starts DLNA discovery.
        DlnaManager.start(App.getInstance());
        dlnaActive = true;
        // Landscape docks at top-right (Gravity TOP|RIGHT, 53) with half-transparent backgrounds
        // and white text; portrait docks at the bottom (80) with white backgrounds.
        if (landscape) {
            castPopupView.findViewById(R.id.ll_device_list_content)
                    .setBackgroundColor(context.getResources().getColor(R.color.transparent_half));
            castPopupView.findViewById(R.id.btn_cancel)
                    .setBackgroundColor(context.getResources().getColor(R.color.transparent_half2));
            ((Button) castPopupView.findViewById(R.id.btn_cancel)).setTextColor(-1);
            ((TextView) castPopupView.findViewById(R.id.tv_category_xmpp)).setTextColor(-1);
            ((TextView) castPopupView.findViewById(R.id.tv_category_dlna)).setTextColor(-1);
            devicePopup = getPopupHelper().createPopup(context, castPopupView, "tvLandView");
            devicePopup.showAtLocation(getActivity().getWindow().getDecorView(), 53, 0, 0);
        } else {
            castPopupView.findViewById(R.id.ll_device_list_content).setBackgroundColor(-1);
            castPopupView.findViewById(R.id.btn_cancel).setBackgroundColor(-1);
            ((Button) castPopupView.findViewById(R.id.btn_cancel))
                    .setTextColor(context.getResources().getColor(R.color.colorPrimaryDark));
            ((TextView) castPopupView.findViewById(R.id.tv_category_xmpp))
                    .setTextColor(context.getResources().getColor(R.color.colorPrimaryDark));
            ((TextView) castPopupView.findViewById(R.id.tv_category_dlna))
                    .setTextColor(context.getResources().getColor(R.color.colorPrimaryDark));
            devicePopup = getPopupHelper().createPopup(context, castPopupView, "tvView");
            devicePopup.showAtLocation(getActivity().getWindow().getDecorView(), 80, 0, 0);
        }
        FamilyDevice familyDevice = App.getInstance().familyDevice;
        // The XMPP section shows only with a bound TV uid; its X3 banner follows the same URL rule
        // as onConfigLoaded.
        if (familyDevice != null && !TextUtils.isEmpty(familyDevice.getTvUid())) {
            xmppDeviceLayout.setVisibility(View.VISIBLE);
            noXmppDeviceLayout.setVisibility(View.GONE);
            if (x3Config2 != null && !TextUtils.isEmpty(x3Config2.getImageUrl())
                    && !x3Config2.getImageUrl().startsWith("http://xx")) {
                xmppX3Layout.setVisibility(View.VISIBLE);
            } else {
                xmppX3Layout.setVisibility(View.GONE);
            }
        } else {
            xmppDeviceLayout.setVisibility(View.GONE);
            noXmppDeviceLayout.setVisibility(View.VISIBLE);
        }
        // Cached DLNA devices show at once; otherwise a fifteen-second search starts.
        if (dlnaDevices.size() > 0) {
            showDlnaDevices(null);
        } else {
            searchDlnaDevices();
        }
    }

    // 开始投屏
    final void startCast() {
        // The timeout starts before any request, so a silent device still ends the waiting text.
        startCastTimeout(R.string.castscreen_loading);
        castDeviceName = "";
        videoOperateLayout.setVisibility(View.GONE);
        llCastscreen.setVisibility(View.VISIBLE);
        flCastscreenTitle.setVisibility(View.VISIBLE);
        // Marks casting before the request is sent.
        onCastStateChanged(true);
        if (castType == CastType.CAST_TYPE_XMPP) {
            // Position in seconds: endWatchTime when currentPosition is 0, else e.g. 95300 / 1000
            // = 95.
            int position = currentPosition == 0 ? endWatchTime : currentPosition / 1000;
            CastMessageSender.sendPlay(new CastPlayBean(mediaData, curSourceIndex, position, true, playData.getUuid(),
                    liveMode), new ResponseCallback() {
                @Override
                public final void onResponse(Object response) {
                    CastResultBean bean = (CastResultBean) response;
                    if (bean != null) {
                        switch (bean.getCode()) {
                            // Code -1 puts the message, from its seventh character on, in the
                            // title and toasts the full text.
                            case -1: {
                                String message = bean.getMessage();
                                if (!TextUtils.isEmpty(message)) {
                                    MediaFragment.this.tvCastscreenTitle.setText(message.substring(6));
                                    MediaFragment.this.showToast(bean.getMessage());
                                }
                                break;
                            }
                            // Kept so the exit event can be matched to this cast.
                            case 0: {
                                Log.i(TAG, "send success");
                                MediaFragment.this.castMessage = bean.getMessage();
                                break;
                            }
                            default: {
                                MediaFragment.this.showToast(bean.getMessage());
                                MediaData data = MediaFragment.this.mediaData;
                                int index = MediaFragment.this.curSourceIndex;
                                PlaceholderUtils.init();
                                break;
                            }
                        }
                    }
                }

                @Override
                public final void onFailure(String message) {
                    // Transport failure only changes the status text; the timeout keeps running.
                    MediaFragment.this.tvCastscreen.setText(R.string.castscreen_error);
                }
            });
        } else {
            // DLNA expects a device already chosen in DlnaClient; its name goes into the title and
            // a toast.
            final String deviceName = DlnaClient.getInstance().getDevice().getDetails().getFriendlyName();
            tvCastscreenTitle.setText(deviceName);
            String tip = App.appContext.getString(R.string.castscreen_ontv) + deviceName;
            ToastUtils.showToast(context, tip);
            String url = videoUrl;
            String title = sourceName;
            // Sequence: stop and set URI, then play, then post 7003, record the device name, wait
            // 500 ms and start syncing; a URI failure posts 7004.
            DlnaCallback callback = new DlnaCallback() {
                @Override
                public final void onSuccess(Object o1) {
                    DlnaManager.PlaybackController.play(new DlnaCallback() {
                        @Override
                        public final void onSuccess(Object o2) {
                            Log.d("", "cast screen success.");
                            EventBus.getDefault().post(new MessageEvent2(7003));
                            MediaFragment.this.castDeviceName = deviceName;
                            try {
                                Thread.sleep(500L);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            MediaFragment.this.startDlnaSync();
                        }

                        @Override
                        public final void onFailure(String s) {}
                    });
                }

                @Override
                public final void onFailure(String s) {
                    Log.d(TAG, "cast screen err : " + s);
                    EventBus.getDefault().post(new MessageEvent2(7004));
                }
            };
            Log.d("", "setAVTransportURI() start");
            // DIDL metadata carries the URL and the source name as title.
            String metadata = DlnaUtils.buildDidlContent(url, title);
            Device device = DlnaClient.getInstance().getDevice();
            if (device != null) {
                Service service = device.findService(DlnaClient.AV_TRANSPORT);
                if (service != null) {
                    ControlPoint point = DlnaClient.getInstance().getControlPoint();
                    // The request goes only when the device has an AV transport service; otherwise
                    // the call returns with the timeout still running.
                    point.execute(new DlnaManager.PlaybackController.StopThenSetUriCallback(service, point, service, url,
                            metadata, callback));
                    Log.d("", "setAVTransportURI() end");
                }
            }
        }
    }

    // 分享
    final void share(boolean portrait) {
        // Anonymous users must log in to share.
        if (userInfo.getIsAnony()) {
            gotoLogin();
        } else {
            Bundle bundle = getShareBundle();
            String mediaType = "";
            String uuid = "";
            String contentType = "";
            String mediaId = "";
            String startTime = "";
            String endTime = "";
            // Each optional field is sent as an empty string when the current source or media
            // lacks it.
            if (!TextUtils.isEmpty(mediaData.getSources().get(curSourceIndex).getMediaType())) {
                mediaType = mediaData.getSources().get(curSourceIndex).getMediaType();
            }
            if (!TextUtils.isEmpty(mediaData.getSources().get(curSourceIndex).getChannelUuid())) {
                uuid = mediaData.getSources().get(curSourceIndex).getChannelUuid();
            }
            if (!TextUtils.isEmpty(mediaData.getContentType())) {
                contentType = mediaData.getContentType();
            }
            if (!TextUtils.isEmpty(mediaData.getId())) {
                mediaId = mediaData.getId();
            }
            if (!TextUtils.isEmpty(mediaData.getSources().get(curSourceIndex).getStartTime())) {
                startTime = mediaData.getSources().get(curSourceIndex).getStartTime();
            }
            if (!TextUtils.isEmpty(mediaData.getSources().get(curSourceIndex).getEndTime())) {
                endTime = mediaData.getSources().get(curSourceIndex).getEndTime();
            }
            new Intent();
            Intent intent;
            // Portrait and landscape share different activities but the same extras.
            if (portrait) {
                intent = new Intent(context, ShareActivity.class);
            } else {
                intent = new Intent(context, ShareActivityLand.class);
            }
            intent.putExtra("pID", mediaId);
            intent.putExtra("programId", mediaData.getSources().get(curSourceIndex).getId());
            intent.putExtra("uuid", uuid);
            intent.putExtra("contentType", contentType);
            intent.putExtra("mediaType", mediaType);
            String name = mediaData.getSources().get(curSourceIndex).getName();
            // Name falls back to PlayData's program name, then to an empty string.
            if (TextUtils.isEmpty(name)) {
                name = this.playData.getProgramName();
                if (TextUtils.isEmpty(name)) {
                    name = "";
                }
            }
            intent.putExtra("contentName", name);
            // Position and duration are in ms from the player at the moment of sharing.
            intent.putExtra("datePoint", mVideoView.getCurrentPosition());
            intent.putExtra("starttm", startTime);
            intent.putExtra("endtm", endTime);
            intent.putExtra("source", getSourceType());
            intent.putExtra("time", mVideoView.getDuration());
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    public final void onCastClick() {
        Log.i(TAG, "castScClick");
        // Order: login for anonymous users, a purchase dialog for unpaid previews, exit when
        // casting, else the device list.
        if (userInfo.getIsAnony()) {
            gotoLogin();
        } else if (authenticated && !playAllowed) {
            // 收费节目未购买时不能投屏
            CustomDialog.AlertDialogBuilder builder = new CustomDialog.AlertDialogBuilder(context)
                    .setTitle(R.string.album_notify);
            // Title shown and dialog not cancelable; OK only dismisses it.
            builder.titleVisible = true;
            CustomDialog.AlertDialogBuilder messageBuilder = builder.setMessage(R.string.pay_cast_tip);
            messageBuilder.cancelable = false;
            messageBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).create().show();
        } else if (castScreening) {
            // A DLNA exit while discovery is off only toasts.
            if (castType == CastType.CAST_TYPE_DLNA && !dlnaActive) {
                showToast("");
            } else {
                // An exit shows its own loading text and timeout.
                startCastTimeout(R.string.castscreen_exit_loading);
                sendCastControlMessage("exit", 0);
            }
        } else {
            showDeviceList();
        }
    }

    // 显示投屏提示, 15秒后超时
    private void startCastTimeout(int resId) {
        // Each call replaces castTimeoutSub; CastTimeoutObserver gets the fifteen-second tick on
        // the main thread.
        castLoadingText = getResources().getString(resId);
        tvCastscreen.setText(castLoadingText);
        castTimeoutSub = Observable.timer(15L, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CastTimeoutObserver(this));
    }

    // 收藏或取消收藏
    public final void toggleCollect() {
        // Anonymous users go to login; otherwise the favourite is deleted or added by collected.
        if (anonymousUser) {
            gotoLogin();
        } else if (collected) {
            // Delete: ids are joined with commas, here a single id, so ["123"] gives "123".
            long uid = UserInfoDbManager.getInstance().getCurrentUid();
            MediaPresenter presenter = mediaPresenter;
            PlayData data = this.playData;
            MediaData media = this.mediaData;
            Map<String, String> params = new HashMap<>();
            List list = new ArrayList<>();
            String type = media.getVideoType();
            String businessType;
            String playType;
            String templateId;
            String startTime;
            String endTime;
            // watchtv and vod use the media id with zero times; live and replay use PlayData's
            // uuid and start and end seconds.
            if (type.equals("watchtv")) {
                ServerConfig.getInstance();
                templateId = ServerConfig.getConfig("BIMS_LIVE_TEMPLATEID");
                list.add(media.getId());
                businessType = "watchtv";
                playType = "vod";
                startTime = "0";
                endTime = "0";
            } else if (type.equals("live")) {
                ServerConfig.getInstance();
                templateId = ServerConfig.getConfig("BIMS_MOBILE_LIVE_LOOK_GROUPID");
                startTime = Long.toString(data.getStartTime());
                endTime = Long.toString(data.getEndTime());
                list.add(data.getUuid());
                businessType = "livereplay";
                playType = "live";
            } else if (type.equals("replay")) {
                ServerConfig.getInstance();
                templateId = ServerConfig.getConfig("BIMS_MOBILE_LIVE_LOOK_GROUPID");
                startTime = Long.toString(data.getStartTime());
                endTime = Long.toString(data.getEndTime());
                list.add(data.getUuid());
                businessType = "livereplay";
                playType = "replay";
            } else {
                ServerConfig.getInstance();
                templateId = ServerConfig.getConfig("BIMS_MOBILE_EPG_GROUPID");
                list.add(media.getId());
                businessType = "vod";
                playType = "";
                startTime = "0";
                endTime = "0";
            }
            String[] ids = (String[]) list.toArray(new String[list.size()]);
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < ids.length; i++) {
                if (i != ids.length - 1) {
                    builder.append(ids[i]);
                    builder.append(",");
                } else {
                    builder.append(ids[i]);
                }
            }
            String entry = data.getEnterType();
            params.put("uid", Long.toString(uid));
            params.put("", Long.toString(uid));
            // Entries from the favourites list reuse the business and play types they came with
            // when present.
            if (entry.equals("collection") && !TextUtils.isEmpty(data.getBusinessType())) {
                params.put("businessType", data.getBusinessType());
                params.put("playType", data.getPlayType());
            } else {
                params.put("businessType", businessType);
                params.put("playType", playType);
            }
            params.put("objectId", builder.toString());
            params.put("startTime", startTime);
            params.put("endTime", endTime);
            params.put("templateId", templateId);
            params.put("deviceType", "MOBILE");
            UserService model = presenter.userModel;
            MediaPresenter.DeleteCollectionCallback callback = new MediaPresenter.DeleteCollectionCallback(presenter);
            // Reply goes to DeleteCollectionCallback on the main thread.
            RetrofitClient.getInstance().getUserCenterApi().deleteCollection(params).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ModifyBaseObserver(model, IUserCenterApi.UC.deleteCollection, callback));
        } else {
            // Add: the record describes the current source as well as the program.
            long uid = UserInfoDbManager.getInstance().getCurrentUid();
            MediaPresenter presenter = mediaPresenter;
            MediaData media = this.mediaData;
            int index = curSourceIndex;
            Map<String, String> params = new HashMap<>();
            String startTime = media.getSources().get(index).getStartTime();
            String endTime = media.getSources().get(index).getEndTime();
            String businessType;
            String playType;
            String objectId;
            String objectName;
            String templateId;
            // watchtv and vod send zero times; live or replay without a media id use the first
            // source's channel and times.
            if (media.getVideoType().equals("watchtv")) {
                businessType = "watchtv";
                playType = "vod";
                objectId = media.getId();
                objectName = media.getName();
                ServerConfig.getInstance();
                templateId = ServerConfig.getConfig("BIMS_LIVE_TEMPLATEID");
                startTime = "0";
                endTime = "0";
            } else if (!media.getVideoType().equals("live") && !media.getVideoType().equals("replay")) {
                businessType = "vod";
                playType = "";
                objectId = media.getId();
                objectName = media.getName();
                ServerConfig.getInstance();
                templateId = ServerConfig.getConfig("BIMS_MOBILE_EPG_GROUPID");
                startTime = "0";
                endTime = "0";
            } else {
                businessType = "livereplay";
                ServerConfig.getInstance();
                templateId = ServerConfig.getConfig("BIMS_MOBILE_LIVE_LOOK_GROUPID");
                playType = media.getVideoType().equals("live") ? "live" : "replay";
                // A live or replay media with its own id is stored as watchtv vod, like the
                // history record.
                if (TextUtils.isEmpty(media.getId())) {
                    objectId = media.getSources().get(0).getUuid();
                    objectName = media.getSources().get(0).getChannelName();
                    startTime = media.getSources().get(0).getStartTime();
                    endTime = media.getSources().get(0).getEndTime();
                } else {
                    objectId = media.getId();
                    objectName = media.getName();
                    businessType = "watchtv";
                    playType = "vod";
                }
            }
            params.put("uid", Long.toString(uid));
            params.put("", Long.toString(uid));
            params.put("businessType", businessType);
            params.put("playType", playType);
            params.put("objectId", objectId);
            params.put("objectName", objectName);
            params.put("startTime", startTime);
            params.put("endTime", endTime);
            params.put("assortId", "");
            params.put("lastProgramId", media.getSources().get(index).getId());
            params.put("lastProgramName", media.getSources().get(index).getName());
            params.put("bannerImg", media.getHImg());
            params.put("verticalImg", media.getVImg());
            params.put("directors", media.getDirector());
            params.put("actors", media.getActor());
            params.put("deviceGroupId", "");
            params.put("templateId", templateId);
            params.put("deviceType", "MOBILE");
            UserService model = presenter.userModel;
            MediaPresenter.AddCollectionCallback callback = new MediaPresenter.AddCollectionCallback(presenter);
            // Reply goes to AddCollectionCallback on the main thread.
            RetrofitClient.getInstance().getUserCenterApi().getAddCollection(params).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ModifyBaseObserver(model, IUserCenterApi.UC.getAddCollection, callback));
        }
    }

    private void updateCollectIcon(boolean isCollected) { // 更新收藏图标
        // Icon only; the collected flag is set by the callers.
        if (isCollected) {
            ivCollect.setImageResource(R.drawable.ic_play_collected);
        } else {
            ivCollect.setImageResource(R.drawable.ic_play_collection);
        }
    }

    public final Bundle getShareBundle() {
        // Bundle from VideoUtils with the current source, URL, type and player.
        VideoUtils.getInstance();
        return VideoUtils.buildShareBundle(playData, mediaData, videoUrl, videoType, mVideoView, curSourceIndex);
    }

    private void showNetworkDialog(final boolean flag) {
        // flag true suggests mobile data; false suggests checking the network.
        String msg = flag
                ? getResources().getText(R.string.mediaplayer_network_unconnect).toString() + "\n\n"
                + getResources().getText(R.string.mediaplayer_change_4g).toString()
                : getResources().getText(R.string.mediaplayer_network_unconnect).toString() + "\n\n"
                + getResources().getText(R.string.mediaplayer_check_network).toString();
        CustomDialog.AlertDialogBuilder dialog = new CustomDialog.AlertDialogBuilder(activity);
        dialog.title = "";
        dialog.titleVisible = false;
        dialog.message = msg;
        dialog.setNegativeButton(false, R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int which) {
                dialogInterface.dismiss();
            }
        }).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int which) {
                // OK resumes playback for the mobile case, else opens system settings, the general
                // page above API 10 and wireless settings below.
                if (flag) {
                    MediaFragment.this.resumePlayback();
                } else if (Build.VERSION.SDK_INT > 10) {
                    MediaFragment.this.context.startActivity(new Intent(Settings.ACTION_SETTINGS));
                } else {
                    MediaFragment.this.context.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                }
                dialogInterface.dismiss();
            }
        }).create().show();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume() start");
        setControlBarVisible(true);
        // User is reloaded because login may have happened in another screen.
        userInfo = UserInfoDbManager.getInstance().getCurrentUser();
        // Paid content is re-authenticated on return, e.g. after a purchase; a failure is only
        // printed.
        if (authenticated && !castScreening) {
            productList.clear();
            try {
                // 付费节目重新鉴权, 更新产品列表
                if (!TextUtils.isEmpty(mediaData.getPpvId())
                        || mediaData.getPpvList() != null && mediaData.getPpvList().size() > 0
                        || mediaData.getSources().get(curSourceIndex).getPpvList().size() > 0) {
                    // Clearing the flag holds back the resume below until the new auth result
                    // starts playback.
                    authenticated = false;
                    mediaPresenter.authenticMovie(mediaData, curSourceIndex, fromChannel);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // 恢复播放
        if (mVideoView != null && !castScreening && authenticated && tvNetwork4g.getVisibility() != View.VISIBLE) {
            // Resumes only when not casting, authenticated, and the mobile-data prompt is hidden.
            resumePlayback();
            mMediaControl.showPlayingIcon();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d(TAG, "onPause() start");
        // Saves the position and pauses only when actually playing.
        if (mVideoView != null && mVideoView.isPlaying()) {
            currentPosition = mVideoView.getCurrentPosition();
            mMediaControl.setCurTime(currentPosition);
            needResume = true;
            mVideoView.pause();
            paused = true;
        }
        // Reports the pause to statistics.
        statsListener.onPlayState(2);
        // 一分钟后仍未恢复则结束本次统计
        mediaHandler.removeMessages(7);
        // Any earlier message 7 is dropped so the minute counts from this pause.
        mediaHandler.sendEmptyMessageDelayed(7, 60000L);
        // Lets onStop write the "end" record.
        watchRecordSaved = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d(TAG, "onStop() start");
        // Keeps the polling tick from resuming a preview while stopped.
        stopped = true;
        if (mVideoView != null && mVideoView.isPlaying()) {
            currentPosition = mVideoView.getCurrentPosition();
            mMediaControl.setCurTime(currentPosition);
            needResume = true;
            mVideoView.pause();
        }
        // Writes the "end" record once per stop, unless a record was already saved since the last
        // pause.
        if (!watchRecordSaved && mediaData != null) {
            watchState = "end";
            saveWatchRecord();
        }
        // Reset so the next stop records again.
        watchRecordSaved = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy()");
        // Order matters: statistics read the player before stopAudio releases it and before
        // mVideoView is nulled.
        if (webController != null) {
            webController.release();
        }
        if (mDataUsageH5 != null) {
            mDataUsageH5.destroy();
        }
        mDataUsageH5 = null;
        // 数据统计
        statsListener.onPlayProgress(6, mVideoView.getCurrentPosition(), mVideoView.getDuration());
        EventBus.getDefault().unregister(this);
        playerActive = false;
        liveMode = false;
        loadingDialog = null;
        // Releases the player and closes any open statistics session.
        stopAudio();
        if (pollingThread != null) {
            pollingThread.stopLoop();
        }
        // Nulling the views makes the polling tick and handler messages skip their work.
        mMediaControl = null;
        mVideoView = null;
        // Undoes the registration from onViewCreated.
        context.unregisterReceiver(mNetworkReceiver);
        mNetworkReceiver = null;
        // Every timer and poll is stopped, and heartbeatStarted is reset.
        if (heartbeatSub != null && !heartbeatSub.isUnsubscribed()) {
            Log.i(TAG, "subscription unsubscribe");
            heartbeatSub.unsubscribe();
        }
        if (searchTimeoutSub != null && !searchTimeoutSub.isUnsubscribed()) {
            searchTimeoutSub.unsubscribe();
        }
        cancelCastTimeout();
        cancelVolumePoll();
        cancelProgressPoll();
        heartbeatStarted = false;
        recommendEnabled = false;
        // DLNA shutdown errors are only printed.
        try {
            DlnaManager.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 释放弹幕view
        DanmakuView danmakuView = this.mDanMu;
        // Danmaku is cleared, stopped and released last.
        danmakuView.removeAllDanmakus();
        this.mDanMu.stop();
        DanmakuView releasedView = this.mDanMu;
        releasedView.release();
    }

    final void stopAudio() {
        Log.d(TAG, "stopAudio() start");
        // Stops the polling tick first.
        playerActive = false;
        // A second call after onDestroy skips the player since the view is null.
        if (mVideoView != null) {
            mVideoView.stopPlayback();
            mVideoView.release();
        }
        // The statistics session is closed once; statsStopped guards repeats.
        if (!statsStopped) {
            if (sendPauseStat) {
                statsListener.onPlayState(3);
            }
            if (playState == 3) {
                statsListener.onPlayState(8);
            }
            JCStatisticsManager.getInstance();
            JCStatisticsManager.playQosUpload2();
            JCStatisticsManager.getInstance();
            JCStatisticsManager.reset();
            statsStopped = true;
        }
        Log.d(TAG, "stopAudio() end");
    }

    private void cancelCastTimeout() {
        // The field is not nulled, unlike the poll subscriptions.
        if (castTimeoutSub != null && !castTimeoutSub.isUnsubscribed()) {
            castTimeoutSub.unsubscribe();
        }
    }

    private void cancelVolumePoll() {
        // Nulling lets startDlnaSync create a new poll on the next cast.
        if (volumePollSub != null && !volumePollSub.isUnsubscribed()) {
            volumePollSub.unsubscribe();
            volumePollSub = null;
        }
    }

    private void cancelProgressPoll() {
        if (progressPollSub != null && !progressPollSub.isUnsubscribed()) {
            progressPollSub.unsubscribe();
            progressPollSub = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public final void onAuthenticResult(AuthenticBean result) {
        Log.i(TAG, "");
        // 购买后鉴权通过, 上报购买结果
        if (orderPending && !playAllowed) {
            // A full grant after a preview auth reports a successful purchase, typed 1 for member
            // or 2 for video from the static payType.
            EventBean.Videopay videopay = new EventBean.Videopay();
            videopay.result = 0;
            videopay.type = "MEMBER".equals(payType) ? 1 : 2;
            MediaData.SourcesBean source = mediaData.getSources().get(curSourceIndex);
            videopay.uuid = source.getUuid();
            videopay.cid = source.getProgramSetId();
            videopay.pid = source.getProgramId();
            videopay.source = getSourceType();
            EventReporter.reportEvent("videopay", videopay);
        }
        // Full access clears the order flag and hides the charge card and overlay.
        orderPending = false;
        authenticated = true;
        playAllowed = true;
        llChargeTip.setVisibility(View.GONE);
        rlNetworkState.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(result.getDisplayMsg())) {
            Toast.makeText(context, result.getDisplayMsg(), Toast.LENGTH_LONG).show();
        }
        // With the polling thread alive, a first auth or the same source resumes; a different
        // source is played afresh.
        if (pollingThread.isAlive()) {
            // 已有播放源，直接恢复播放
            if (!hasAuthed || lastSourceIndex == curSourceIndex) {
                resumePlayback();
            } else {
                playSource(curSourceIndex);
            }
        } else if (enterType.equals("chatroom")) {
            // Chatroom entries play the program URL from PlayData.
            videoUrl = playData.getProgramUrl();
            sourceName = playData.getProgramName();
            if (videoUrl.startsWith("")) {
                decryptUrl();
            } else {
                startPlay();
            }
        } else {
            playSource(curSourceIndex);
        }
        // Later results compare sources instead of resuming.
        hasAuthed = true;
    }

    @Override
    public final void onAuthenticSuccess(AuthenticBean result) {
        Log.i(TAG, "");
        // A preview auth marks an order as pending for the next full result.
        orderPending = true;
        // The host shows any ad that comes with the preview.
        if (result.getAdInfo() != null) {
            playCallback.showAd(result.getAdInfo());
        }
        authenticated = true;
        playAllowed = false;
        // "trysee" is reported once per source start.
        if (firstTrySee) {
            firstTrySee = false;
            EventBean.TrySee trySee = new EventBean.TrySee();
            MediaData.SourcesBean source = mediaData.getSources().get(curSourceIndex);
            trySee.uuid = source.getUuid();
            trySee.cid = source.getProgramSetId();
            trySee.pid = source.getProgramId();
            trySee.source = getSourceType();
            EventReporter.reportEvent("trysee", trySee);
        }
        // 产品列表
        productList.clear();
        // Products are split by businessType; bothProducts is only ever set true here.
        memberProducts.clear();
        videoProducts.clear();
        productList.addAll(result.getProductlist());
        for (int i = 0; i < productList.size(); i++) {
            AuthenticBean.ProductlistEntity entity = productList.get(i);
            if ("MEMBER".equals(entity.getBusinessType())) {
                memberProducts.add(entity);
            } else {
                videoProducts.add(entity);
            }
        }
        if (videoProducts.size() > 0 && memberProducts.size() > 0) {
            bothProducts = true;
        }
        // Non-live previews show the buy and member links that have products and slide in the
        // charge card.
        if (!mediaData.getSources().get(curSourceIndex).getMediaType().equals("live")) {
            if (videoProducts.size() > 0) {
                tvBuy.setVisibility(View.VISIBLE);
            } else {
                tvBuy.setVisibility(View.GONE);
            }
            if (memberProducts.size() > 0) {
                tvVip.setVisibility(View.VISIBLE);
            } else {
                tvVip.setVisibility(View.GONE);
            }
            // 收费卡展示
            llChargeTip.setVisibility(View.VISIBLE);
            String duration = mediaData.getSources().get(curSourceIndex).getTrialDura(); // 试看时长
            // Trial minutes default to "6" when the source has none.
            String trialMinutes = TextUtils.isEmpty(duration) ? "6" : duration;
            String tryText = context.getResources().getString(R.string.mediaplayer_charge_tip_try);
            tvTryText.setText(String.format(tryText, Integer.valueOf(trialMinutes)));
            // 展示试看文案一段时间后消失
            tvTryText.setVisibility(View.VISIBLE);
            float start = llChargeTip.getTranslationX();
            int width = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
            // Slides from the screen width back to the start, e.g. 1080 to 0 over two seconds.
            ObjectAnimator animator = ObjectAnimator.ofFloat(llChargeTip, "translationX", new float[]{width, start});
            animator.setDuration(2000L);
            animator.start();
            // Hides the trial text after ten seconds through message 1.
            mediaHandler.sendEmptyMessageDelayed(1, 10000L);
        }
        // Starts playback the same way as the full auth result.
        if (pollingThread.isAlive()) {
            // 已有播放源，直接恢复播放
            if (!hasAuthed || lastSourceIndex == curSourceIndex) {
                resumePlayback();
            } else {
                playSource(curSourceIndex);
            }
        } else if (enterType.equals("chatroom")) {
            videoUrl = playData.getProgramUrl();
            sourceName = playData.getProgramName();
            if (videoUrl.startsWith("")) {
                decryptUrl();
            } else {
                startPlay();
            }
        } else {
            playSource(curSourceIndex);
        }
        hasAuthed = true;
        // Live previews get the charge card at once through message 2.
        if (mediaData.getSources().get(curSourceIndex).getMediaType().equals("live")) {
            mediaHandler.sendEmptyMessage(2);
        }
    }

    @Override
    public final void onRecommendResult(List<RecommendResult.ResultListEntity> result) {
        // The adapter's list is replaced with the new results.
        mRecommendView.setVisibility(View.VISIBLE);
        this.recommendList.clear();
        this.recommendList.addAll(result);
        RecommendMediaAdapter adapter = this.recommendAdapter;
        List<RecommendResult.ResultListEntity> items = this.recommendList;
        adapter.items.clear();
        adapter.items.addAll(items);
        adapter.notifyDataSetChanged();
        // After 30 seconds message 4 plays the first recommendation if still allowed.
        mediaHandler.sendEmptyMessageDelayed(4, 30000L);
    }

    @Override
    public final void onRequestStart() {
        // Adding a favourite succeeded: toast, set the icon, report success.
        EventTracker.onEvent(context, "U_AppFavorite");
        showToast(getString(R.string.collection_success));
        collected = true;
        updateCollectIcon(collected);
        reportCollect(true);
    }

    private void reportCollect(boolean isSuccess) {
        // Collection event type is 1; result is 0 for success and 1 for failure.
        EventBean.Collect_JieMu collect = new EventBean.Collect_JieMu();
        MediaData.SourcesBean source = mediaData.getSources().get(curSourceIndex);
        collect.cid = source.getProgramSetId();
        collect.pid = source.getProgramId();
        collect.result = isSuccess ? 0 : 1;
        collect.type = 1;
        collect.source = "" + getSourceType();
        collect.uuid = source.getUuid();
        EventReporter.reportEvent("collect", collect);
    }

    private int getSourceType() {
        // Maps firstNav to a source code: "首页" 1, "看单" 2, "有料" 3, "电视" 4, anything else 0.
        int sourceType = 1;
        boolean fromNewIntent = false;
        switch (firstNav) {
            case "首页":
                break;
            case "看单":
                sourceType = 2;
                break;
            case "有料":
                sourceType = 3;
                break;
            case "电视":
                sourceType = 4;
                break;
            default:
                sourceType = 0;
                break;
        }
        int type = TextUtils.equals(secNav, "") ? 5
                : TextUtils.equals(secNav, "") ? 6
                : TextUtils.equals(secNav, "") ? 8
                : TextUtils.equals(secNav, "") ? 10
                : TextUtils.equals(secNav, "") ? 11
                : TextUtils.equals(secNav, "") && TextUtils.equals(firstNav, "") ? 13 : sourceType;
        // A PlayDetailActivity host opened through a new intent returns 9 regardless of
        // navigation.
        return (getActivity() instanceof PlayDetailActivity
                ? ((PlayDetailActivity) getActivity()).fromNewIntent : fromNewIntent) ? 9 : type;
    }

    @Override
    public final void onRequestComplete() {
        // Adding failed: toast and report failure.
        showToast(getString(R.string.collection_failure));
        reportCollect(false);
    }

    @Override
    public final void onEmpty() { // 取消收藏成功
        showToast(getString(R.string.cancelcollection_success));
        collected = false;
        updateCollectIcon(collected);
    }

    @Override
    public final void onNetworkError() { // 取消收藏失败
        showToast(getString(R.string.cancelcollection_failure));
    }

    @Override
    public final void onErrorMessage(String message) {
        // Any error message withdraws play permission and toasts the text.
        playAllowed = false;
        showToast("" + message);
    }

    // 是否已收藏的查询结果
    @Override
    public final void onBaseResult(BaseBean result) {
        // Code 0 means the item is already a favourite.
        if (result.getCode() == 0) {
            ivCollect.setImageResource(R.drawable.ic_play_collected);
            collected = true;
        } else {
            ivCollect.setImageResource(R.drawable.ic_play_collection);
            collected = false;
        }
    }

    // 投屏统计
    private void reportScreenMapping(boolean result) {
        // Screen-mapping event: 0 for success, 1 for failure.
        EventBean.Screenmapping screenmapping = new EventBean.Screenmapping();
        MediaData.SourcesBean source = mediaData.getSources().get(curSourceIndex);
        screenmapping.cid = source.getProgramSetId();
        screenmapping.pid = source.getProgramId();
        screenmapping.uuid = source.getUuid();
        screenmapping.result = result ? 0 : 1;
        // Requires a bound family device, since its TV uid is read directly.
        screenmapping.rel_uid = App.getInstance().familyDevice.getTvUid();
        EventReporter.reportEvent("screenmapping", screenmapping);
    }

    private void reportMessage(boolean result) {
        // Message event type 2, with result 0 or 1.
        EventBean.Message message = new EventBean.Message();
        MediaData.SourcesBean source = mediaData.getSources().get(curSourceIndex);
        message.cid = source.getProgramSetId();
        message.pid = source.getProgramId();
        message.result = result ? 0 : 1;
        message.uuid = source.getUuid();
        message.type = 2;
        EventReporter.reportEvent("message", message);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(MessageEvent2 event) {
        // Delivered on the main thread.
        int type = event.type;
        Log.i(TAG, "onMessage:" + type);
        switch (type) {
            // 弹幕开启
            case 1015:
                // Chatroom mode makes the auth callbacks play PlayData's program URL.
                enterType = "chatroom";
                setDanmakuButton(View.VISIBLE, -1);
                break;
            // 弹幕关闭
            case 1016: {
                Log.i(TAG, "MessageEvent.DANMU_CLOSE");
                // Closing chatroom hides the danmaku button except for live content.
                if (!videoType.equals("live")) {
                    setDanmakuButton(View.INVISIBLE, View.GONE);
                }
                enterType = "";
                break;
            }
            case 1030:
                // 1030 and 1031 report a message send as success or failure.
                reportMessage(true);
                break;
            case 1031:
                reportMessage(false);
                break;
            // 投屏成功
            case 7003:
                // Cast success posted by startCast: status text, toast, report, and the timeout is
                // cancelled.
                castScreenImg.setImageResource(R.drawable.ic_play_castscreen);
                tvCastscreen.setText(R.string.castscreen_ing);
                showToast("");
                reportScreenMapping(true);
                cancelCastTimeout();
                PlaceholderUtils.init();
                EventTracker.onEvent(context, "U_ScreenMapping");
                break;
            // 投屏失败
            case 7004:
                // Cast failure: status text, toast, report, timeout cancelled; the cast state
                // stays on.
                tvCastscreen.setText(R.string.castscreen_error);
                showToast(getString(R.string.castscreen_err));
                reportScreenMapping(false);
                PlaceholderUtils.init();
                cancelCastTimeout();
                break;
            // 退出投屏
            case 7005: {
                // Content is split on "&"; XMPP exits carry the TV position in seconds and the
                // cast message, DLNA exits reset the state and cancel both polls.
                String[] parts = event.content.split("&");
                if (TextUtils.equals("", parts[0])) {
                    if (castType == CastType.CAST_TYPE_XMPP) {
                        String position = parts[1];
                        // Only an exit whose third field matches castMessage ends this cast.
                        if (TextUtils.equals(parts[2], "" + castMessage)) {
                            if (castType == CastType.CAST_TYPE_XMPP) {
                                int time;
                                // A non-numeric position falls back to 0.
                                try {
                                    time = Integer.parseInt(position);
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                    time = 0;
                                }
                                currentPosition = time * 1000;
                            }
                            onCastStateChanged(false);
                            showToast(getString(R.string.castscreen_exit_msg));
                            cancelCastTimeout();
                        }
                    }
                    break;
                }
                if (castType == CastType.CAST_TYPE_DLNA) {
                    onCastStateChanged(false);
                    showToast(getString(R.string.castscreen_exit_msg));
                    cancelCastTimeout();
                    cancelVolumePoll();
                    cancelProgressPoll();
                }
                break;
            }
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(com.zalritix.dlna.MessageEvent2 event) {
        Log.d("", "onEventMainThread收到了消息：" + event.type);
        // DLNA library events, handled on the main thread.
        switch (event.type) {
            case "MSG_DLNA_SEARCH":
                // Search results arrive as a device collection.
                showDlnaDevices(event.payload);
                break;
            case "MSG_DLNA_ACTION_STOPED": {
                Log.d("", "dlna stop success.");
                // A renderer stop ends the cast only after a DLNA cast reached play.
                if (castScreening && !TextUtils.isEmpty(castDeviceName)) {
                    EventBus.getDefault().post(new MessageEvent2(7005, ""));
                }
                break;
            }
            default:
                break;
        }
    }

    // 搜索DLNA设备, 15秒后显示搜索结果
    final void searchDlnaDevices() {
        // Shows the searching state before the search begins.
        noDlnaLayout.setVisibility(View.GONE);
        dlnaRecycler.setVisibility(View.GONE);
        searchingLayout.setVisibility(View.VISIBLE);
        DlnaManager.searchDevices();
        // After fifteen seconds the current list is shown, even if events already updated it.
        searchTimeoutSub = Observable.timer(15L, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer() {
            @Override
            public final void onNext(Object o) {
                MediaFragment.this.showDlnaDevices(null);
            }

            @Override
            public final void onCompleted() {}

            @Override
            public final void onError(Throwable e) {}
        });
    }

    private void showDlnaDevices(Object devices) {
        // A null argument keeps the current list.
        if (devices != null) {
            dlnaDevices.clear();
            dlnaDevices.addAll((Collection) devices);
        }
        // An empty list shows the no-device layout.
        if (dlnaDevices.size() > 0) {
            noDlnaLayout.setVisibility(View.GONE);
            dlnaRecycler.setVisibility(View.VISIBLE);
            searchingLayout.setVisibility(View.GONE);
            DLNADeviceAdapter adapter = this.dlnaAdapter;
            // Same list object the adapter was built with.
            adapter.devices = dlnaDevices;
            adapter.notifyDataSetChanged();
        } else {
            noDlnaLayout.setVisibility(View.VISIBLE);
            dlnaRecycler.setVisibility(View.GONE);
            searchingLayout.setVisibility(View.GONE);
        }
    }

    private boolean isMobileConnected() {
        // A missing mobile network info counts as disconnected.
        NetworkInfo mobNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        return mobNetInfo != null && mobNetInfo.isConnected();
    }

    private boolean isWifiConnected() {
        // A missing WiFi info counts as disconnected.
        NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return wifiInfo != null && wifiInfo.isConnected();
    }

    // 横屏选集列表
    final void onSeriesClicked(Button anchor) {
        // Episode popup docks at top-right from the anchor; the helper keeps the window.
        popupWindow = getPopupHelper().createPopup(context, relationView, "relationView");
        getPopupHelper().popupWindow = popupWindow;
        popupWindow.showAtLocation(anchor, 53, 0, 0);
    }

    // 横屏更多菜单: 投屏, 分享, 锁屏, 设置
    final void onMoreClicked(RelativeLayout anchor) {
        ListView menu = new ListView(context);
        // Item order is cast, share, lock, settings; PopupItemClickListener acts by position.
        menu.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, new String[]{
                getString(R.string.media_more_cast), getString(R.string.media_more_share),
                getString(R.string.media_more_lock), getString(R.string.media_more_setting)}));
        menu.setOnItemClickListener(new PopupItemClickListener(getPopupHelper(), false, anchor));
        popupWindow = getPopupHelper().createPopup(context, menu, "settingView");
        getPopupHelper().popupWindow = popupWindow;
        // The dismiss listener gets the activity as well as the helper.
        popupWindow.setOnDismissListener(new PopupDismissListener(getPopupHelper(), activity));
        popupWindow.showAtLocation(anchor, 53, 0, 0);
    }

    // 锁屏或解锁
    final void onLockClick() {
        // Reuses the control's own click handler for the lock icon.
        mMediaControl.onClick(mMediaControl.ivScreenlock);
    }

    final void hideLoading() {
        // Safe to call when no dialog was created.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    final void resumePlayback() {
        // Reporting state 3 and dropping message 7 means a resume within the minute keeps the
        // session.
        statsListener.onPlayState(3);
        mediaHandler.removeMessages(7);
        // needStats from message 7 opens a new session before playing.
        if (needStats) {
            statsListener.onPlayStart(curSourceIndex, mediaData, getSourceType(), playData.getShare_id());
        }
        // With no URI loaded, playVideo loads it; otherwise the player restarts and the statistics
        // uploads run.
        if (mVideoView.getVideoUri() == null) {
            playVideo();
        } else {
            mVideoView.start();
            if (needStats) {
                JCStatisticsManager.getInstance();
                JCStatisticsManager.openActionUpload2();
                statsStopped = false;
                statsListener.onPlayProgress(0, mVideoView.getCurrentPosition(), mVideoView.getDuration());
                JCStatisticsManager.getInstance();
                JCStatisticsManager.playActionUpload2();
            }
        }
        // Cleared so the next resume reopens nothing.
        needStats = false;
    }

    /**
     * Static with a weak reference, so delayed messages do not keep the fragment alive; once it is
     * collected, messages are ignored.
     */
    static final class MediaHandler extends Handler {
        WeakReference<MediaFragment> fragmentRef;

        public MediaHandler(MediaFragment mediaFragment) {
            fragmentRef = new WeakReference<>(mediaFragment);
        }

        @Override
        public final void handleMessage(Message msg) {
            // A null message or a collected fragment does nothing.
            MediaFragment fragment = fragmentRef.get();
            if (fragment != null && msg != null) {
                switch (msg.what) {
                    // 1 hides the trial text.
                    case 1: // 隐藏试看文案
                        fragment.tvTryText.setVisibility(View.GONE);
                        break;
                    case 2: // 试看结束, 显示收费卡
                        // 2 pauses, hides the sliding card and shows the full charge overlay, with
                        // the no-network text when neither network is connected.
                        if (fragment.mVideoView != null) {
                            fragment.mVideoView.pause();
                            fragment.llChargeTip.setVisibility(View.GONE);
                            NetworkInfo mobNetInfo = fragment.connectivityManager
                                    .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                            NetworkInfo wifiInfo = fragment.connectivityManager
                                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                            fragment.rlNetworkState.setVisibility(View.VISIBLE);
                            fragment.rlNetworkState.setClickable(false);
                            if (mobNetInfo != null && mobNetInfo.isConnected()
                                    || wifiInfo != null && wifiInfo.isConnected()) {
                                fragment.tvNoNetwork.setVisibility(View.GONE);
                                fragment.tvChargeTip.setVisibility(View.VISIBLE);
                                fragment.btBuynow.setVisibility(View.VISIBLE);
                                // Both product kinds show both buttons; only video shows the movie
                                // button; only member shows the member button; with neither, the
                                // connected case leaves the member button shown.
                                if (fragment.bothProducts) {
                                    fragment.btBuynow.setVisibility(View.VISIBLE);
                                    fragment.btBuyMovie.setVisibility(View.VISIBLE);
                                } else if (fragment.videoProducts.size() > 0) {
                                    fragment.btBuynow.setVisibility(View.GONE);
                                    fragment.btBuyMovie.setVisibility(View.VISIBLE);
                                } else if (fragment.memberProducts.size() > 0) {
                                    fragment.btBuynow.setVisibility(View.VISIBLE);
                                    fragment.btBuyMovie.setVisibility(View.GONE);
                                }
                            } else {
                                fragment.tvNoNetwork.setVisibility(View.VISIBLE);
                                fragment.tvChargeTip.setVisibility(View.VISIBLE);
                                if (fragment.bothProducts) {
                                    fragment.btBuynow.setVisibility(View.VISIBLE);
                                    fragment.btBuyMovie.setVisibility(View.VISIBLE);
                                } else if (fragment.videoProducts.size() > 0) {
                                    fragment.btBuynow.setVisibility(View.GONE);
                                    fragment.btBuyMovie.setVisibility(View.VISIBLE);
                                } else if (fragment.memberProducts.size() > 0) {
                                    fragment.btBuynow.setVisibility(View.VISIBLE);
                                    fragment.btBuyMovie.setVisibility(View.GONE);
                                }
                            }
                        }
                        break;
                    case 3: // 试看中, 继续播放
                        // 3 resumes the preview and shows the small charge card instead of the
                        // overlay.
                        if (fragment.mVideoView != null) {
                            fragment.resumePlayback();
                            fragment.llChargeTip.setVisibility(View.VISIBLE);
                            fragment.rlNetworkState.setVisibility(View.GONE);
                            fragment.tvChargeTip.setVisibility(View.GONE);
                            fragment.btBuynow.setVisibility(View.GONE);
                            fragment.btBuyMovie.setVisibility(View.GONE);
                        }
                        break;
                    case 4: // 自动播放第一个推荐
                        // 4 plays the first recommendation unless recommendEnabled was cleared.
                        if (fragment.recommendEnabled) {
                            fragment.playRecommend(0);
                        }
                        break;
                    case 7: // 暂停超时, 结束本次统计
                        // 7 closes the statistics session only if still paused after a minute, and
                        // flags the next resume to reopen it.
                        if (fragment.mVideoView != null && !fragment.mVideoView.isPlaying()) {
                            fragment.needStats = true;
                            fragment.statsListener.onPlayState(3);
                            if (fragment.playState == 3) {
                                fragment.statsListener.onPlayState(8);
                            }
                            fragment.statsListener.onPlayProgress(6, fragment.mVideoView.getCurrentPosition(),
                                    fragment.mVideoView.getDuration());
                            JCStatisticsManager.getInstance();
                            JCStatisticsManager.playQosUpload2();
                            fragment.statsStopped = true;
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Inner class so it can call checkNetwork; registered and unregistered with the fragment's
     * view lifecycle.
     */
    final class NetworkReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // Every connectivity change reruns the full network check.
            MediaFragment.this.checkNetwork();
        }
    }

    /**
     * XMPP casts go through CastMessageSender; DLNA casts use DlnaManager and DlnaClient.
     */
    enum CastType {
        CAST_TYPE_XMPP,
        CAST_TYPE_DLNA
    }
}
