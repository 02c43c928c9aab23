/*
 * Bridges the call library (LibMain, LiveMain) with XMPP signalling and push delivery, as one
 * instance shared across the process. Incoming call messages arrive as EventBus UserLoginEvent
 * objects; onUserEvent records or drops the sender's ComNode in remoteNodeList, keyed by room id.
 * Library events come back through callback, which finds the peer in that map and sends it the
 * shared GlobalData CallBean as JSON with a numeric message type. setNemoSdk must run first, since
 * it registers callback and sets myJid. For the live flow, getTvjid finds online TV jids and
 * starts room creation; receiveCreateRoomMsg takes a LiveBean event and, once a TV jid is known,
 * calls creatLiveAndsendXmpp to start or stop the stream and tell the TV.
 */
package com.zalritix.videoplus.client.videocall;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.galtetia.bj.base.http.HttpUtils;
import com.galtetia.bj.base.http.builder.PostStringBuilder;
import com.galtetia.bj.base.util.CachePrefs;
import com.galtetia.bj.base.util.StringUtils;
import com.galtetia.bj.calllib.activity.ReturnHomeActivity;
import com.galtetia.bj.calllib.bean.LiveBean;
import com.galtetia.bj.calllib.common.GlobalData;
import com.galtetia.bj.calllib.common.GlobalDef;
import com.galtetia.bj.calllib.common.LibMain;
import com.galtetia.bj.calllib.common.LiveMain;
import com.galtetia.bj.calllib.contant.UrlConfig;
import com.galtetia.bj.calllib.data.CallBean;
import com.galtetia.bj.calllib.data.Meeting;
import com.galtetia.bj.calllib.data.Result;
import com.galtetia.bj.calllib.data.User;
import com.galtetia.bj.calllib.dialog.Loading;
import com.zalritix.msg.xmpp.ComNode;
import com.zalritix.msg.xmpp.Message;
import com.zalritix.videoplus.client.ApiSubscriber;
import com.zalritix.videoplus.client.App;
import com.zalritix.videoplus.client.MainActivity;
import com.zalritix.videoplus.client.core.api.FamilyTvRepository;
import com.zalritix.videoplus.client.core.api.ResponseCallback;
import com.zalritix.videoplus.client.core.bean.JsonBaseResult;
import com.zalritix.videoplus.client.core.bean.familytv.Devices;
import com.zalritix.videoplus.client.core.bean.login.UserInfoBean;
import com.zalritix.videoplus.client.core.bean.person.FriendBean;
import com.zalritix.videoplus.client.core.dao.FriendDbManager;
import com.zalritix.videoplus.client.core.dao.UserInfoDbManager;
import com.zalritix.videoplus.client.core.retrofit.IMCApi;
import com.zalritix.videoplus.client.core.retrofit.RetrofitClient;
import com.zalritix.videoplus.client.greendao.FriendBeanDao;
import com.zalritix.videoplus.client.push.NotificationManager;
import com.zalritix.videoplus.client.push.RMessageReceiver;
import com.zalritix.videoplus.client.utils.NetworkUtils;
import com.zalritix.videoplus.client.utils.ServerConfig;
import com.zalritix.videoplus.client.utils.ToastUtils;
import com.zalritix.videoplus.client.xmpp.XmppManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 视频通话
 */
public class VideoCallManager {
    private static final String TAG = "VideoCallManager";
    /**
     * Context given to the first getInstance call; used for toasts, starting ReturnHomeActivity,
     * clearing notifications and the activity check, and set to null in onDestroy.
     */
    private Context mContext;

    /**
     * Singleton holder; onDestroy resets it to null so the next getInstance builds a fresh
     * instance that registers with EventBus again.
     */
    private static VideoCallManager videoCallManager;
    /**
     * Maps room id to the remote peer's node. onUserEvent writes it, the callback methods read it,
     * and entries are removed when a call ends. Being a ConcurrentHashMap, a null room id or node
     * makes put, get or remove throw NullPointerException.
     */
    private Map<String, ComNode> remoteNodeList = new ConcurrentHashMap<>();

    private VideoCallManager(Context context) {
        // Registration is what lets the @Subscribe methods onUserEvent and receiveCreateRoomMsg
        // receive events; onDestroy undoes it.
        EventBus.getDefault().register(this);
        mContext = context;
    }

    /**
     * Lazily creates the instance; the context is used only on the first call, and later calls
     * return the existing instance and ignore their argument.
     */
    public static VideoCallManager getInstance(Context context) {
        if (videoCallManager == null) {
            videoCallManager = new VideoCallManager(context);
        }
        return videoCallManager;
    }

    /**
     * Returns null before the first getInstance call and after onDestroy.
     */
    public static VideoCallManager getManager() {
        return videoCallManager;
    }

