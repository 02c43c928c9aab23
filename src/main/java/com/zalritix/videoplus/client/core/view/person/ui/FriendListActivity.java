/*
 * Shows the user's friend list, first from the local friend database in onCreate and otherwise
 * fetched through FriendListPresenter, which reports back through the FriendListView callbacks.
 * friendList holds the full loaded set and searchResults the set filtered by the search box. The
 * adapter shows one of these lists, and onHeadClick indexes that same list by position, so the two
 * must stay in step. EventBus events refresh the list from the database or the server. Adapter
 * item callbacks open a friend's details, send a watch invitation over the messaging connection,
 * or open the program a friend is watching. The loading dialog is shown before a request and
 * dismissed by the list result callbacks and by onPause.
 */
package com.zalritix.videoplus.client.core.view.person.ui;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.zalritix.videoplus.client.BaseToolbarActivity;
import com.zalritix.videoplus.client.core.api.ResponseCallback;
import com.zalritix.videoplus.client.core.bean.login.BaseBean;
import com.zalritix.videoplus.client.core.bean.person.FriendBean;
import com.zalritix.videoplus.client.core.bean.person.FriendWatchingBean;
import com.zalritix.videoplus.client.core.bean.play.PlayData;
import com.zalritix.videoplus.client.core.contract.person.FriendCallbackView;
import com.zalritix.videoplus.client.core.dao.FriendDbManager;
import com.zalritix.videoplus.client.core.presenter.FriendListPresenter;
import com.zalritix.videoplus.client.core.view.log.ui.LogActivity;
import com.zalritix.videoplus.client.core.view.person.adapter.FriendListAdapter;
import com.zalritix.videoplus.client.core.view.play.ui.PlayDetailActivity;
import com.zalritix.videoplus.client.hadoop.ZalritixClickAgent;
import com.zalritix.videoplus.client.hlj.R;
import com.zalritix.videoplus.client.message.MessageEvent2;
import com.zalritix.videoplus.client.utils.ChatUtils;
import com.zalritix.videoplus.client.utils.DeviceUtils;
import com.zalritix.videoplus.client.utils.LoadingDialog;
import com.zalritix.videoplus.client.utils.NetworkUtils;
import com.zalritix.videoplus.client.utils.PinyinUtils;
import com.zalritix.videoplus.client.utils.ServerConfig;
import com.zalritix.videoplus.client.utils.ToastUtils;
import com.zalritix.videoplus.client.widget.LoadResultView;
import com.zalritix.videoplus.client.widget.RecycleViewDivider;
import com.zalritix.videoplus.client.widget.VpRecyclerView;
import com.zalritix.videoplus.client.xmpp.MsConnectManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;

public class FriendListActivity extends BaseToolbarActivity implements FriendCallbackView.FriendListView,FriendListAdapter.OnFriendItemListener {
    private static final String logTag = FriendListActivity.class.getSimpleName();
    @BindView(R.id.toolbar_title_layout_title)
    TextView toolbarTitleLayoutTitle;
    @BindView(R.id.toolbar_title_layout_right_iv)
    ImageView toolbarTitleLayoutRightIv;
    @BindView(R.id.toolbar_title_layout_right_tv)
    TextView toolbarTitleLayoutRightTv;
	@BindView(R.id.iv_frisearch)
	ImageView ivFrisearch;
	@BindView(R.id.rv_feir)
	VpRecyclerView rvFeir;
	@BindView(R.id.lrv_friend)
	LoadResultView lrvFriend;
	@BindView(R.id.et_frisearch)
	EditText etFrisearch;
	@BindView(R.id.iv_frisearch_delete)
	ImageView ivFrisearchDelete;
	private Context context;
	/**
	 * Read from FriendDbManager in onCreate; when it is non-empty, friendList is pointed at this
	 * same list object rather than a copy.
	 */
	private List<FriendBean> allFriends = new ArrayList<>();  //所有的好友数据
	private FriendListAdapter adapter;
	/**
	 * Filtered subset rebuilt by filterFriends; after a full load or a database reload it is set
	 * to the same object as friendList, so clearing one also clears the other.
	 */
	private List<FriendBean> searchResults = new ArrayList<>();   //搜索结果集;
	private FriendListPresenter friendPresenter;
	/**
	 * Page passed to the presenter by loadFriends, reset to 0 before each full reload.
	 */
	private int pageIndex = 0;
	private List<FriendBean> friendList = new ArrayList<>();   //所有的好友集数据;
	LoadingDialog loadingDialog ;

