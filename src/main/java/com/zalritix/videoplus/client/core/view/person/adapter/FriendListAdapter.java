/*
 * Shows a list of friends in a RecyclerView. Each row has an avatar, a nickname and, when the
 * shared watching cache holds a record for that friend, what the friend is watching and on which
 * device type. Taps on the avatar, glance button and program name go to the OnFriendItemListener
 * given to the constructor. The call button opens one lazily created VideoCallPopup, which is
 * reused across rows by setting its friend field before each show. The popup checks the audio and
 * camera permissions, then either calls the friend's jid directly or looks up the friend's TV list
 * and calls the matching TV jid.
 */
package com.zalritix.videoplus.client.core.view.person.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galtetia.bj.calllib.utils.PermissionUtils;
import com.zalritix.videoplus.client.core.api.FamilyTvRepository;
import com.zalritix.videoplus.client.core.api.ResponseCallback;
import com.zalritix.videoplus.client.core.bean.familytv.Devices;
import com.zalritix.videoplus.client.core.bean.person.FriendBean;
import com.zalritix.videoplus.client.core.bean.person.FriendWatchingBean;
import com.zalritix.videoplus.client.core.dao.FriendDbManager;
import com.zalritix.videoplus.client.core.dao.UserInfoDbManager;
import com.zalritix.videoplus.client.hlj.R;
import com.zalritix.videoplus.client.utils.ImageLoader2;
import com.zalritix.videoplus.client.utils.ToastUtils;
import com.zalritix.videoplus.client.videocall.VideoCallManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class FriendListAdapter extends RecyclerView.Adapter {


    /**
     * The adapter keeps its own list: setFriends clears it and copies the given elements in, so
     * later changes to the caller's list show only after another setFriends call.
     */
    private List<FriendBean> friends = new ArrayList<>();
    /**
     * Must be non-null by the time rows are tapped, because the row click handlers call it without
     * a check.
     */
    OnFriendItemListener listener = null;
    /**
     * Used for avatar loading, popup creation and toasts; the popup casts its context to Activity
     * for permission checks, so this must be an Activity.
     */
    Context context;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        final ViewHolder holder = (ViewHolder) viewHolder;
        // Copies the index into a final local so the lambdas can capture it; the listener receives
        // the position as it was when this row was bound.
        final int position = i;
        Log.i("xxx", "onBindViewHolder position=" + i);
        final FriendBean friend = friends.get(i);

        ImageLoader2.getInstance().loadCircleAvatar(context, friend.getFaceImg(), holder.civIconFriHead);
        holder.civIconFriHead.setOnClickListener(v -> {
            listener.onHeadClick(position);
        });
        holder.tvFriNick.setText(friend.getNickName());
        //正在观看
        if (FriendDbManager.getInstance().watchingCache.containsKey(String.valueOf(friend.getUid()))) {
            // The cache is keyed by the friend's uid as a string, so the watching section appears
            // only when that exact key is present.
            final FriendWatchingBean watching = FriendDbManager.getInstance().watchingCache.get(String.valueOf(friend.getUid()));
            String deviceType = watching.getDeviceType();
            // The last program name is preferred, with the object name as a fallback; for example,
            // an empty last program name and an object name "News" give "News".
            String programName = "";
            if (watching != null) {
                if (TextUtils.isEmpty(watching.getLastProgramName())) {
                    programName = watching.getObjectName();
                } else {
                    programName = watching.getLastProgramName();
                }
            }
            // If both names are empty, the row hides the watching section as if no record existed.
            if (!TextUtils.isEmpty(programName)) {
                holder.llFriendIsWatching.setVisibility(View.VISIBLE);
                // Only the exact value "MOBILE" shows the glance button and the mobile icon; any
                // other device type gets the set-top-box icon, and the button is removed with
                // GONE.
                if (deviceType.equals("MOBILE")) {
                    holder.btnGlance.setVisibility(View.VISIBLE);
                    holder.iconDeviceType.setImageResource(R.drawable.icon_mobile);
                    holder.btnGlance.setOnClickListener(v -> {
                        listener.onGlanceClick(friend);
                    });
                } else {
                    holder.btnGlance.setVisibility(View.GONE);
                    holder.iconDeviceType.setImageResource(R.drawable.icon_stb);
                }
                // The fixed label is prefixed to the chosen program name.
                String text = "正在观看" + programName;
                holder.tvProName.setText(text);
                holder.tvProName.setOnClickListener(v -> {
                    listener.onProgramClick(watching);
                });
            } else {
                // Rows are recycled, so each branch sets visibility explicitly; otherwise a reused
                // row could keep the previous friend's watching state. INVISIBLE keeps the space,
                // unlike GONE.
                holder.btnGlance.setVisibility(View.INVISIBLE);
                holder.llFriendIsWatching.setVisibility(View.INVISIBLE);
            }

        } else {
            holder.btnGlance.setVisibility(View.INVISIBLE);
            holder.llFriendIsWatching.setVisibility(View.INVISIBLE);
        }
        // The popup is built on first tap and then reused; overwriting its friend field makes it
        // act on the row tapped most recently.
        holder.videoCall.setOnClickListener(v -> {
            if (videoCallPopup == null) {
                videoCallPopup = new VideoCallPopup(context);
            }
            videoCallPopup.friend = friend;
            // With MATCH_PARENT size, NO_GRAVITY at offset 0,0 makes the popup cover the window.
            videoCallPopup.showAtLocation(v, Gravity.NO_GRAVITY, 0, 0);
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflates with the parent for layout params but without attaching; RecyclerView attaches
        // the row itself.
        View contentView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.layout_friend_item, viewGroup, false);
        return new ViewHolder(contentView);
    }

    /**
     * ButterKnife.bind fills each field from the row view by the id in its annotation.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.civIcon_friHead)
        CircleImageView civIconFriHead;
        @BindView(R.id.tv_friNick)
        TextView tvFriNick;
        @BindView(R.id.icon_deviceType)
        ImageView iconDeviceType;
        @BindView(R.id.tv_proName)
        TextView tvProName;
        @BindView(R.id.ll_friend_isWatching)
        LinearLayout llFriendIsWatching;
        @BindView(R.id.btn_glance)
        ImageView btnGlance;
        @BindView(R.id.videoCall)
        ImageView videoCall;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public FriendListAdapter(Context context, OnFriendItemListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return friends.size();
    }

    /**
     * 重新加载数据
     *
     * @param friends
     */
    public final void setFriends(List<FriendBean> friends) {
        // Clearing before adding replaces the data rather than appending, and notifyDataSetChanged
        // then rebinds every visible row.
        this.friends.clear();
        this.friends.addAll(friends);
        notifyDataSetChanged();
    }

    /**
     * Callbacks for row taps; onProgramClick receives the cached watching record captured when the
     * row was bound.
     */
    public interface OnFriendItemListener {
        void onHeadClick(int position);

        void onGlanceClick(FriendBean friend);

        void onProgramClick(FriendWatchingBean friendWatchingBean);
    }

    /**
     * Null until the first call tap; performPendingClick is reached through this field.
     */
    public VideoCallPopup videoCallPopup;

    public final class VideoCallPopup extends PopupWindow implements View.OnClickListener {
        private Context context;
        /**
         * Remembers the button whose handling stopped for a permission request, so
         * performPendingClick can replay that click.
         */
        private View pendingView;
        FriendBean friend;

        private VideoCallPopup(Context context) {
            super();
            this.context = context;
            View view = LayoutInflater.from(context).inflate(R.layout.video_call_layout, null);
            View callTv = view.findViewById(R.id.callTv);
            View callPhone = view.findViewById(R.id.callPhone);
            View cancle = view.findViewById(R.id.cancle);
            callTv.setOnClickListener(this);
            callPhone.setOnClickListener(this);
            cancle.setOnClickListener(this);
            int i = LinearLayout.LayoutParams.MATCH_PARENT;
            setHeight(i);
            setWidth(i);
            setContentView(view);
        }

        @Override
        public final void onClick(View view) {
            // Each button is told apart by its view id; clicks on any other view do nothing.
            int i = view.getId();
            if (i == R.id.cancle) {
                dismiss();
            } else if (i == R.id.callPhone) {
                // RECORD_AUDIO is checked before CAMERA, with request codes 102 and 101. If either
                // check returns false, the handler records the view and returns, leaving the popup
                // open.
                if (!PermissionUtils.showPermissionWithCheck((Activity) context,
                        Manifest.permission.RECORD_AUDIO, 102, context.getString(R.string.zalritix_need_record))) {
                    pendingView = view;
                    return;
                }
                if (!PermissionUtils.showPermissionWithCheck((Activity) context,
                        Manifest.permission.CAMERA, 101, context.getString(R.string.zalritix_need_camera))) {
                    pendingView = view;
                    return;
                }
                // This path calls the friend's own jid. If no manager is available, no call is
                // placed, but the popup is still dismissed.
                VideoCallManager manager = VideoCallManager.getManager();
                if (manager != null) {
                    manager.creatMeetingAndsendXmpp(FriendListAdapter.this.context, friend.getNickName(), friend.getJid(), friend.getFaceImg(), friend.getPhoneNo(), friend.getUid());
                }
                dismiss();
            } else if (i == R.id.callTv) {
                // The same permission gate as the phone path, in the same order and with the same
                // request codes.
                if (!PermissionUtils.showPermissionWithCheck((Activity) context,
                        Manifest.permission.RECORD_AUDIO, 102, context.getString(R.string.zalritix_need_record))) {
                    pendingView = view;
                    return;
                }
                if (!PermissionUtils.showPermissionWithCheck((Activity) context,
                        Manifest.permission.CAMERA, 101, context.getString(R.string.zalritix_need_camera))) {
                    pendingView = view;
                    return;
                }
                // The call is placed only from inside the callback, once the friend's TV list
                // (queried with "default" and the friend's uid) comes back.
                FamilyTvRepository familyTvRepository = new FamilyTvRepository();
                familyTvRepository.loadTvList(new ResponseCallback() {
                    @Override
                    public void onResponse(Object object) {
                        Devices devices = (Devices) object;
                        // Only the code "0" counts as success; any other code shows the failure
                        // toast and dismisses.
                        if (devices.getCode().equals("0")) {
                            List<Devices.OwnerListBean> ownerList = devices.getOwnerList();
                            if (ownerList == null) {
                                ToastUtils.showToast(FriendListAdapter.this.context, "对方电视端未登录!");
                                dismiss();
                                return;
                            }
                            // The current user's jid must contain "@". The text after the first
                            // "@" is the match key: for "alice@host1" the key is "host1", and a TV
                            // matches when its jid contains "host1".
                            String devicesId = UserInfoDbManager.getInstance().getCurrentUser().getJid().split("@")[1];
                            boolean isGo = false;
                            String tvJid = null;
                            // Only the first owner with relation type "DEFAULTUSER" is searched. A
                            // match breaks out of both loops, and the plain break below ends the
                            // outer loop after that owner's TVs even without a match. TVs with
                            // empty jids are skipped.
                            loop:for (Devices.OwnerListBean ownerListBean : ownerList) {
                                if ("DEFAULTUSER".equals(ownerListBean.getRelationType())) {
                                    for (Devices.OwnerListBean.TvListBean tvListBean : ownerListBean.getTvList()) {
                                        if (!TextUtils.isEmpty(tvListBean.getTvJid())) {
                                            if (tvListBean.getTvJid().contains(devicesId)) {
                                                tvJid = tvListBean.getTvJid();
                                                // A matched TV in the state "UNTOGETHER_OFFLINE"
                                                // still sets tvJid, but isGo then makes the code
                                                // show a toast and dismiss without calling.
                                                if(tvListBean.getState().equals("UNTOGETHER_OFFLINE")){
                                                    isGo = true;
                                                }
                                                break loop;
                                            }
                                        }
                                    }
                                    break;
                                }
                            }
                            // No matching TV leads to a toast; the dismiss after this block still
                            // closes the popup.
                            if(TextUtils.isEmpty(tvJid)){
                                ToastUtils.showToast(FriendListAdapter.this.context, "对方电视端未登录!");
                            }else {
                                if(isGo){
                                    ToastUtils.showToast(FriendListAdapter.this.context, "对方电视端未登录!");
                                    dismiss();
                                    return;
                                }
                                // Here the call goes to the matched TV jid instead of the friend's
                                // own jid.
                                VideoCallManager manager = VideoCallManager.getManager();
                                if (manager != null) {
                                    manager.creatMeetingAndsendXmpp(FriendListAdapter.this.context, friend.getNickName(), tvJid, friend.getFaceImg(), friend.getPhoneNo(), friend.getUid());
                                }
                            }
                            dismiss();
                        } else {
                            ToastUtils.showToast(FriendListAdapter.this.context, "获取电视信息失败!");
                            dismiss();
                        }
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        ToastUtils.showToast(FriendListAdapter.this.context, "获取电视信息失败!");
                        dismiss();
                    }
                }, "default", friend.getUid());


            }
        }

        // Repeats the click that was held back while a permission was requested
        public final void performPendingClick() {
            // Does nothing if no click was held back. pendingView is never reset, so calling this
            // again replays the same click again.
            if (pendingView != null) {
                pendingView.performClick();
            }
        }
    }

    /**
     * Looks up each row view by id with findRequiredViewAsType, which fails when the view is
     * missing or has another type; unbind clears the holder fields.
     */
    public static class ViewHolder_ViewBinding<T extends FriendListAdapter.ViewHolder> implements Unbinder {
        protected T target;

        @UiThread
        public ViewHolder_ViewBinding(T target, View source) {
            this.target = target;

            target.civIconFriHead = Utils.findRequiredViewAsType(source, R.id.civIcon_friHead, "field 'civIconFriHead'", CircleImageView.class);
            target.tvFriNick = Utils.findRequiredViewAsType(source, R.id.tv_friNick, "field 'tvFriNick'", TextView.class);
            target.iconDeviceType = Utils.findRequiredViewAsType(source, R.id.icon_deviceType, "field 'iconDeviceType'", ImageView.class);
            target.tvProName = Utils.findRequiredViewAsType(source, R.id.tv_proName, "field 'tvProName'", TextView.class);
            target.llFriendIsWatching = Utils.findRequiredViewAsType(source, R.id.ll_friend_isWatching, "field 'llFriendIsWatching'", LinearLayout.class);
            target.btnGlance = Utils.findRequiredViewAsType(source, R.id.btn_glance, "field 'btnGlance'", ImageView.class);
            target.videoCall = Utils.findRequiredViewAsType(source, R.id.videoCall, "field 'videoCall'", ImageView.class);
        }

        @Override
        @CallSuper
        public void unbind() {
            T target = this.target;
            // A second unbind finds target already null and throws, so each binding may be cleared
            // only once.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.civIconFriHead = null;
            target.tvFriNick = null;
            target.iconDeviceType = null;
            target.tvProName = null;
            target.llFriendIsWatching = null;
            target.btnGlance = null;
            target.videoCall = null;

            // Dropping the holder reference marks this binding as cleared for the check above.
            this.target = null;
        }
    }
}