    public void onDestroy() {
        // Unregisters first so no event reaches the instance while its context and the library
        // listener are being cleared.
        EventBus.getDefault().unregister(this);
        videoCallManager = null;
        LibMain.getInstance().setSendXmppMsgListener(null);
        mContext = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(UserLoginEvent userLoginEvent) {
        Log.i(TAG, "onUserEvent: TabActiivty ");
        if (userLoginEvent.getTag() == 3) {
            Log.d(TAG, "onUserEvent() called with: event = [" + userLoginEvent.getJsonData() + "]");
            String json = userLoginEvent.getJsonData();
            if (!TextUtils.isEmpty(json)) {
                CallBean callBean = new Gson().fromJson(json, CallBean.class);
                FriendDbManager friendDbManager = FriendDbManager.getInstance();
                String phoneNo = callBean.phoneNum;
                // greenDAO unique() returns null when no friend has this phone number and throws
                // when more than one does.
                FriendBean friendBean = friendDbManager.dao.queryBuilder()
                        .where(FriendBeanDao.Properties.PhoneNo.eq(phoneNo)).unique();
                ComNode comNode = userLoginEvent.getComNode();
                if (friendBean != null) {
                    // A known friend's locally stored nickname replaces the one that came in the
                    // message.
                    callBean.nickName = friendBean.getNickName();
                } else {
                    userLoginEvent.getType();
                }
                if (userLoginEvent.getType() == 54 || userLoginEvent.getType() == 53 || userLoginEvent.getType() == 56 || userLoginEvent.getType() == 57) {
                    remoteNodeList.remove(callBean.roomId);
                } else {
                    remoteNodeList.put(callBean.roomId, comNode);
                }
                // The library is told about the message only while MainActivity exists; otherwise
                // only remoteNodeList changes.
                if (RMessageReceiver.isActivityExist(mContext, MainActivity.class)) {
                    LibMain.getInstance().revXmppMsg(mContext, new Gson().toJson(callBean), userLoginEvent.getType());
                }
            }
        }
    }

    /**
     * Starts an outgoing call. It shows a dialog, builds the caller from the current user and the
     * callee from the arguments, and registers a keep-calling hook. Then it asks LibMain to create
     * the meeting; on success a type 58 push is sent through Retrofit, with childUid as the
     * receiver uid.
     */
    public void creatMeetingAndsendXmpp(Context context, String strNickName, final String toJid, String facePicUrl, String phoneNum, long childUid) {
        // Dismissed in onDone whatever the result, so the dialog closes on both success and
        // failure.
        final ProgressDialog dialog = showDialog(context, "", "拨号中...");
        final UserInfoBean userBean = UserInfoDbManager.getInstance().getCurrentUser();
        Context applicationContext = context.getApplicationContext();
        // 初始化
        User caller = new User();
        caller.setDisplayName(userBean.getNickName());
        caller.setCellPhone(userBean.getPhoneNo());
        caller.setProfilePicture(userBean.getFaceImg());

        User callee = new User();
        callee.setDisplayName(strNickName);
        callee.setProfilePicture(facePicUrl);
        callee.setCellPhone(phoneNum);
        LibMain.getInstance().setInviteCallCallback(new LibMain.InviteCallCallback() {
            @Override
            public void keepCalling() {
                Log.i(TAG, "keepCalling ..............................................");
                // Each keepCalling re-sends the shared CallBean to toJid as type 55, with msgType
                // set to match.
                GlobalData.getInstance().getCallBean().msgType = 55;
                createandSendMessage(55, userBean.getJid(), toJid, new Gson().toJson(GlobalData.getInstance().getCallBean()));
            }
        });

        //创建会议
        LibMain.getInstance().startOutgoingCall(applicationContext, new LibMain.CreateMeetingCallback() {
            @Override
            public void onDone(Meeting meeting, Result result) {
                dialog.dismiss();
                if (result.isSucceed()) {
                    Log.i(TAG, "onCreateMeetingResult: " + meeting + " , Result: " + result);
                    // A null or blank password becomes "无"; the value is used only in the log line
                    // below.
                    String password = (meeting.getPassword() == null || meeting.getPassword().trim().length() <= 0)
                            ? "无"
                            : meeting.getPassword();
                    // Set before getPushMessage runs because that method reads msgType into
                    // oldMsgType, which here becomes "58".
                    GlobalData.getInstance().getCallBean().msgType = 58;
                    sendPushMessage(getPushMessage(58, userBean.getJid(), childUid + "", userBean.getNickName(), toJid,
                            new Gson().toJson(GlobalData.getInstance().getCallBean())));
                    Log.i(TAG, "创建会议成功, 会议号：" + meeting.getNumber() + ", 密码:" + password);
                } else {
                    Log.i(TAG, "创建会议失败: null , Result: " + result);
                    // On failure, the toast tells whether the network was unavailable, checked
                    // against App.instance rather than the call's context.
                    if (NetworkUtils.isNetworkAvailable(App.instance)) {
                        Toast.makeText(applicationContext, "拨号失败!", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(applicationContext, "网络未连接!", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }, caller, callee);
    }

    /**
     * Empty title or message is not set; the indeterminate dialog is shown at once and returned so
     * the caller can dismiss it.
     */
    public ProgressDialog showDialog(Context context, String title, String msg) {
        ProgressDialog dialog = new ProgressDialog(context);
        if (!TextUtils.isEmpty(title)) {
            dialog.setTitle(title);
        }
        if (!TextUtils.isEmpty(msg)) {
            dialog.setMessage(msg);
        }
        dialog.setIndeterminate(true);
        dialog.show();
        return dialog;
    }


    /**
     * Listener given to LibMain in setNemoSdk. Each method takes the room id from a CallBean,
     * looks up the peer, sets msgType and sends an XMPP message; if no peer is stored, nothing is
     * sent. hangup, remoteHangup, remoteRefuse and thirdRefuse also remove the room entry, while
     * canceled, remoteAccept and remoteRing keep it.
     */
    LibMain.SendXmppCallback callback = new LibMain.SendXmppCallback() {
        @Override
        public void hangup(boolean isRemote) {

            CallBean callBean = GlobalData.getInstance().getCallBean();
            // Only hangup and canceled allow a missing CallBean; the methods below them
            // dereference it directly and need it to exist.
            if (callBean != null) {
                mRemoteNode = remoteNodeList.get(callBean.roomId);
                Log.i(TAG, "ready to send xmpp hangup to remote, myJid:" + myJid + " mCuControlMsg:" + mRemoteNode
                        + new Gson().toJson(callBean));
                if (mRemoteNode != null) {
                    Log.i(TAG, " toJid:" + mRemoteNode.getJid());

                    callBean.msgType = 57;
                    // The body always carries msgType 57, but the message type is 54 for a remote
                    // hangup and 57 otherwise; with isRemote true, type 54 is sent with body
                    // msgType 57.
                    createandSendMessage(isRemote ? 54 : 57, myJid, mRemoteNode.getJid(),
                            new Gson().toJson(callBean));
                    remoteNodeList.remove(callBean.roomId);
                    Log.i(TAG, "hangup... remoteNodeList size:" + remoteNodeList.size());
                }
            }
        }

        @Override
        public void canceled() {
            CallBean callBean = GlobalData.getInstance().getCallBean();
            if (callBean != null) {
                mRemoteNode = remoteNodeList.get(callBean.roomId);
                Log.i(TAG, "ready to send xmpp hangup to remote, myJid:" + myJid + " mCuControlMsg:" + mRemoteNode
                        + new Gson().toJson(callBean));
                if (mRemoteNode != null) {
                    Log.i(TAG, " toJid:" + mRemoteNode.getJid());

                    // Cancel sends type 56 but leaves the room's peer in remoteNodeList.
                    callBean.msgType = 56;
                    createandSendMessage(56, myJid, mRemoteNode.getJid(),
                            new Gson().toJson(callBean));
                }
            }
        }

        @Override
        public void remoteAccept() {
            CallBean callBean = GlobalData.getInstance().getCallBean();
            // No null check here, so GlobalData must hold a CallBean when the library reports an
            // accept.
            mRemoteNode = remoteNodeList.get(callBean.roomId);
            if (mRemoteNode != null) {
                callBean.msgType = 52;
                createandSendMessage(52, myJid, mRemoteNode.getJid(),
                        new Gson().toJson(callBean));
            }
        }

        @Override
        public void getPushId() {
            // Only clears the video call notification; no message is sent.
            NotificationManager.clearVideoCallNotification(mContext);
        }

        @Override
        public void remoteHangup() {
            CallBean callBean = GlobalData.getInstance().getCallBean();
            mRemoteNode = remoteNodeList.get(callBean.roomId);
            if (mRemoteNode != null) {
                callBean.msgType = 54;
                createandSendMessage(54, myJid, mRemoteNode.getJid(),
                        new Gson().toJson(callBean));
                // Removed after sending, since the send above still needs the peer's jid.
                remoteNodeList.remove(callBean.roomId);
                Log.i(TAG, "remotehangup... remoteNodeList size:" + remoteNodeList.size());
            }
        }

        @Override
        public void remoteRefuse() {
            CallBean callBean = GlobalData.getInstance().getCallBean();
            mRemoteNode = remoteNodeList.get(callBean.roomId);
            if (mRemoteNode != null) {
                callBean.msgType = 53;
                createandSendMessage(53, myJid, mRemoteNode.getJid(),
                        new Gson().toJson(callBean));
                remoteNodeList.remove(callBean.roomId);
                Log.i(TAG, "remotehangup... remoteNodeList size:" + remoteNodeList.size());
            }
        }

        @Override
        public void remoteRing() {
            CallBean callBean = GlobalData.getInstance().getCallBean();
            mRemoteNode = remoteNodeList.get(callBean.roomId);
            if (mRemoteNode != null) {
                callBean.msgType = 51;
                createandSendMessage(51, myJid, mRemoteNode.getJid(),
                        new Gson().toJson(callBean));
            }
        }

        @Override
        public void thirdRefuse(CallBean callBean) {
            // Uses the CallBean passed in, not the shared one, so the room lookup and body come
            // from that bean.
            mRemoteNode = remoteNodeList.get(callBean.roomId);
            if (mRemoteNode != null) {
                callBean.msgType = 53;
                createandSendMessage(53, myJid, mRemoteNode.getJid(),
                        new Gson().toJson(callBean));
                remoteNodeList.remove(callBean.roomId);
                Log.i(TAG, "remotehangup... remoteNodeList size:" + remoteNodeList.size());
            }
        }

        @Override
        public void sendHeartBeat(List<String> jidList) {
            jidList.forEach((s) -> {
                String jid = ("p" + UserInfoDbManager.getInstance().getCurrentUid() + "@im.example");
                String toJid = TextUtils.isEmpty(s) ? jid : s;
                GlobalData.getInstance().getCallBean().isHeartBeat = true;
                createandSendMessage(60, getFromJid(), toJid, new Gson().toJson(GlobalData.getInstance().getCallBean()));
                Log.i(TAG, "callbeanWithPassword :" + GlobalData.getInstance().getCallBean().toString());
            });
        }

        @Override
        public void sendSwitchVideoCall(List<String> jidList) {
            // Each jid goes through sendLiveXmpp as type 62; a null LiveBean is fine there because
            // that branch never reads it.
            jidList.forEach(s -> sendLiveXmpp(getFromJid(), s, 62, null));
        }

        @Override
        public void sendLiveRequest(List<String> jidList, LiveBean liveBean) {
            // Type 60 reads the LiveBean's push URL, live cid and create flag, so liveBean must
            // not be null.
            jidList.forEach(s -> sendLiveXmpp(getFromJid(), s, 60, liveBean));
        }
    };

    /**
     * Sender jid for the callback messages; null until setNemoSdk runs.
     */
    private String myJid;
    /**
     * Scratch field overwritten by every callback lookup; it holds only the most recent peer
     * found.
     */
    private ComNode mRemoteNode = null;

    /**
     * Hands the call library the Blink servers and the live channel service of the stored boot
     * config, registers the listeners and the local user with LibMain and caches myJid. The
     * callback sends nothing useful until this has run.
     */
    public void setNemoSdk() {
        // Blink server values default to empty when not stored; the live channel defaults to the
        // library's base URL.
        GlobalDef.BLINK_SERVER_URL = ServerConfig.getStoredValue("BIMS_BLINK_SERVER", "");
        GlobalDef.BLINK_CMP_SERVER_URL = ServerConfig.getStoredValue("BIMS_BLINK_CMP", "");
        GlobalDef.BLINK_SNIFFER_SERVER_URL = ServerConfig.getStoredValue("BIMS_BLINK_SNIFFER", "");
        GlobalDef.LIVE_SERVER_URL = ServerConfig.getStoredValue("BIMS_LIVE_CHANNEL", UrlConfig.URL.BASE_URL);
        GlobalDef.LIVE_APP_KEY = ServerConfig.getStoredValue("BIMS_LIVE_APPKEY", "");
        GlobalDef.LIVE_APP_SECRET = ServerConfig.getStoredValue("BIMS_LIVE_APPSECRET", "");
        LibMain.getInstance().setListener();
        UserInfoBean userBean = UserInfoDbManager.getInstance().getCurrentUser();
        // 初始化
        User caller = new User();
        caller.setDisplayName(userBean.getNickName());
        caller.setCellPhone(userBean.getPhoneNo());
        caller.setProfilePicture(userBean.getFaceImg());
        LibMain.getInstance().setUser(caller);
        // Cached before the callback is registered on the next line, so the first callback already
        // has a sender jid.
        myJid = userBean.getJid();
        LibMain.getInstance().setSendXmppMsgListener(callback);
    }

    private String fromJid;

    /**
     * Caches the first non-null jid and keeps it; a later user switch does not change it, while a
     * null jid is re-read on the next call.
     */
    private String getFromJid() {
        UserInfoBean userBean = UserInfoDbManager.getInstance().getCurrentUser();
        if (fromJid == null) {
            fromJid = userBean.getJid();
        }
        return fromJid;
    }

    /**
     * Sends a live-stream control message. It returns without sending when the uid is 0, and an
     * empty toJid falls back to the user's own jid. Caller and callee are both built from the
     * current user, with the callee phone read from the "intent_curmobile" cache. Types other than
     * 60 and 62 send nothing.
     */
    public void sendLiveXmpp(String fromJid, String toJid, int type, LiveBean liveBean) {
        if (UserInfoDbManager.getInstance().getCurrentUid() == 0) {
            Log.i(TAG, "uid为空");
            return;
        }
        String jid = ("p" + UserInfoDbManager.getInstance().getCurrentUid() + "@im.example");
        toJid = TextUtils.isEmpty(toJid) ? jid : toJid;
        UserInfoBean userBean = UserInfoDbManager.getInstance().getCurrentUser();
        String strNickName = userBean.getNickName();
        String facePicUrl = userBean.getFaceImg();
        String phoneNum = userBean.getPhoneNo();

        // 初始化
        User caller = new User();
        caller.setDisplayName(strNickName);
        caller.setProfilePicture(facePicUrl);
        caller.setCellPhone(phoneNum);

        User callee = new User();
        callee.setDisplayName(userBean.getNickName());
        callee.setCellPhone(CachePrefs.getInstance().getString("intent_curmobile"));
        callee.setProfilePicture(userBean.getFaceImg());

        switch (type) {
            case 60://创建房间
                GlobalData.getInstance().getCallBean().msgType = 60;
                GlobalData.getInstance().getCallBean().pushUrl = liveBean.getPushUrl();
                GlobalData.getInstance().getCallBean().liveCid = liveBean.getLiveCid();
                GlobalData.getInstance().getCallBean().isHeartBeat = false;
                // msgType stays 60 in the body, but a LiveBean that is not creating a room is sent
                // as type 63.
                createandSendMessage(liveBean.isCreateRoom() ? 60 : 63, fromJid, toJid, new Gson().toJson(GlobalData.getInstance().getCallBean()));
                Log.i(TAG, "callbeanWithPassword :" + GlobalData.getInstance().getCallBean().toString());

                break;
            case 62://切换视频通话
                GlobalData.getInstance().getCallBean().msgType = 62;
                GlobalData.getInstance().getCallBean().pushUrl = "";
                GlobalData.getInstance().getCallBean().isHeartBeat = false;
                Log.i(TAG, "callbean :" + GlobalData.getInstance().getCallBean().toString());
                // Needed because toJid is reassigned above and so cannot be captured by the
                // anonymous callback; fromJid is never reassigned and is captured directly.
                final String finalToJid = toJid;
                LiveMain.getInstance().pushSwitchVideoCall(true, mContext, new LibMain.CreateMeetingCallback() {
                    @Override
                    public void onDone(Meeting meeting, Result result) {
                        if (result.isSucceed()) {
                            // The switch message goes out only after LiveMain reports success; a
                            // failure sends nothing and is not logged.
                            createandSendMessage(62, fromJid, finalToJid, new Gson().toJson(GlobalData.getInstance().getCallBean()));
                            Log.i(TAG, "callbeanWithPassword :" + GlobalData.getInstance().getCallBean().toString());
                        }
                    }
                }, callee, caller);
                break;
        }
    }

    /**
     * Fields from the latest LiveBean event; creatLiveAndsendXmpp reads them, and createRoom
     * decides between starting the stream and stopping it.
     */
    private LiveBean mLiveBean;
    private String pushUrl;
    private String mPullUrl;
    private boolean createRoom;
    private String mLiveCid;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveCreateRoomMsg(LiveBean liveBean) {
        UserInfoBean userBean = UserInfoDbManager.getInstance().getCurrentUser();
        Log.i(TAG, "hhy--liveBean-->" + liveBean.toString());
        mLiveBean = liveBean;
        pushUrl = liveBean.getPushUrl();
        mPullUrl = liveBean.getPullUrl();
        createRoom = liveBean.isCreateRoom();
        mLiveCid = liveBean.getLiveCid();
        Log.i(TAG, "hhy-----createRoom" + createRoom);
        if (!TextUtils.isEmpty(mTvJid)) {
            Log.i(TAG, "hhy-----tvjid" + mTvJid);
            creatLiveAndsendXmpp(userBean.getJid(), mTvJid);
        }

    }

    /**
     * mTvJid is the last online TV found; tvJidList holds every one found and is passed to
     * ReturnHomeActivity.
     */
    private String mTvJid;
    private ArrayList<String> tvJidList = new ArrayList<>();

    /**
     * Loads the TV list for the current uid. Only the first owner whose relation type is
     * DEFAULTUSER is scanned, because of the break after its loop. A TV counts when its jid is
     * non-empty and its state contains "ONLINE" or equals "TOGETHER_DIFF_NET" ignoring case. For
     * TVs A ONLINE, B OFFLINE and C TOGETHER_DIFF_NET, the list is [A, C] and mTvJid is C.
     */
    public void getTvjid() {
        Log.i(TAG, "User Uid :" + UserInfoDbManager.getInstance().getCurrentUid());
        // Cleared before the request so TVs from an earlier scan are not kept.
        tvJidList.clear();
        new FamilyTvRepository().loadTvList(new ResponseCallback<Devices>() {
            @Override
            public void onResponse(Devices devices) {
                Log.i(TAG, "device:" + devices.toString());
                // Only code "0" counts as success; any other code shows the failure toast.
                if (devices.getCode().equals("0")) {
                    List<Devices.OwnerListBean> ownerList = devices.getOwnerList();
                    if (ownerList == null) {
                        ToastUtils.showToast(mContext, "对方电视端未登录!");
                        return;
                    }
                    // Reset only after the owner list is present, so the null-list return above
                    // leaves an earlier jid in place.
                    mTvJid = null;
                    for (Devices.OwnerListBean ownerListBean : ownerList) {
                        Log.i(TAG, "1----------------->" + ownerListBean.toString());
                        if (!"DEFAULTUSER".equals(ownerListBean.getRelationType())) {
                            continue;
                        }
                        List<Devices.OwnerListBean.TvListBean> tvList = ownerListBean.getTvList();
                        Log.i(TAG, "2----------------->" + tvList.toString());
                        Log.i(TAG, "3----------------->" + tvList.size());
                        for (Devices.OwnerListBean.TvListBean tvBean : tvList) {
                            Log.i(TAG, "scan T tvjid:" + tvBean.getTvJid());
                            if (!TextUtils.isEmpty(tvBean.getTvJid())) {
                                Log.i(TAG, "scan tvjid:" + tvBean.getTvJid());
                                if (tvBean.getState().contains("ONLINE") || tvBean.getState()
                                        .equalsIgnoreCase("TOGETHER_DIFF_NET")) {
                                    mTvJid = tvBean.getTvJid();
                                    Log.i(TAG, "tvjis:" + mTvJid);
                                    tvJidList.add(mTvJid);
                                }
                            }
                        }
                        break;
                    }
                    if (TextUtils.isEmpty(mTvJid)) {
                        ToastUtils.showToast(mContext, "对方电视端未登录!");
                    } else {
                        Log.i(TAG, "创建房间--------------------->");
                        // Posted to the main-looper handler so the loading dialog is shown on the
                        // UI thread whatever thread runs this response.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                Loading.showUploadPicture(mContext, "回家看看", "正在加载中...");

                            }
                        });

                        LiveMain.getInstance().createRoom(false);
                    }
                } else {
                    ToastUtils.showToast(mContext, "获取电视信息失败!");
                }
            }

            @Override
            public void onFailure(String error) {
                ToastUtils.showToast(mContext, "获取电视信息失败!");

            }
        }, "default", UserInfoDbManager.getInstance().getCurrentUid());

    }

    /**
     * Main-thread handler used to show and close the Loading dialog from callbacks.
     */
    Handler handler = new Handler(Looper.getMainLooper());


    /**
     * Uses the fields set by receiveCreateRoomMsg. When createRoom is true, it starts the push
     * stream; on success it closes Loading, opens ReturnHomeActivity and sends type 60. When
     * false, it closes Loading and sends stop type 63 at once without calling LiveMain. A uid of 0
     * shows a toast and sends nothing.
     */
    public void creatLiveAndsendXmpp(String fromJid, String toJid) {
        if (UserInfoDbManager.getInstance().getCurrentUid() == 0) {
            Toast.makeText(mContext, "对方无法接通...", Toast.LENGTH_LONG).show();
            return;
        }
        String jid = ("p" + UserInfoDbManager.getInstance().getCurrentUid() + "@im.example");
        toJid = TextUtils.isEmpty(toJid) ? jid : toJid;
        UserInfoBean userBean = UserInfoDbManager.getInstance().getCurrentUser();
        String strNickName = userBean.getNickName();
        String facePicUrl = userBean.getFaceImg();
        String phoneNum = userBean.getPhoneNo();
        // 初始化
        User callee = new User();
        callee.setDisplayName(strNickName);
        callee.setProfilePicture(facePicUrl);
        callee.setCellPhone(phoneNum);

        User caller = new User();
        caller.setDisplayName(userBean.getNickName());
        caller.setCellPhone(CachePrefs.getInstance().getString("intent_curmobile"));
        caller.setProfilePicture(userBean.getFaceImg());
        // The start branch copies the stored push URL and live cid into the shared bean; the stop
        // branch clears pushUrl.
        if (createRoom) {
            GlobalData.getInstance().getCallBean().msgType = 60;
            GlobalData.getInstance().getCallBean().pushUrl = pushUrl;
            GlobalData.getInstance().getCallBean().liveCid = mLiveCid;
            GlobalData.getInstance().getCallBean().isHeartBeat = false;
        } else {
            GlobalData.getInstance().getCallBean().isHeartBeat = false;
            GlobalData.getInstance().getCallBean().msgType = 63;
            GlobalData.getInstance().getCallBean().pushUrl = "";
            GlobalData.getInstance().getCallBean().isHeartBeat = false;
        }
        Log.i(TAG, "callbean :" + GlobalData.getInstance().getCallBean().toString());
        final String finalToJid = toJid;
        if (createRoom) {
            LiveMain.getInstance().pushStreamLiveing(false, mContext, new LibMain.CreateMeetingCallback() {
                @Override
                public void onDone(Meeting meeting, Result result) {
                    if (result.isSucceed()) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (Loading.isShowing()) {
                                    Loading.close();
                                }
                            }
                        });
                        Intent intent = new Intent(mContext, ReturnHomeActivity.class);
                        intent.putExtra("pullUrl", mPullUrl);
                        intent.putExtra("user", new Gson().toJson(callee));
                        intent.putExtra("live", new Gson().toJson(mLiveBean));
                        intent.putStringArrayListExtra("tvJid", tvJidList);
                        mContext.startActivity(intent);
                        // createRoom is read again when the callback runs, so a LiveBean event
                        // arriving in between decides between 60 and 63.
                        createandSendMessage(createRoom ? 60 : 63, fromJid, finalToJid, new Gson().toJson(GlobalData
                                .getInstance().getCallBean()));
                        Log.i(TAG, "callbeanWithPassword :" + GlobalData.getInstance().getCallBean().toString());
                    } else {
                        // 创建会议失败
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (Loading.isShowing()) {
                                    Loading.close();
                                }
                            }
                        });
                        Toast.makeText(mContext, "小鱼会议室创建失败", Toast.LENGTH_SHORT).show();
                        Log.i(TAG, "创建会议失败: null , Result: " + result);
                    }
                }
            }, caller, callee);

        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (Loading.isShowing()) {
                        Loading.close();
                    }
                }
            });
            Log.i(TAG, "发送停止回家看看信息");
            // Sent to toJid after the empty-value fallback, i.e. the user's own jid when no TV jid
            // was given.
            createandSendMessage(63, fromJid, toJid, new Gson().toJson(GlobalData.getInstance().getCallBean()));
            Log.i(TAG, "callbeanWithPassword :" + GlobalData.getInstance().getCallBean().toString());

        }

    }

    /**
     * Static, so it uses no instance state. An empty toJid is dropped with a log line. Otherwise
     * it builds one Message with a single recipient, empty uid and nickname fields, subject
     * "xiaoyu" and the given JSON as body, and hands it to XmppManager.
     */
    private static void createandSendMessage(int type, String fromJid, String toJid, String
            callbeanWithPassword) {
        if (StringUtils.isEmpty(toJid)) {
            Log.i(TAG, "toJID不能为空");
            return;
        }
        Message msg = new Message();
        ComNode from = new ComNode();
        from.setJid(fromJid);
        from.setUid("");
        from.setNickname("");

        ComNode to = new ComNode();
        to.setJid(toJid);
        to.setUid("");
        to.setNickname("");
        ComNode[] tos = new ComNode[1];
        tos[0] = to;

        msg.setFrom(from);
        msg.setTo(tos);
        msg.setType(type);
        msg.setSubject("xiaoyu");
        msg.setBody(callbeanWithPassword);
        Log.i(TAG, "msg: " + msg.toString());
        XmppManager.getInstance().sendMessage(msg);

    }

    /**
     * Builds a push message as a JSON string. Any JSONException is swallowed, so a failing put
     * leaves that field out rather than aborting. The sender uid field holds the user's jid, and
     * type is written as a string.
     */
    public String getPushSendMessage(int type, String fromJid, String
            childUid, String nickName, String toJid, String callbeanWithPassword) {
        UserInfoBean userBean = UserInfoDbManager.getInstance().getCurrentUser();
        JSONObject msg = new JSONObject();
        JSONObject from = new JSONObject();
        try {
            from.put("uid", userBean.getJid() + "");
            from.put("nickname", userBean.getNickName());
            from.put("jid", fromJid);

        } catch (JSONException e) {
        }

        JSONArray tos = new JSONArray();
        JSONObject to = new JSONObject();
        try {
            to.put("uid", childUid);
            to.put("nickname", nickName);
            to.put("jid", toJid);

        } catch (JSONException e) {
        }
        try {
            tos.put(to);
            msg.put("from", from);
            msg.put("to", tos);
            msg.put("type", String.valueOf(type));
            msg.put("title", userBean.getNickName());
            msg.put("summary", "请求视频通话...");
            msg.put("content", callbeanWithPassword);
            msg.put("ext", 0);
            msg.put("pubTime", "");
            // Expiry is given as a string of seconds, 86400 being one day.
            msg.put("expired", "86400");
            ServerConfig.getInstance();
            msg.put("area", ServerConfig.getConfig("BIMS_DOMAIN"));
        } catch (JSONException e) {
        }
        Log.i(TAG, "msg: " + msg.toString());
        return msg.toString();


    }

    /**
     * Builds the string map for the Retrofit push. Meeting number, password, msgType, phone and
     * room id come from the shared CallBean, whose meeting must be set or getNumber throws.
     * senderUid is the current user's numeric uid as text.
     */
    public HashMap<String, String> getPushMessage(int type, String
            fromJid, String childUid, String nickName, String toJid, String callbeanWithPassword) {
        UserInfoBean userBean = UserInfoDbManager.getInstance().getCurrentUser();
        CallBean callBeans = GlobalData.getInstance().getCallBean();
        long uid = userBean.getUid();
        HashMap<String, String> msg = new HashMap<>();
        msg.put("actionType", "videoCall");
        msg.put("senderUid", "" + uid);
        msg.put("receiverUids", childUid);
        msg.put("senderJid", fromJid);
        msg.put("receiverJids", toJid);
        msg.put("nickName", userBean.getNickName());
        msg.put("number", callBeans.meeting.getNumber());
        msg.put("password", callBeans.meeting.getPassword());
        msg.put("oldMsgType", "" + callBeans.msgType);
        msg.put("phoneNum", callBeans.phoneNum);
        msg.put("roomId", callBeans.roomId);
        return msg;
    }

    public void sendPushMessage(HashMap<String, String> msg) {
        // Runs on the io scheduler and delivers on the main thread; ApiSubscriber handles the
        // result first, then it is only logged.
        RetrofitClient.getInstance().getImcApi().reportPushMsg(msg).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<JsonBaseResult>(IMCApi.MC.reportRongToken) {
                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        Log.i(TAG, "repsonse error:" + throwable.getMessage());
                    }

                    @Override
                    public void onNext(JsonBaseResult rongToken) {
                        super.onNext(rongToken);
                        Log.i(TAG, "repsonse :" + rongToken.toString());
                    }
                });
    }

    public void sendPushMessage(String bodys) {
        ServerConfig.getInstance();
        // The target is the BIMS_MULTISCREEN config value with "sendMessage?" appended; the body
        // is posted as given, with the URL also used as the request tag.
        String sendUrl = ServerConfig.getConfig("BIMS_MULTISCREEN") + "sendMessage?";
        Log.i(TAG, "loadUserInfo() called URL = " + sendUrl + " body:" + bodys);
        PostStringBuilder postRequestCall = HttpUtils.postString().addHeader("Content-Type", "application/json").url(sendUrl).tag(sendUrl);
        postRequestCall.content = bodys;
        postRequestCall.build().execute(pushMessageBeanCallBack);
    }

    /**
     * 发送推送消息的回调
     */
    public PushMessageBeanCallBack pushMessageBeanCallBack = new PushMessageBeanCallBack() {
        @Override
        public void onError(Call call, Exception e) {
            Log.e(TAG, "PushMessageBeanCallBack onError !");
            e.printStackTrace();
        }

        @Override
        public void onResponse(PushMessageBean response) {
            // The response is only logged; a null response is reported as an error and nothing
            // else happens.
            if (response != null) {
                Log.i(TAG, "" + response.getCode());
                Log.i(TAG, "" + response.getMessage());
            } else {
                Log.e(TAG, "PushMessageBeanCallBack response is null");
            }
        }
    };

    /**
     * 推送注册回调函数
     */
    public static PushMessageBeanCallBack mPushRegisteCallback = new PushMessageBeanCallBack() {
        @Override
        public void onError(Call call, Exception e) {
            Log.i(TAG, "网络请求失败！");
        }

        @Override
        public void onResponse(PushMessageBean response) {
            // A null registration response is ignored without any log line.
            if (response != null) {
                Log.i(TAG, "" + response.getCode());
                Log.i(TAG, "" + response.getMessage());
            }
        }
    };

    /**
     * 推送注册
     *
     * @param strUid   身份码
     * @param strJid   手机jid
     * @param strToken 区域
     * @param strRegid 推送RegId
     */
    public static void startRegiste(String strUid, String strJid, String strToken, String strRegid) {
        Log.i(TAG, "startRegiste strUid:" + strUid + " strRegid:" + strRegid);
        ServerConfig.getInstance();
        // Values are inserted as given, the token parameter is always empty, and strToken becomes
        // the area. With uid "7", regId "r", jid "j" and strToken "a", the query ends
        // "?uid=7&regId=r&jid=j&token=&area=a".
        String registeUrl = ServerConfig.getConfig("BIMS_MULTISCREEN") + "reportRegIdAndToken?uid=" + strUid + "&regId=" +
                strRegid +
                "&jid=" + strJid + "&token=" + "" + "&area=" + strToken;
        Log.i(TAG, "startRegiste strUrl:" + registeUrl);
        HttpUtils.get().url(registeUrl).tag(registeUrl).build().execute(mPushRegisteCallback);
    }

}
