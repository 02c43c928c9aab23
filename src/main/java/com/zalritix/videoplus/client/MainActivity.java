/*
 * Runs the app's main screen: a bottom tab bar whose items come from BottomNavigatePresenter, with
 * one fragment per tab kept in the content frame. showTabs builds a view per item, and each click
 * goes through updateBottomItem, which repaints the item and swaps fragments. Launch and new
 * intents can name a start tab; handleStartTab keeps it in pendingTab until the bar exists. Push
 * messages wait in MessageManager while mainState is not MAIN_INITED, and sendPendingMessage
 * reposts them. EventBus events drive the remote-control icon, the new-message dot, logout and
 * word-filter unbinding, and a family-mode check may offer to continue a program last watched on
 * the TV.
 */
package com.zalritix.videoplus.client;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.tencent.bugly.crashreport.BuglyLog;
import com.umeng.analytics.MobclickAgent;
import com.zalritix.videoplus.client.analytics.EventTracker;
import com.zalritix.videoplus.client.startup.ActivityInitializer;
import com.zalritix.videoplus.client.core.contract.navigation.BottomNavigateContract;
import com.zalritix.videoplus.client.core.contract.person.FamilyModeController;
import com.zalritix.videoplus.client.core.contract.person.LogoutContract;
import com.zalritix.videoplus.client.core.bottomnav.BottomNavigatePresenter;
import com.zalritix.videoplus.client.core.bottomnav.UnreadCountCallback;
import com.zalritix.videoplus.client.core.dao.UserInfoDbManager;
import com.zalritix.videoplus.client.core.bean.familytv.FamilyDevice;
import com.zalritix.videoplus.client.core.bean.home.BottomItemBean;
import com.zalritix.videoplus.client.core.bean.login.UserInfoBean;
import com.zalritix.videoplus.client.core.bean.person.HistoryBean;
import com.zalritix.videoplus.client.core.bean.play.PlayData;
import com.zalritix.videoplus.client.core.presenter.HistoryPresenter;
import com.zalritix.videoplus.client.core.presenter.LatestWatchedCallback;
import com.zalritix.videoplus.client.core.presenter.UserHistoryPresenter;
import com.zalritix.videoplus.client.core.view.familytv.RemoteActivity;
import com.zalritix.videoplus.client.core.view.home.ui.HomeFragment;
import com.zalritix.videoplus.client.core.view.home.ui.HotBaseFragment;
import com.zalritix.videoplus.client.core.view.home.ui.HotFragment;
import com.zalritix.videoplus.client.core.view.home.ui.WebViewFragment;
import com.zalritix.videoplus.client.core.view.live.ui.LiveFragment;
import com.zalritix.videoplus.client.core.view.load.CouponActivity;
import com.zalritix.videoplus.client.core.view.load.LoginActivity;
import com.zalritix.videoplus.client.core.view.load.WebViewActivity;
import com.zalritix.videoplus.client.core.view.person.ui.PersonFragment;
import com.zalritix.videoplus.client.core.view.play.ui.PlayDetailActivity;
import com.zalritix.videoplus.client.core.view.vod.ui.VodFragment;
import com.zalritix.videoplus.client.core.view.watchlist.ui.WatchListFragment;
import com.zalritix.videoplus.client.hadoop.EventReporter;
import com.zalritix.videoplus.client.hadoop.ZalritixClickAgent;
import com.zalritix.videoplus.client.hadoop.bean.EventBean;
import com.zalritix.videoplus.client.hlj.R;
import com.zalritix.videoplus.client.message.MessageEvent2;
import com.zalritix.videoplus.client.push.DialogManager;
import com.zalritix.videoplus.client.push.MessageBean;
import com.zalritix.videoplus.client.push.MessageManager;
import com.zalritix.videoplus.client.push.RMessageReceiver;
import com.zalritix.videoplus.client.utils.PlayFromStartListener;
import com.zalritix.videoplus.client.utils.ConfirmPlayListener;
import com.zalritix.videoplus.client.utils.ImageLoader2;
import com.zalritix.videoplus.client.utils.SharedPrefUtils;
import com.zalritix.videoplus.client.utils.TimeUtils;
import com.zalritix.videoplus.client.utils.VideoUtils;
import com.zalritix.videoplus.client.videocall.VideoCallManager;
import com.zalritix.videoplus.client.widget.CustomDialog.AlertDialogBuilder;
import com.zalritix.videoplus.client.widget.webview.WebViewDialog;
import com.zalritix.videoplus.client.widget.webview.WebViewDialog.Params;
import com.zalritix.videoplus.client.widget.webview.DismissClickListener;
import com.zalritix.videoplus.client.widget.webview.NegativeClickListener;
import com.zalritix.videoplus.client.widget.webview.PositiveClickListener;
import com.zalritix.videoplus.client.wordfilter.WordFilterService;
import com.zalritix.videoplus.client.wordfilter.WordFilterService.DownloadTask;
import com.zalritix.videoplus.client.xmpp.MsConnectManager;
import com.zalritix.videoplus.client.xmpp.XmppManager;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the view for three presenters: showTabs, showEmpty, showUnreadCount and showMessage come
 * from the bottom-bar presenter, onLatestWatched from the history lookup, and onCleared and
 * onClearFailed from clearing history at logout.
 */