	@Override
	public final int getLayoutId() {
		return R.layout.activity_friendlist;
	}


	@Override
	protected void onResume() {
		super.onResume();
		// Sets the click-analytics widget id to the same page id that getPageId returns, each time
		// the page comes to the foreground.
		ZalritixClickAgent.setCurWidgetId("5.3");
	}

	@Override
	public final String getPageId() {
		return "5.3";
	}
	

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty result array is ignored entirely, including the super call.
        if(grantResults != null && grantResults.length != 0) {
            switch (requestCode) {
                case 101:
                    // 0 is PackageManager.PERMISSION_GRANTED; once access is granted, the click
                    // that asked for it is replayed on the adapter's call popup if that popup is
                    // still showing.
                    if(grantResults[0] == 0) {
                        if (adapter.videoCallPopup != null && adapter.videoCallPopup.isShowing()) {
                            adapter.videoCallPopup.performPendingClick();
                        }
                    } else {
                        Toast.makeText(this, "\u672a\u5f00\u542f\u89c6\u9891\u6743\u9650,\u8bf7\u5230\u8bbe\u7f6e\u91cc\u6743\u9650\u7ba1\u7406\u4e2d\u5f00\u542f!", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 102:
                    if(grantResults[0] == 0) {
                        if (adapter.videoCallPopup != null && adapter.videoCallPopup.isShowing()) {
                            adapter.videoCallPopup.performPendingClick();
                        }
                    } else {
                        Toast.makeText(this, "\u672a\u5f00\u542f\u97f3\u9891\u6743\u9650,\u8bf7\u5230\u8bbe\u7f6e\u91cc\u6743\u9650\u7ba1\u7406\u4e2d\u5f00\u542f!", Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    // Other request codes go to the base class.
                    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                    break;
            }
        }
    }

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Binding must come first, because every view field used below is null until ButterKnife
		// fills it.
		ButterKnife.bind(this);
		context = this;
		loadingDialog = new LoadingDialog(this);
		friendPresenter = new FriendListPresenter(this);
		rvFeir.addItemDecoration(new RecycleViewDivider(context));
		rvFeir.setLayoutManager(new LinearLayoutManager(this));
		// Pull-to-refresh runs a full reload through loadFriends; load-more asks the presenter for
		// page 0.
		rvFeir.setLoadingListener(new VpRecyclerView.LoadingListener() {
			@Override
			public void onRefresh() {
				loadFriends();
			}

			@Override
			public void onLoadMore() {
				friendPresenter.loadFriendList(0);
			}
		});

		adapter = new FriendListAdapter(context,this);
		rvFeir.setAdapter(adapter);

		// Registered here so that updataFrienlist receives events; the registration is removed in
		// onDestroy.
		EventBus.getDefault().register(this);
		toolbarTitleLayoutRightTv.setVisibility(View.GONE);
		toolbarTitleLayoutTitle.setText(R.string.friend_title);
		toolbarTitleLayoutRightIv.setVisibility(View.VISIBLE);
		toolbarTitleLayoutRightIv.setImageResource(R.drawable.btn_addition);

		// Cached friends are shown at once with no list request, and only their watching status is
		// fetched. Only a null or empty cache triggers loadFriends.
		allFriends = FriendDbManager.getInstance().loadFriends();
		if (allFriends == null || allFriends.size() == 0) {
			loadFriends();
		} else {
			friendList = allFriends;
			rvFeir.setVisibility(View.VISIBLE);
			lrvFriend.setVisibility(View.GONE);
			rvFeir.refreshComplete();
			adapter.setFriends(allFriends);
			friendPresenter.loadFriendWatching();
		}
	}

	private void loadFriends() {
		// friendList is cleared and paging restarts at 0 before the request, so showFriendList
		// replaces the list instead of appending to it; load-more is enabled again for the new
		// paging.
		friendList.clear();
		pageIndex = 0;
		loadingDialog.show();
		rvFeir.setLoadingMoreEnabled(true);
		friendPresenter.loadFriendList(pageIndex);
	}

	// 过滤好友
	private void filterFriends(String filterStr) {
		// Rebuilds searchResults from friendList on every edit. A friend matches if the name or
		// nickname contains the text as typed or in upper case, if the phone number contains it,
		// or if the nickname's pinyin contains it. For example, typing "ab" matches the name "ABC"
		// through "AB".
		searchResults = new ArrayList<>();
		for (int i = 0; i < friendList.size(); i++) {
			String name = friendList.get(i).getName();
			String nickName = friendList.get(i).getNickName();
			String nickPinYin="";
			if(!TextUtils.isEmpty(nickName)){
				nickPinYin=PinyinUtils.getPingYin(nickName);
			}
			String phoneno = friendList.get(i).getPhoneNo();
			if ((!TextUtils.isEmpty(name) && (name.contains(filterStr) || name.contains(filterStr.toUpperCase()))) ||
					(!TextUtils.isEmpty(nickName) && (nickName.contains(filterStr) || nickName.contains(filterStr.toUpperCase()))) ||
					(!TextUtils.isEmpty(phoneno) && phoneno.contains(filterStr)) ||
					(!TextUtils.isEmpty(nickPinYin) && nickPinYin.contains(filterStr))) {
				searchResults.add(friendList.get(i));
			}
		}

		// When nothing matches, the list is hidden and the result view is put in state 2 with
		// clicking turned off, so a tap there does not open AddFriendActivity.
		if (searchResults.isEmpty()) {
			rvFeir.setVisibility(View.GONE);
			lrvFriend.setState(2);
			lrvFriend.setTvLoadResult(R.string.search_friend_notexist);
			lrvFriend.setIvResult(R.drawable.img_none_friend);
			lrvFriend.setClickable(false);
		} else {
			rvFeir.setVisibility(View.VISIBLE);
			lrvFriend.setVisibility(View.GONE);
		}

		// The adapter now shows searchResults, which onHeadClick indexes while the search box has
		// text.
		adapter.setFriends(searchResults);
	}



	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Stores the new intent so that later getIntent calls return it when this activity is
		// reused.
		setIntent(intent);
	}

	/**
	 * 更新好友列表
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void updataFrienlist(MessageEvent2 event) {
     // Event 1017 re-reads the friends from the database with no network call, 1018 runs a full
     // server reload through loadFriends, and other types are ignored.
     switch (event.type){
		 case 1017:
			 // An empty database shows the add-friend prompt. Otherwise friendList is refilled in
			 // place and searchResults is pointed at it, so onHeadClick indexes the list the
			 // adapter shows.
			 if(FriendDbManager.getInstance().loadFriends().isEmpty()){
				 rvFeir.setVisibility(View.GONE);
				 lrvFriend.setState(2);
				 lrvFriend.setIvResult(R.drawable.img_none_friend);
				 lrvFriend.setTvLoadResult(Html.fromHtml("<div>先去  <font color='#2AC2EF'>添加好友  </font>  吧</div>"));
			 }else{
				 friendList.clear();
				 friendList.addAll(FriendDbManager.getInstance().loadFriends());
				 adapter.setFriends(friendList);
				 searchResults = friendList;
				 rvFeir.setVisibility(View.VISIBLE);
				 lrvFriend.setVisibility(View.GONE);
			 }
			 break;
		 case 1018:
			 loadFriends();
			 break;
		 default:
			 break;
		 }
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing friendList also empties any list that shares its object, such as searchResults
		// after a full load.
		friendList.clear();
		// Matches the register call in onCreate.
		EventBus.getDefault().unregister(this);
	}

	@Override
	public final void showFriendList(List<FriendBean> friendList) {
		if (loadingDialog != null)
			loadingDialog.dismiss();
		this.friendList.clear();
		this.friendList.addAll(friendList);
		rvFeir.setVisibility(View.VISIBLE);
		lrvFriend.setVisibility(View.GONE);
		rvFeir.refreshComplete();
		adapter.setFriends(friendList);
		searchResults = this.friendList;
		// An empty page switches to the empty view; otherwise watching status is requested, and
		// showWatching later redraws the rows.
		if(friendList.size()==0){
			showEmpty();
		}else {
			friendPresenter.loadFriendWatching();
		}
	}

	@Override
	public final void showWatching() {
		// Redraws every row once the presenter reports watching status.
		adapter.notifyDataSetChanged();
	}

	@Override
	public final void showError(String msg) {
		rvFeir.refreshComplete();
		if (loadingDialog != null)
			loadingDialog.dismiss();
	}

	@Override
	public final void showNetworkError() {
		// State 3 is the one that onClick treats as a retry when the result view is tapped.
		rvFeir.refreshComplete();
		if (loadingDialog!=null) {
			loadingDialog.dismiss();
			rvFeir.setVisibility(View.GONE);
			// The view switch happens only while loadingDialog is non-null, which holds once
			// onCreate has run.
			lrvFriend.setState(3);
		}
	}

	@Override
	public final void showEmpty() {
		// Puts the result view in state 2, the state in which a tap opens AddFriendActivity.
		rvFeir.refreshComplete();
		if (loadingDialog!=null){
			loadingDialog.dismiss();
			DeviceUtils.hideKeyboard(this);
			rvFeir.setVisibility(View.GONE);
			lrvFriend.setState(2);
			lrvFriend.setIvResult(R.drawable.img_none_friend);
			lrvFriend.setTvLoadResult(Html.fromHtml("<div>先去  <font color='#2AC2EF'>添加好友  </font>  吧</div>"));
		}
	}

	@OnClick({R.id.toolbar_title_layout_right_iv,R.id.lrv_friend,R.id.iv_frisearch_delete})
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.toolbar_title_layout_right_iv:
				startActivity(new Intent(context, AddFriendActivity.class));
				break;
			// setText fires afterTextChanged with empty text before the branch below runs.
			case R.id.iv_frisearch_delete:
				DeviceUtils.hideKeyboard(this);
				etFrisearch.setText("");
                if(friendList.isEmpty()){
                    rvFeir.setVisibility(View.GONE);
                    lrvFriend.setState(2);
                    lrvFriend.setTvLoadResult(R.string.search_friend_nofind);
                    lrvFriend.setIvResult(R.drawable.img_none_friend);
                    lrvFriend.setClickable(false);
                }else{
                    adapter.setFriends(friendList);
                    rvFeir.setVisibility(View.VISIBLE);
                    lrvFriend.setVisibility(View.GONE);
                }
				break;
			case R.id.lrv_friend:
                // The result view's state decides what a tap does: 2 opens AddFriendActivity, 3
                // reloads from the server, and any other state does nothing.
                if(lrvFriend.state ==2){
                    startActivity(new Intent(context, AddFriendActivity.class));
                }else if(lrvFriend.state ==3){
                    loadFriends();
                }
                break;
			default:
				break;
		}
	}

	@OnTextChanged(value = R.id.et_frisearch, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
	void afterTextChanged(Editable editText) {
		ServerConfig.getInstance();
		String debugPassword = ServerConfig.getStoredValue("BIMS_DEBUG_PASSWORD","");
		Log.i(logTag,"debugPassword loaded");
		// The log viewer opens only when a non-empty debug value is stored and the search text is
		// exactly that value between *#*# and #*#*.
		if(!debugPassword.equals("") && editText!=null && editText.toString().equals("*#*#"+debugPassword+"#*#*")) {
			startActivity(new Intent(this, LogActivity.class));
		}

		//显示搜索结果
		if (friendList != null && !friendList.isEmpty()) {
			String et_search = etFrisearch.getText().toString();
			// Non-empty text filters the list and shows the clear button. Cleared text reloads
			// friendList from the database, which replaces the field with a new list object, and
			// hides the clear button.
			if (!TextUtils.isEmpty(et_search)) {
				filterFriends(editText.toString());// 过滤好友
				ivFrisearchDelete.setVisibility(View.VISIBLE);
			} else {
                if(FriendDbManager.getInstance().loadFriends().isEmpty()){
                    rvFeir.setVisibility(View.GONE);
                    lrvFriend.setState(2);
                    lrvFriend.setTvLoadResult(R.string.search_friend_nofind);
                    lrvFriend.setIvResult(R.drawable.img_none_friend);
                    lrvFriend.setClickable(false);
                }else{
                    friendList = FriendDbManager.getInstance().loadFriends();
                    adapter.setFriends(friendList);
                    rvFeir.setVisibility(View.VISIBLE);
                    lrvFriend.setVisibility(View.GONE);
                }
				ivFrisearchDelete.setVisibility(View.GONE);
			}
		} else {
			rvFeir.setVisibility(View.GONE);
			lrvFriend.setState(2);
			lrvFriend.setIvResult(R.drawable.img_none_friend);
			lrvFriend.setTvLoadResult(Html.fromHtml("<div>先去  <font color='#2AC2EF'>添加好友  </font>  吧</div>"));
		}
	}

	@Override
	public final void onHeadClick(int position) {
		String et_search = etFrisearch.getText().toString();

		if (!TextUtils.isEmpty(et_search)) {
			ivFrisearchDelete.setVisibility(View.VISIBLE);
			if ((!searchResults.isEmpty())) {
				FriendBean friendbean = searchResults.get(position);
				Intent detailIntent = new Intent(context, FriendInfoActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("friend", friendbean);
				detailIntent.putExtras(bundle);
				startActivity(detailIntent);
			}
		} else {
			if (!friendList.isEmpty()) {
				FriendBean friendbean = friendList.get(position);
				Intent detailIntent = new Intent(context, FriendInfoActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("friend", friendbean);
				detailIntent.putExtras(bundle);
				startActivity(detailIntent);
			}
		}

	}

	@Override
	public final void onGlanceClick(FriendBean friend) {
		// The dialog stays up until the send fails, the server answers with a non-zero code, or 30
		// seconds pass after a successful send.
		loadingDialog.show();
		final String request = ChatUtils.buildInviteJson(friend);
		MsConnectManager.getInstance().sendMessage2(request, new ResponseCallback() {
			@Override
			public void onResponse(Object o) {
				BaseBean bean = (BaseBean)o;
				if(bean.getCode() == 0) {
					Log.i("chat", "btnGlance Request to send success");
					// After a code-0 reply, a single 30-second timer delivered on the main thread
					// closes the dialog.
					Observable.timer(30, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer() {
						@Override
						public void onNext(Object o) {
							Log.i("chat", "miao onNext time");
							if(loadingDialog != null) {
								loadingDialog.dismiss();
							}
							// 仅当本页面仍在前台时提示超时
							boolean isTop = false;
							FriendListActivity context = FriendListActivity.this;
							if(context != null && !TextUtils.isEmpty(context.getLocalClassName())) {
								String myName = context.getLocalClassName();
								Log.i("devtag","className"+myName);
								ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
								List cn = am.getRunningTasks(1);
								if(cn != null && cn.size() > 0) {
									ComponentName runningActivity = ((ActivityManager.RunningTaskInfo)cn.get(0)).topActivity;
									Log.i("devtag","ComponentName:"+runningActivity);
									if(myName.equals(runningActivity.getClassName())) {
										isTop = true;
									}
								}
							}

							if(isTop) {
								ToastUtils.showToast(FriendListActivity.this, "请求超时");
							}
						}

						@Override
						public void onCompleted() {
						}

						@Override
						public void onError(Throwable throwable) {
						}
					});
				} else if (loadingDialog != null) {
					loadingDialog.dismiss();
				}
			}

			@Override
			public void onFailure(String error) {
				if(loadingDialog != null) {
					loadingDialog.dismiss();
				}
				// Only failures that NetworkUtils classifies as network errors get a toast; any
				// other failure just closes the dialog.
				if(NetworkUtils.isNetworkError(error)) {
					ToastUtils.showToast(FriendListActivity.this, "网络异常");
				}
			}
		});
	}

	@Override
	public final void onProgramClick(FriendWatchingBean friendWatchingBean) {
		// Maps the friend's watching record to PlayData and opens PlayDetailActivity; a null
		// record does nothing.
		if(friendWatchingBean != null) {
			Bundle mBundle = new Bundle();
			PlayData mPlayData = new PlayData();
			mPlayData.setEnterType("collection");
			mPlayData.setBusinessType(friendWatchingBean.getBusinessType());
			mPlayData.setPlayType(friendWatchingBean.getPlayType());
			// A "vod" business type sets only the program set id. Otherwise the play type chooses
			// the video type: live gives live, replay gives replay, and vod gives watchtv and also
			// sets the program set id. The time window, last program name and object id are then
			// copied, so playType "replay" yields videoType "replay" with its start and end times.
			if(TextUtils.equals("vod",friendWatchingBean.getBusinessType())){
				mPlayData.setProgramSetId(friendWatchingBean.getObjectId());
				mPlayData.setVideoType("vod");
			}else{
				if (friendWatchingBean.getPlayType().equals("live")) {
					mPlayData.setVideoType("live");
				} else if (friendWatchingBean.getPlayType().equals("replay")) {
					mPlayData.setVideoType("replay");
				} else if (friendWatchingBean.getPlayType().equals("vod")) {
					mPlayData.setVideoType("watchtv");
					mPlayData.setProgramSetId(friendWatchingBean.getObjectId());
				}
				mPlayData.setStartTime(friendWatchingBean.getStartTime());
				mPlayData.setEndTime(friendWatchingBean.getEndTime());
				mPlayData.setProgramName(friendWatchingBean.getLastProgramName());
				mPlayData.setUuid(friendWatchingBean.getObjectId());
			}
			mBundle.putSerializable("PlayData",mPlayData);
			PlayDetailActivity.start(context,mBundle,"我的","好友正在观看",friendWatchingBean.getObjectName());
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Closes any open loading dialog when the page leaves the foreground, whichever request
		// opened it.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

}