public class MainActivity extends BaseActivity implements BottomNavigateContract.BottomNavigateView,
		FamilyModeController.UserHistoryListener, LogoutContract.HistoryView {
	/**
	 * Values of mainState: MAIN_UNINIT until the first showTabs, MAIN_INITED after it, and
	 * MAIN_PENDING_MSG while the reload dialog from showEmpty is open. handleMessage(MessageBean)
	 * picks its path from this state.
	 */
	private static final int MAIN_UNINIT = 0;
	private static final int MAIN_INITED = 1;
	private static final int MAIN_PENDING_MSG = 2;
	/**
	 * Phone number of the user when last checked; re-showing HomeFragment compares it with the
	 * current user's number to detect an account change.
	 */
	private String phoneNo;

	@BindView(R.id.mainBottom)
	LinearLayout mainBottom;
	@BindView(R.id.iv_ykq_guide)
	ImageView ivYkqGuide;
	@BindView(R.id.iv_remote) ImageView ivRemote;
	@BindView(R.id.content)
	FrameLayout content;

	private final String logTag = "MainActivity";
	private View currentTabView;
	/**
	 * Starts as an unattached placeholder so the first tab switch's hide(currentFragment) gets a
	 * fragment rather than null.
	 */
	private BaseFragment currentFragment = new BaseFragment();
	private BottomItemBean currentTab;
	private boolean wordFilterBound = false;
	private ImageView newMsgTipImage;
	private BottomNavigatePresenter mainPresenter;
	private ActivityInitializer appInitializer;
	private AnimationDrawable loadingAnimation = null;
	/**
	 * Start tab from an intent that arrived before the bar had children; showTabs switches to it
	 * and clears it.
	 */
	private String pendingTab = "";
	/**
	 * sourceType and personParam are set by showUnreadCount (0) and showMessage (1). They reach
	 * PersonFragment.newInstance only when the "mine" fragment is first created; an existing
	 * fragment found by tag does not get later values.
	 */
	private int sourceType;
	private String personParam;
	boolean xmppConnecting = false; // xmpp
	boolean pendingFlag = false;
	/**
	 * One-shot guard, so enterFamilyMode queries history at most once per activity instance, even
	 * though both onCreate and event 6012 call it.
	 */
	private boolean familyModeChecked = true;
	/**
	 * Intent whose extras are handed to tab fragments; extras a fragment consumes are removed from
	 * it so they are not applied twice.
	 */
	private Intent pendingIntent;
	/**
	 * A Hashtable because the preload thread in showTabs writes to it while the main thread reads
	 * it in updateBottomItem; its methods are synchronized. Keys are icon URLs.
	 */
	Hashtable<String, Bitmap> bitmapCache = new Hashtable<String, Bitmap>();

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Must be replaced before handleStartTab, which reads the "tab" extra from pendingIntent;
		// setIntent makes later getIntent calls return the same intent.
		pendingIntent = intent;
		setIntent(intent);
		handleStartTab();
		sendPendingMessage();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Stores the application context rather than the activity, so the static holder does not
		// keep this activity alive.
		com.galtetia.bj.base.util.ContextHolder.context = this.getApplicationContext();
		VideoCallManager videoCallManager = VideoCallManager.getInstance(this);
		// The video-call SDK is set up only for a logged-in user.
		if(UserInfoDbManager.getInstance().isLoggedIn()) {
			videoCallManager.setNemoSdk();
		}
		// Views are bound before EventBus registration, so a handler that touches ivRemote or
		// other bound views never sees them unbound.
		ButterKnife.bind(this);
		EventBus.getDefault().register(this);
		
		// Channel comparison; the result is not used
		"TPHLJ".equals("X2GWTP");

		Intent wfsIntent = new Intent(this, WordFilterService.class);
		// The result of bindService is kept so unbindWordFilterService unbinds only after a
		// successful bind; unbinding a connection that is not bound throws
		// IllegalArgumentException.
		wordFilterBound = bindService(wfsIntent, wordFilterConnection, BIND_AUTO_CREATE);

		appInitializer = new ActivityInitializer(this);
		appInitializer.initialize();
		mainPresenter = new BottomNavigatePresenter(this);
		// The answer comes back through showTabs, or through showEmpty when there is nothing to
		// show.
		mainPresenter.loadBottomNavigate();

		// 通知点击事件
		pendingIntent = getIntent();
		// Any actionType other than "outter" or "inner", including a missing one, opens nothing
		// extra.
		String actionType = pendingIntent.getStringExtra("actionType");
		String programSeriesId = pendingIntent.getStringExtra("programSeriesId");
		String actionUrl = pendingIntent.getStringExtra("actionUrl");

		//外部网页
		if("outter".equals(actionType)) {
			Intent intent = new Intent(this, WebViewActivity.class);
			intent.putExtra("actionUrl", actionUrl);
			startActivity(intent);
		}else if("inner".equals(actionType)) {//跳转直播/点播详情页
			Bundle bundle = new Bundle();
			PlayData playData = new PlayData();
			playData.setVideoType("vod");
			playData.setProgramSetId(programSeriesId);
			bundle.putSerializable("PlayData", playData);
			PlayDetailActivity.start(this, bundle, "开机广告", "主界面", programSeriesId);
		}
		// Family mode applies only when the app holds a device with a non-empty TV uid.
		FamilyDevice familyDevice = App.getInstance().familyDevice;
		if(familyDevice!=null && !TextUtils.isEmpty(familyDevice.getTvUid())){

			Log.i("lijg","FamilyMode onCreate");
			enterFamilyMode();
		}
		UserInfoBean userInfoBean = UserInfoDbManager.getInstance().getCurrentUser();
		// Baseline number for the account-change check made when HomeFragment is shown again.
		phoneNo = userInfoBean.getPhoneNo();
		// The bottom bar is normally still empty here, because loadBottomNavigate fills it through
		// showTabs(List). In that case the requested tab is kept in pendingTab and opened by
		// showTabs(List).
		handleStartTab();
	}

	/**
	 * Called both on event 3000 and in onDestroy; resetting the flag makes the second call do
	 * nothing.
	 */
	private void unbindWordFilterService() {
		if (wordFilterBound) {
			unbindService(wordFilterConnection);
			wordFilterBound = false;
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {

	}

	/**
	 * EventBus delivers these on the main thread, so views can be changed directly.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void handleMessage(MessageEvent2 event) {
		switch (event.type) {
			case 1020: // go to the hot video tab
				Log.i("lijg","onEventMain MSG_GOTO_HOT");
				clickBottomTab("hotvideo");
				break;
			// Logout clears the stored user, stops message monitoring and the XMPP link, then
			// clears history. HistoryPresenter is built with this activity as its view, so the
			// outcome comes back as onCleared or onClearFailed.
			case 2002: // logout
				UserInfoDbManager.getInstance().clearUser();
				MsConnectManager.getInstance().stopMonitoring();
				XmppManager.getInstance().disconnect();
				HistoryPresenter historyPresenter = new HistoryPresenter(this);
				historyPresenter.clearRecords();
				// 友盟登出
				MobclickAgent.onProfileSignOff();
				break;
			case 2000: // xmpp login in progress
				Log.i("MainActivity","get MessageEvent.XMPP_LOGINING");
				ivRemote.setImageResource(R.drawable.loading);
				ivRemote.setBackgroundResource(R.drawable.loading);
				// The background is cast to AnimationDrawable, so the loading drawable must be an
				// animation drawable or this cast fails.
				loadingAnimation = (AnimationDrawable) ivRemote.getBackground();
				loadingAnimation.start();
				break;
			case 6011: // xmpp multicast stopped
				Log.i("MainActivity","get MessageEvent.MSG_XMPP_STOP_MC");
				// The timer is nulled after cancel so onDestroy does not cancel it again.
				if (refreshTimer != null) {
					refreshTimer.cancel();
					 refreshTimer = null;
				}
				ivRemote.clearAnimation();
				ivRemote.setBackgroundResource(0);
				ivRemote.setImageResource(R.drawable.icon_connect);
				xmppConnecting = false;
				break;
			case 6010: // xmpp multicast started
				Log.i("MainActivity","get MessageEvent.MSG_XMPP_START_MC");
				break;
			case 6009: // xmpp connection failed
				// The animation exists only if event 2000 ran before; otherwise only the idle icon
				// is restored.
				if (loadingAnimation != null) {
					loadingAnimation.stop();
					loadingAnimation.setVisible(false, false);
					ivRemote.setBackgroundResource(0);
				}
				ivRemote.setImageResource(R.drawable.icon_connect);
				xmppConnecting = false;
				break;
			case 1004: // new message
				newMsgTipImage.setVisibility(View.VISIBLE);
				break;
			case 1005: // no new message
				newMsgTipImage.setVisibility(View.GONE);
				break;
			case 3000: // word filter service done
				Log.i("MainActivity","get MessageEvent.WF_SERVICE");
				unbindWordFilterService();
				break;

			case 6012: // family TV update

				Log.i("lijg","FamilyMode XMPP_FAMILYTV_UPDATE");
				enterFamilyMode();
				break;

		}
	}

	@OnClick({R.id.iv_ykq_guide})
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.iv_ykq_guide:
				ivYkqGuide.setVisibility(View.GONE);
				ivYkqGuide.setClickable(false);
				// Stores isFirstLoad as false so this state is kept after the overlay is
				// dismissed.
				SharedPrefUtils.getInstance().saveBoolean(MainActivity.this, "isFirstLoad", false);
				break;
		}
	}

	@Override
	public void onBackPressed() {
		// Counts as home when the current tab is HotBaseFragment, or a HomeFragment whose pager
		// shows HotFragment. Only then may the video player take the back press; when backPress
		// returns true it has handled the press.
		boolean isHome = currentFragment instanceof HotBaseFragment;
		if (!isHome && currentFragment instanceof HomeFragment) {
			HomeFragment fragment = (HomeFragment) currentFragment;
			isHome = fragment.pagerAdapter != null && fragment.pagerAdapter.currentFragment instanceof HotFragment;
		}
		if (isHome) {
			if (JCVideoPlayer.backPress()) {
				return;
			}
		}
		exitApp();
	}

	/**
	 * Exit needs two presses within 1000 ms. lastBackPressTime starts at 0, so the first press
	 * always shows the toast. Example: a press at t=5000 stores 5000; a press at 5600 differs by
	 * 600 and finishes the app; a press at 6200 instead differs by 1200, shows the toast again and
	 * stores 6200.
	 */
	private void exitApp() {
		if (System.currentTimeMillis() - lastBackPressTime > 1000) {
			lastBackPressTime = System.currentTimeMillis();
			showToast(R.string.toast_exit_app_press_more);
		} else {
			finish();
			BuglyLog.i("SHIJIA_LOGCAT","android.os.Process.myPid()=" + android.os.Process.myPid());
			MobclickAgent.onKillProcess(getApplicationContext());
			App.getInstance().exitApp();
		}
	}

	private long lastBackPressTime;
	@Override
	protected void onResume() {
		super.onResume();
		Log.d("MainActivity", "lixx onResume");
		// Also run on resume, so a message parked while the activity was in the background is
		// delivered once it is visible.
		sendPendingMessage();
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
		unbindWordFilterService();
		EventBus.getDefault().unregister(this);
		if(null!=refreshTimer){
			refreshTimer.cancel();
		}
		// Glide's clearMemory must run on the main thread, hence the check; its failures are
		// ignored so teardown goes on.
		if(Util.isOnMainThread()){
			try{
				Glide.get(getApplicationContext()).clearMemory();
			}catch(Exception e){

			}
		}
		ZalritixClickAgent.destroy();
		VideoCallManager videoCallManager = VideoCallManager.getInstance(getApplicationContext());
		videoCallManager.onDestroy();
	}

	@OnClick(R.id.iv_remote)
	public void onClick() {
			// Reads the TV uid from App's familyDevice, so this click needs that device to be set.
			EventTracker.onEvent(this, "U_AppControl");

			EventBean.Control control = new EventBean.Control();

			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			control.time = sdf.format(new Date());
			control.rel_uid = App.getInstance().familyDevice.getTvUid();

			EventReporter.reportEvent("control", control);
			Intent intent = new Intent(this, RemoteActivity.class);
			startActivity(intent);
	}


	@Override
	public final void onCleared() {
		// After logout has cleared history, posts event 1003 and opens LoginActivity with type 1.
		EventBus.getDefault().post(new MessageEvent2(1003));

		Intent loginIntent = new Intent(this, LoginActivity.class);
		loginIntent.putExtra("type", 1);
		startActivity(loginIntent);
	}
	@Override
	public final void onClearFailed() {
		this.showToast(R.string.checkout_failure);
	}

	private void enterFamilyMode(){

		// The flag is cleared before the auth check, so a non-zero "togetherAuth" also ends the
		// check for this activity instance.
		if(familyModeChecked){
			familyModeChecked = false;
			int togetherAuthClose = SharedPrefUtils.getInstance().getInt2(App.instance,"togetherAuth");
			Log.i("lijg","FamilyMode doFamilyMode Auth close is 1:"+togetherAuthClose);
			if (togetherAuthClose == 0) {
				// The presenter is built with this activity as its listener; the latest-watched
				// result comes back to onLatestWatched.
				UserHistoryPresenter historyPresenter = new UserHistoryPresenter(this);

				String uids = ""+UserInfoDbManager.getInstance().getCurrentUid();
				historyPresenter.api.loadWatchedHistory(uids,1,new LatestWatchedCallback(historyPresenter));

			}
		}


	}
	@Override
	public final void onLatestWatched(HistoryBean.DataBean historyData) {

		// The dateline is in seconds and is multiplied by 1000 for the age check. lastsaveId holds
		// the raw dateline of the last record shown, so one record prompts only once. Example:
		// dateline 1700000000 gives 1700000000000 ms, which passes if the server time is less than
		// 604800000 ms (7 × 86400000) later and 1700000000 is not the stored value.
		long lastSaveId = SharedPrefUtils.getInstance().getLong2(App.instance,"lastsaveId");
		Log.i("lijg","FamilyMode onSuccessHistory \n lastShowId:"+lastSaveId
				+"\n Dateline:"+historyData.getDateline()
				+"\n Dateline:"+TimeUtils.formatDate(historyData.getDateline()*1000L,"yyyy.MM.dd HH:mm"));
		String deviceType = historyData.getDeviceType();

		// only history from the last 7 days
		if(TimeUtils.getServerTime()-(historyData.getDateline()*1000L)<604800000L
				&& lastSaveId != (historyData.getDateline())
				&& "STB".equals(deviceType)
				&& historyData.getExpired()==0){
			FamilyDevice device = App.getInstance().familyDevice;
			Log.i("lijg","FamilyMode onSuccessHistory device:\n"+device.getOwnerNickName()+"\n"+device.getState());
			SharedPrefUtils.getInstance().saveLong(App.instance,"lastsaveId",historyData.getDateline());
			// When the device state is "UNTOGETHER_OFFLINE", the dialog uses the cancel and phone
			// texts instead of screen and continue, is marked not cancelable in its params, and
			// shows no button icons.
			boolean continuePlay = !device.getState().equals("UNTOGETHER_OFFLINE");
			String titleStr = getString(R.string.family_title_s)+"TV"+getString(R.string.look_to);
			String subtitleStr = (TextUtils.isEmpty(historyData.getObjectName())?historyData.getLastProgramName():historyData.getObjectName());
			titleStr = titleStr + subtitleStr;
			int neg_s = continuePlay?R.string.family_screen:R.string.family_cancel;
			int pos_s = continuePlay?R.string.family_continue:R.string.family_phone;
			Params dialogParams = new Params(this);
			dialogParams.cancelable = continuePlay;
			dialogParams.message = dialogParams.context.getString(pos_s);
			dialogParams.negativeButtonListener = new PlayFromStartListener(historyData,this);
			dialogParams.negativeButtonText = dialogParams.context.getString(neg_s);
			dialogParams.positiveButtonListener = new ConfirmPlayListener(continuePlay,historyData,this);
			dialogParams.title = titleStr;
			WebViewDialog dialog = new WebViewDialog(dialogParams.context);
			View dialogView = LayoutInflater.from(dialogParams.context).inflate(R.layout.layout_mydialog, null);
			TextView tvtitle = (TextView)dialogView.findViewById(R.id.tv_title);
			TextView tvleft = (TextView)dialogView.findViewById(R.id.tv_left);
			TextView tvright = (TextView)dialogView.findViewById(R.id.tv_right);
			ImageView ivclose = (ImageView)dialogView.findViewById(R.id.iv_close);
			tvleft.setOnClickListener(new NegativeClickListener(dialogParams, dialog));
			tvright.setOnClickListener(new PositiveClickListener(dialogParams, dialog));
			ivclose.setOnClickListener(new DismissClickListener(dialogParams, dialog));
			tvtitle.setText(dialogParams.title);
			// The left label takes the message text and the right label takes negativeButtonText;
			// the listeners get the params and the dialog, so they can dismiss it.
			tvleft.setText(dialogParams.message);
			tvright.setText(dialogParams.negativeButtonText);
			if(dialogParams.cancelable){
				tvleft.setCompoundDrawablesWithIntrinsicBounds(null, dialogParams.context.getResources().getDrawable(R.drawable.ic_family_continue),null,null);
				tvright.setCompoundDrawablesWithIntrinsicBounds(null, dialogParams.context.getResources().getDrawable(R.drawable.ic_family_screen),null,null);
			}
			WindowManager wm = (WindowManager) dialogParams.context.getSystemService(Context.WINDOW_SERVICE);
			// Full display width, anchored to the bottom and raised by dimen_50.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(wm.getDefaultDisplay().getWidth(), LinearLayout.LayoutParams.WRAP_CONTENT);
			Window dialogWindow = dialog.getWindow();
			dialogWindow.setGravity(Gravity.BOTTOM);
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			lp.y = (int)dialogParams.context.getResources().getDimension(R.dimen.dimen_50);
			dialogWindow.setAttributes(lp);
			dialog.setCanceledOnTouchOutside(true);
			dialog.setCancelable(true);
			dialogWindow.setContentView(dialogView, params);
			dialog.show();
		}
	}

	/**
	 * Repaints one bar item as selected or not. Only the selected path changes fragments: it
	 * reuses the fragment tagged "mainFragment_" plus the tab id (id 3 gives "mainFragment_3") or
	 * creates one from the item type, then hides currentFragment.
	 */
	private void updateBottomItem(boolean isCurrent, BottomItemBean bottomItem, View bottomItemView, BottomItemBean fillBean){
		ImageView ivImg = (ImageView) bottomItemView.findViewById(R.id.iv_img);
		TextView tvText = (TextView) bottomItemView.findViewById(R.id.iv_text);
		ImageView ivNewMsg = (ImageView) bottomItemView.findViewById(R.id.newMsgTip_img);
		ImageView ivHotImg = (ImageView) bottomItemView.findViewById(R.id.iv_hotimg);

		// Only the "mine" tab has its new-message dot kept, for the message events and for
		// showUnreadCount(String) and showMessage(String). Those calls need this tab to exist.
		if ("mine".equals(bottomItem.getType())) {
			newMsgTipImage = ivNewMsg;
		}
		if(bottomItem.getType().equals(fillBean.getType())){
			tvText.setVisibility(View.GONE);
			ivHotImg.setVisibility(View.VISIBLE);
			ivImg = ivHotImg;
		}else{
			tvText.setVisibility(View.VISIBLE);
			ivHotImg.setVisibility(View.GONE);
		}
		tvText.setText(bottomItem.getName());
		if (isCurrent) { // 控制底部高亮状态
			currentTabView = bottomItemView;
			currentTab = bottomItem;
			// Icons preloaded by the background thread in showTabs(List) are used when they are present.
			// Otherwise the image is loaded asynchronously, with the current drawable shown as a
			// placeholder.
			Bitmap cacheBitmap = bitmapCache.get(bottomItem.getIconSelect());
			if(cacheBitmap!=null){
				ivImg.setImageBitmap(cacheBitmap);
			}else{
				ImageLoader2.getInstance().loadImageWithDrawable(this, bottomItem.getIconSelect(), ivImg.getDrawable(), ivImg);
			}
			tvText.setTextColor(ContextCompat.getColor(this, R.color.textColorPrimary));

			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			String tag = "mainFragment_" + bottomItem.getTabbarId();

			BaseFragment tabFragment = (BaseFragment) fragmentManager.findFragmentByTag(tag);
			if (tabFragment == null) {
				String type = bottomItem.getType();
				String actionUrl = bottomItem.getActionUrl();
				int st = sourceType;
				String pr = personParam;
				switch (type) {
					case "home":
						tabFragment = new HomeFragment();
						break;
					case "live":
						tabFragment = new LiveFragment();
						break;
					case "vod":
						tabFragment = new VodFragment();
						break;
					case "lookepg":
						tabFragment = new WatchListFragment();
						break;
					case "phone":
						tabFragment = new BaseFragment();
						break;
					case "hotvideo":
						tabFragment = new HotBaseFragment();
						break;
					case "mine":
						tabFragment = new PersonFragment();
						tabFragment = PersonFragment.newInstance(st, pr);
						break;
					case "custom":
						tabFragment = new WebViewFragment();
						tabFragment = WebViewFragment.newInstance(actionUrl);
						break;
					default:
						tabFragment = new BaseFragment();
						break;
				}
			}
			if(pendingIntent==null){
				pendingIntent = getIntent();
			}
			// A tab type that matches no case gets a plain BaseFragment, so tabFragment is non-null
			// here.
			tabFragment.restoreArgs(pendingIntent.getExtras());
			// Removing consumed keys keeps a later switch back to this tab from applying the same
			// extras again.
			this.removeIntentExtras(tabFragment.getArgKeys());
			if (tabFragment.isAdded()) {
				// commitAllowingStateLoss lets the switch go through even after the activity state
				// has been saved, where a plain commit would throw.
				transaction.hide(currentFragment).show(tabFragment).commitAllowingStateLoss();
				if (tabFragment instanceof LiveFragment) {
					// liveParams is used once and then nulled, so the channel uuid from
					// openLiveWithParams is applied a single time.
					if (liveParams != null) {
						String uuid = liveParams.get("uuid");
						if (!TextUtils.isEmpty(uuid)) {
							((LiveFragment) tabFragment).setChannelUuid(uuid);
						}

						liveParams = null;
					}
					((LiveFragment) tabFragment).loadPrograms();
				}else if(tabFragment instanceof HomeFragment){
					// A different phone number means another account logged in, so event 1022 is
					// posted and the baseline is updated.
					if(!TextUtils.equals(phoneNo,UserInfoDbManager.getInstance().getCurrentUser().getPhoneNo())){
						EventBus.getDefault().post(new MessageEvent2(1022));
						phoneNo = UserInfoDbManager.getInstance().getCurrentUser().getPhoneNo();
					}
				}
			} else {
				if (tabFragment instanceof LiveFragment) {
					if (liveParams != null) {
						String uuid = liveParams.get("uuid");
						if (!TextUtils.isEmpty(uuid)) {
							((LiveFragment) tabFragment).setChannelUuid(uuid);
						}

						liveParams = null;
						Bundle bundle = new Bundle();
						bundle.putString("entertype","hot");
						tabFragment.setArguments(bundle);
					}
				}

				// The tag added here is what findFragmentByTag matches on later switches, so each
				// tab keeps one fragment.
				transaction.hide(currentFragment).add(R.id.content, tabFragment, tag).commitAllowingStateLoss();
			}
			currentFragment = tabFragment;

		} else {
			Bitmap cacheBitmap = bitmapCache.get(bottomItem.getIcon());
			if(cacheBitmap!=null){
				ivImg.setImageBitmap(cacheBitmap);
			}else{
				ImageLoader2.getInstance().loadImageWithDrawable(this, bottomItem.getIcon(), ivImg.getDrawable(), ivImg);
			}
			tvText.setTextColor(ContextCompat.getColor(this, com.galtetia.bj.calllib.R.color.black));
		}
	}
	@Override
	public final void showTabs(List<BottomItemBean> items) {

		// The bar is rebuilt from scratch on each load, including the reload that showEmpty() triggers.
		mainBottom.removeAllViews();
		List<String> bitmapUrls = new ArrayList<String>();

		final List<String> urls = bitmapUrls;

		List<String> isDefaultList = new ArrayList<String>();
		for (final BottomItemBean bottomItem : items) {
			if(bottomItem.getIsDefault().equals("1")){
				isDefaultList.add(bottomItem.getIsDefault());
			}
		}

		final List<String> isDefault = isDefaultList;

		for (final BottomItemBean bottomItem : items) {
			final View bottomItemView = LayoutInflater.from(this).inflate(R.layout.activity_main_bottom, null);
			bottomItemView.setTag(bottomItem);
			BottomItemBean fillBean = new BottomItemBean();
			if ("TPJS".equals("TPHLJ")) {
				fillBean = items.get(2);
			}

			if(isDefault.size()==1){
			}else{
				if(bottomItem.getType().equals("home")){
					bottomItem.setIsDefault("1");
				}else{
					bottomItem.setIsDefault("0");
				}
			}
			if(bottomItem.getIsDefault().equals("1")){//是否为默认选项
				updateBottomItem(true, bottomItem, bottomItemView, fillBean);
				// Each item queues the icon for the state it is not in now, the unselected icon
				// for the default and the selected icon for the others, so the first switch finds
				// that bitmap in the cache.
				bitmapUrls.add(bottomItem.getIcon());
			}else{
				updateBottomItem(false, bottomItem, bottomItemView, fillBean);
				bitmapUrls.add(bottomItem.getIconSelect());
			}

			final BottomItemBean itemFillBean = fillBean;
			bottomItemView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// A click on the current tab does nothing. Otherwise the old item is repainted
					// first; that call leaves currentFragment as it is, so the selecting call can
					// still hide the old fragment.
					if (bottomItemView != currentTabView) {
						if (currentTabView != null) {
							updateBottomItem(false, currentTab, currentTabView, itemFillBean);
						}
						updateBottomItem(true, bottomItem, bottomItemView, itemFillBean);
					}
				}
			});

			// -1 is MATCH_PARENT; weight 1 on every item splits the bar into equal widths.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -1);
			params.weight = 1;
			mainBottom.addView(bottomItemView, params);
		}
		if (!TextUtils.isEmpty(pendingTab)) {
			String startTab = pendingTab;
			pendingTab = "";
			// Runs after all item views are added, because switchToTab searches the bar's
			// children.
			switchToTab(startTab);
		}
		// Preloads icons off the main thread; until a bitmap arrives, updateBottomItem falls back
		// to async loading.
		new Thread(new Runnable() {
			@Override
			public void run() {
				for (final String url : urls) {
					try {
						Bitmap bitmap = ImageLoader2.getInstance().loadBitmapSync(MainActivity.this, url, com.galtetia.bj.calllib.R.color.transparent);
						if (bitmap != null) {
							bitmapCache.put(url, bitmap);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}).start();

		// Set before sendPendingMessage, so a reposted message takes the direct-open path in
		// handleMessage(MessageBean).
		mainState = MAIN_INITED;
		// 有待检查的消息，加载了模块后检查未读消息数，再处理
		sendPendingMessage();
		// 登录后即时调用接口，获取是否有新消息
		userInfo = UserInfoDbManager.getInstance().getCurrentUser();
		if (userInfo != null) {
			String uid = ""+userInfo.getUid();
			// Unread counts are queried only for a non-anonymous user with a uid; the answer goes
			// back to the bottom-bar presenter through UnreadCountCallback.
			if (!userInfo.getIsAnony() && !TextUtils.isEmpty(uid)) {
				BottomNavigatePresenter presenter = mainPresenter;
				MsConnectManager.getInstance().getMsgUnReadCount2(new UnreadCountCallback(presenter));
			}
		}
	}

	private Timer refreshTimer;

	/**
	 * 更新模块，可能影响底部导航菜单，需要重新加载底部导航
	 */
	@Override
	public final void showEmpty() {
		// The dialog cannot be cancelled, so the reload starts only from its OK button.
		AlertDialogBuilder builder = new AlertDialogBuilder(this, 0.9f);
		builder.title = "";
		builder.cancelable = false;
		AlertDialogBuilder messageBuilder = builder.setMessage(R.string.upate_main);
		messageBuilder.dismissOnClick = false;

		messageBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				mainPresenter.loadBottomNavigate();
			}
		}).create().show();

		// Holds incoming messages off the direct-open path until the bottom bar has been reloaded.
		// The next showTabs(List) call sets the state back to MAIN_INITED.
		mainState = MAIN_PENDING_MSG;
	}

	private int mainState = MAIN_UNINIT;
	private UserInfoBean userInfo;
	@Override
	public final void showUnreadCount(String userType) {
		sourceType = 0;
		personParam = userType;
		newMsgTipImage.setVisibility(View.VISIBLE);
	}

	@Override
	public final void showMessage(String userType) {
		sourceType = 1;
		personParam = userType;
		newMsgTipImage.setVisibility(View.GONE);
	}

	private Map<String, String> liveParams = new HashMap<>();

	/**
	 * If the live tab is already current, the click is ignored and liveParams stays set until the
	 * live fragment is next selected.
	 */
	public final void openLiveWithParams(Map<String, String> params) {

		liveParams = params;
		clickBottomTab("live");
	}

	/**
	 * 检查启动页面的意图参数，如果指定了tab参数，直接跳转到指定的tab中
	 */
	private void handleStartTab() {

		String tab = pendingIntent.getStringExtra("tab");
		Log.i("MainActivity","startForParam tab = " + tab);
		if (tab != null) {
			// The extra is removed so re-entering with the same intent does not switch tabs again.
			pendingIntent.removeExtra("tab");
			if (mainBottom.getChildCount() == 0) {
				pendingTab = tab;
			} else {
				switchToTab(tab);
			}
		}
	}

	/**
	 * Maps the four known start-tab names to item types; other names do nothing. If the target is
	 * already current, its intent extras are re-applied to the current fragment without a
	 * transaction.
	 */
	private void switchToTab(String tab) {

		if (!TextUtils.isEmpty(tab)) {
			String type = "";
			if (tab.equals("tab_index")) {
				type = "home";
			} else if (tab.equals("tab_lookepg")) {
				type = "lookepg";
			} else if (tab.equals("tab_hvideo")) {
				type = "hotvideo";
			} else if (tab.equals("tab_live")) {
				type = "live";
			}
			if (!TextUtils.isEmpty(type)) {
				for (int i = 0; i < mainBottom.getChildCount(); i++) {
					BottomItemBean bottomItem = (BottomItemBean) mainBottom.getChildAt(i).getTag();
					if (bottomItem.getType().equals(type)) {
						if (mainBottom.getChildAt(i) != currentTabView) {
							mainBottom.getChildAt(i).callOnClick();
						} else {
							currentFragment.restoreArgs(pendingIntent.getExtras());
							removeIntentExtras(currentFragment.getArgKeys());

						}
					}
				}
			}
		}
	}

	/**
	 * The download runs on its own thread; the service is unbound when event 3000 arrives.
	 */
	private ServiceConnection wordFilterConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {
			WordFilterService.WordFilterBinder binder = (WordFilterService.WordFilterBinder) service;
			WordFilterService wordFilterService = binder.getService();
			Log.i("WordFilterService", "start download wordFilter");
			new Thread(new DownloadTask(wordFilterService)).start();
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {

		}
	};

	/**
	 * Null keys mean the fragment consumes no extras.
	 */
	private void removeIntentExtras(List<String> keys) {

		if (keys != null) {
			for (String key : keys) {
				pendingIntent.removeExtra(key);
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void handleMessage(MessageBean msg) {
		// Dialog messages are shown at once unless CouponActivity exists, in which case they are
		// parked. Other messages are parked before the bar is built or during a reload, and opened
		// directly with an "openapp" report only once the state is MAIN_INITED.
		if(msg.isNeedShowDialog()) {
			if(RMessageReceiver.isActivityExist(this, CouponActivity.class)) {
				MessageManager.setMessage(msg, msg.isNeedShowDialog());
			}else {
				DialogManager.showDialog(msg);
			}
		}else if (mainState == MAIN_UNINIT || mainState == MAIN_PENDING_MSG) {
			MessageManager.setMessage(msg, msg.isNeedShowDialog());
		}else if (mainState == MAIN_INITED) {
			MessageManager.goActivity(msg, this, true);
			EventBean.Openapp openapp = new EventBean.Openapp();
			openapp.appName = msg.getChannel();
			EventReporter.reportEvent("openapp", openapp);
		}
	}

	/**
	 * Hands over the single message parked in MessageManager once the tab bar exists. The message
	 * is cleared before it is reposted, so the handleMessage(MessageBean) call it causes may park
	 * it again without it being resent in a loop.
	 */
	private static void sendPendingMessage() {
		// With a coupon URL present, the parked message is not reposted; it is cleared and only
		// the "openapp" event is reported.
		boolean couponState = VideoUtils.hasCouponUrl();
		MessageBean msg = MessageManager.getMessage();
		if(msg != null) {
			MessageManager.clearMessage();
			if(!couponState) {
				EventBus.getDefault().post(msg);
			}else{
				EventBean.Openapp openapp = new EventBean.Openapp();
				openapp.appName = msg.getChannel();
				EventReporter.reportEvent("openapp", openapp);
			}
		}
	}

	/**
	 * Clicks every item whose type matches; with no match, such as a bar without that tab, nothing
	 * happens.
	 */
	private void clickBottomTab(String tab) {

		for (int i = 0; i < mainBottom.getChildCount(); i++) {
			BottomItemBean bottomItem = (BottomItemBean) mainBottom.getChildAt(i).getTag();
			if (bottomItem.getType().equals(tab)) {
				mainBottom.getChildAt(i).callOnClick();
			}
		}
	}

}
