/*
 * Runs the chat room panel shown inside PlayDetailActivity. When the PlayData argument carries a
 * room id, the panel joins that XMPP room at once. Otherwise it shows an invite tip and waits for
 * event 1011 to supply an id. Room callbacks turn messages and member arrivals or departures into
 * MessageBeans and post them with codes 1008, 1009 and 1010 to a Handler. The Handler appends each
 * one to the adapter, scrolls, and either shows and casts danmaku or refreshes the online count
 * badge. Typed text and recorded voice both pass WordFilter and ensureRoomReady before sending,
 * and voice is uploaded first so its URL can go in the message. The static currentRoom is shared
 * with getOnlineCount and is left and cleared in onDestroy.
 */
package com.zalritix.videoplus.client.core.view.play.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalritix.msg.xmpp.MucMessageReceiver;
import com.zalritix.msg.xmpp.MucRoom;
import com.zalritix.videoplus.client.App;
import com.zalritix.videoplus.client.BaseFragment;
import com.zalritix.videoplus.client.analytics.EventTracker;
import com.zalritix.videoplus.client.core.api.ResponseCallback;
import com.zalritix.videoplus.client.core.bean.chat.MessageBean;
import com.zalritix.videoplus.client.core.bean.login.UserInfoBean;
import com.zalritix.videoplus.client.core.bean.play.PlayData;
import com.zalritix.videoplus.client.core.dao.UserInfoDbManager;
import com.zalritix.videoplus.client.core.view.play.adapter.ChatAdapter;
import com.zalritix.videoplus.client.hlj.R;
import com.zalritix.videoplus.client.message.MessageEvent2;
import com.zalritix.videoplus.client.utils.CastMessageSender;
import com.zalritix.videoplus.client.utils.ChatUtils;
import com.zalritix.videoplus.client.utils.PermissionUtils;
import com.zalritix.videoplus.client.utils.upload.CloudUploader;
import com.zalritix.videoplus.client.widget.RecordButton;
import com.zalritix.videoplus.client.wordfilter.WordFilter;
import com.zalritix.videoplus.client.xmpp.XmppManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * ChatPrivateFragment - 私聊房间<p>
 * 负责加入聊天房间、收发文字和语音消息，以及显示成员进出提示。
 */
public class ChatPrivateFragment extends BaseFragment implements View.OnClickListener, MucMessageReceiver, ChatAdapter.MentionListener, RecordButton.RecordListener {

    /**
     * These views belong to the host activity's layout, not the fragment's, and are looked up in
     * onViewCreated.
     */
    ImageView soundIcon, keywordIcon;
    EditText messageInput;
    Button sendButton, inviteButton;
    RelativeLayout inviteLayout, keyboardLayout;
    LinearLayout soundLayout;
    /**
     * Bound from the fragment's own layout when ButterKnife.bind runs in onCreateView.
     */
    @BindView(R.id.rv_chat) RecyclerView rvChat;
    @BindView(R.id.tv_invite) TextView tvInvite;
    RecordButton recordButton;
    TextView badgeView;
    LinearLayout wordLayout;
    private Context context;
    private PlayData playData;

    private ChatAdapter chatAdapter;
    /**
     * Handed to ChatAdapter when the adapter is built in onViewCreated.
     */
    private List<MessageBean> messages = new ArrayList<>();

    /**
     * Static, so getOnlineCount can read it without an instance; joinRoom sets it and onDestroy
     * leaves the room and clears it.
     */
    public static MucRoom currentRoom;
    /**
     * Null until onViewCreated reads PlayData; ensureRoomReady replaces a null with a freshly
     * built chat id.
     */
    String roomId= null;
    /**
     * Hold the recognised text and length of the most recent recording.
     */
    String pendingText,pendingSeconds;
    /**
     * Read once when the fragment instance is created; joinRoom joins with this user's jid.
     */
    UserInfoBean userInfo = UserInfoDbManager.getInstance().getCurrentUser();

    /**
     * Created in onViewCreated; the room callbacks check it for null and drop anything that
     * arrives before then.
     */
    private Handler handler = null;
    /**
     * Follows onHiddenChanged and decides whether incoming messages also appear as danmaku.
     */
    private boolean isVisible = true;
    /**
     * Set in onDestroy so that later joinRoom calls, for example from an upload callback, do
     * nothing.
     */
    private boolean destroyed = false;
    /**
     * Set by joinRoom even when the room lookup fails; onHiddenChanged uses it to decide whether
     * to show the keyboard.
     */
    private boolean roomJoined = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chat_private_layout, container, false);
        ButterKnife.bind(this, view);
        // Registered here and unregistered in onDestroy; onEventMain receives events 1007 and 1011
        // while registered.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The lookups go through the activity, so its layout must contain every one of these ids
        // before the listener calls below.
        soundIcon = (ImageView) getActivity().findViewById(R.id.iv_sound);
        messageInput = (EditText) getActivity().findViewById(R.id.et_msg);
        sendButton = (Button) getActivity().findViewById(R.id.bt_send);
        badgeView = (TextView) getActivity().findViewById(R.id.tv_badge);
        wordLayout = (LinearLayout) getActivity().findViewById(R.id.ll_word);
        keywordIcon = (ImageView) getActivity().findViewById(R.id.iv_keyword);
        recordButton = (RecordButton) getActivity().findViewById(R.id.bt_record);
        soundLayout = (LinearLayout) getActivity().findViewById(R.id.ll_sound);
        inviteButton = (Button) getActivity().findViewById(R.id.bt_invite);
        inviteLayout = (RelativeLayout) getActivity().findViewById(R.id.rl_invite);
        keyboardLayout = (RelativeLayout) getActivity().findViewById(R.id.rl_private_keyboard);

        keywordIcon.setOnClickListener(this);
        soundIcon.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        inviteButton.setOnClickListener(this);
        tvInvite.setOnClickListener(this);
        // The watcher swaps the send button and the invite layout depending on whether the input
        // is empty.
        messageInput.addTextChangedListener(inputWatcher);
        // fromHtml renders the markup in the tip string instead of showing it as literal text.
        tvInvite.setText(Html.fromHtml(getString(R.string.chat_invite_tip)));
        recordButton.setmListener(this);
        //设置聊天列表
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvChat.setLayoutManager(manager);
        //聊天内容为空
        chatAdapter = new ChatAdapter(messages, context);
        chatAdapter.mentionListener = this;
        rvChat.setAdapter(chatAdapter);
        //用于多条消息流刷新
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Messages that arrive after the fragment is detached are dropped, because
                // getActivity below would be null.
                if (isAdded()) {
                    switch (msg.what) {
                        //接收消息
                        case 1008:
                            MessageBean incomingMessage = (MessageBean) msg.obj;
                            chatAdapter.addMessage(incomingMessage);
                            // The list scrolls to the last item, index count minus one, so the
                            // newest line is visible.
                            rvChat.scrollToPosition(chatAdapter.getItemCount()-1);
                            // Danmaku shows only while the fragment is not hidden, but cast
                            // forwarding below happens whenever the activity reports an XMPP cast.
                            if(isVisible) {
                                ((PlayDetailActivity)getActivity()).showDanmaku(ChatUtils.isSelfMessage(incomingMessage),ChatUtils.formatMessageLine(incomingMessage));
                            }
                            if(((PlayDetailActivity)getActivity()).isXmppCast()){
                                CastMessageSender.sendDanmuMessage(incomingMessage.getName(), incomingMessage.getMessage(),ChatUtils.getMessageKind(incomingMessage), ChatUtils.isSelfMessage(incomingMessage));
                            }
                            break;
                        //用户进入消息
                        case 1009:
                            // Join notices are added to the list like messages and then refresh
                            // the online count.
                            chatAdapter.addMessage((MessageBean) msg.obj);
                            rvChat.scrollToPosition(chatAdapter.getItemCount()-1);
                            toggleBadge();
                            break;
                        //用户退出消息
                        case 1010:
                            chatAdapter.addMessage((MessageBean) msg.obj);
                            rvChat.scrollToPosition(chatAdapter.getItemCount()-1);
                            toggleBadge();
                            break;
                    }
                }
            }
        };
        // The room id comes from the serialized PlayData under the key "PlayData"; a missing
        // argument or a missing room id both lead to the empty branch below.
        if (getArguments() != null) {
            playData = (PlayData) getArguments().getSerializable("PlayData");
            if (playData != null) {
                roomId = playData.getRoomId();
            }
        }
        Log.i("chat", "initData roomId:" + roomId);
        // With no room id, a new chat id is built but not joined, and the list and keyboard stay
        // hidden so the invite tip shows. Joining waits for event 1011.
        if (TextUtils.isEmpty(roomId)) {
            roomId = ChatUtils.buildChatId();
            rvChat.setVisibility(View.GONE);
            keyboardLayout.setVisibility(View.GONE);
        } else {
            tvInvite.setVisibility(View.GONE);
            joinRoom(roomId);
            keyboardLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 更新在线人数显示
     */
    private void toggleBadge() {
        // Stays 0 when the room is not ready, and ensureRoomReady may start a rejoin as a side
        // effect.
        int onlineNum = 0;
        if (ensureRoomReady()) {
            onlineNum = ChatUtils.getRoomMemberCount(currentRoom);
        }
        Log.i("chat", "setOnlineNum:" + onlineNum);
        // The count is followed by the chat_num_e string; for example, 3 members give "3" plus
        // that suffix.
        badgeView.setText(onlineNum + App.getInstance().getString(R.string.chat_num_e));
        // Event 1015 lets other subscribers pick up the new member count.
        EventBus.getDefault().post(new MessageEvent2(1015));
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        isVisible = !hidden;
        // The keyboard is shown again only after a join was attempted; hiding the fragment does
        // not hide it.
        if(isVisible && roomJoined) {
            keyboardLayout.setVisibility(View.VISIBLE);
        }
        Log.i("chat", "ChatPrivateFragment onHiddenChanged isShow:" + isVisible);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Set before leaving the room so that any joinRoom triggered later returns at once.
        destroyed = true;
        EventBus.getDefault().unregister(this);
        // Leave and receiver removal happen only for a room that exists, and only then is event
        // 1016 posted.
        if (currentRoom != null) {
            currentRoom.leave();
            currentRoom.removeReceiver(this);
            currentRoom = null;
            Log.i("chat", "ChatPrivateFragment onDestroy room");
            EventBus.getDefault().post(new MessageEvent2(1016));
        }
        // The activity owns these views, so their listeners are detached here to stop them calling
        // this destroyed fragment.
        recordButton.setmListener(null);
        messageInput.removeTextChangedListener(inputWatcher);
        keywordIcon.setOnClickListener(null);
        soundIcon.setOnClickListener(null);
        sendButton.setOnClickListener(null);
        inviteButton.setOnClickListener(null);
        tvInvite.setOnClickListener(null);
        if (chatAdapter != null) {
            // Stops any voice clip the adapter is playing.
            chatAdapter.stopPlayback();
        }
    }

    /**
     * 获取并加入房间
     */
    private void joinRoom(String roomId) {
        if (!destroyed) {
            // The assignment replaces currentRoom with the lookup result, which may be null when
            // XmppManager has no such room.
            if ((currentRoom = XmppManager.getInstance().getRoom(roomId)) != null) {
                currentRoom.addReceiver(this);
                // The join result is only logged and not checked.
                Log.i("chat", "ChatPrivateFragment initRoom join:" + currentRoom.join(userInfo.getJid()));
            } else {
                Log.e("chat", "initRoom room == null");
            }
            roomJoined = true;
        }
    }

    /**
     * 检查房间是否可用，不可用时尝试重新加入
     */
    final Boolean ensureRoomReady(){
        if(roomId==null){
            roomId = ChatUtils.buildChatId();
            return false;
        } else if (currentRoom==null){
            Log.i("chat", "getRoom room == null");
            joinRoom(roomId);
            return false;
        } else {
            return true;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMain(MessageEvent2 event) {
        // Event 1007 is only logged.
        if (event.type == 1007) {
            Log.i("chat", "onEventMain:" + event.type);
        } else if (event.type == 1011) {
            Log.i("chat", "onEventMain:" + event.type);
            // Event 1011 acts only while there is no room. Its content becomes the room id when
            // non-empty; otherwise the id built earlier is kept, the chat views are shown and the
            // room is joined.
            if (currentRoom == null) {
                if (!TextUtils.isEmpty(event.content)) {
                    roomId = event.content;
                }
                String roomGroupId = roomId;
                rvChat.setVisibility(View.VISIBLE);
                keyboardLayout.setVisibility(View.VISIBLE);
                tvInvite.setVisibility(View.GONE);
                joinRoom(roomGroupId);
            }
        }
    }

    /**
     * 接收群消息
     */
    @Override
    public void onMucMessageReceived(MucRoom room, com.zalritix.msg.xmpp.Message message, String s, Date date) {
        // Messages whose sender string is null are ignored, as are payloads that parseMessageBean
        // turns into null.
        if (s == null) {
            return;
        }
        Log.i("chat", "onMucMessageReceived \n Message:" + message + "\n s:" + s + "\n date:" + date);
        MessageBean messageBean = ChatUtils.parseMessageBean(message);
        if (messageBean == null)
            return;
        // The message is handed to the handler so that the adapter is only touched on the
        // handler's thread.
        Message msg = new Message();
        msg.what = 1008;
        msg.obj = messageBean;
        if (handler != null) {
            handler.sendMessage(msg);
        }
    }

    /**
     * 有其他成员进入群
     */
    @Override
    public void onOccpantComes(MucRoom room, String occupant, String nick) {
        Log.i("chat", "onOccpantComes \n s:" + occupant + "\n s1:" + nick);
        // Arrivals with an empty occupant are skipped.
        if (TextUtils.isEmpty(occupant)) {
            return;
        }
        String vCardNickName = ChatUtils.getVCardNickName(occupant);
        MessageBean messageBean = new MessageBean(vCardNickName + App.getInstance().getString(R.string.chat_come), true);
        Message msg = new Message();
        msg.what = 1009;
        msg.obj = messageBean;
        if (handler != null) {
            handler.sendMessage(msg);
        }
    }

    /**
     * 有其他成员离开群
     */
    @Override
    public void onOccpantLeaved(MucRoom room, String occupant, String nick) {
        Log.i("chat", "onOccpantLeaved \n s:" + occupant + "\n s1:" + nick);
        // The nickname comes from the occupant's vCard and is followed by the chat_leave string.
        String vCardNickName = ChatUtils.getVCardNickName(occupant);
        MessageBean messageBean = new MessageBean(vCardNickName + App.getInstance().getString(R.string.chat_leave), true);
        Message msg = new Message();
        msg.what = 1010;
        msg.obj = messageBean;
        if (handler != null) {
            handler.sendMessage(msg);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_keyword:
                wordLayout.setVisibility(View.VISIBLE);
                soundLayout.setVisibility(View.GONE);
                break;
            case R.id.iv_sound:
                // Audio permission is requested, but the sound panel opens whatever the result.
                PermissionUtils.requestAudioPermission();
                soundLayout.setVisibility(View.VISIBLE);
                wordLayout.setVisibility(View.GONE);
                break;
            case R.id.bt_invite:
                openInviteActivity(ChatRoomMemberActivity.class);
                break;
            case R.id.bt_send:
                String text = messageInput.getText().toString();
                // Empty input sends nothing, yet the U_Chat event below is still recorded.
                if (!TextUtils.isEmpty(text)) {
                    if (WordFilter.getInstance().isFiltered(text)) {
                        showToast(getString(R.string.chat_civilized));
                    } else {
                        // The input is cleared only when the room is ready, so if a rejoin is
                        // needed the text stays for another try.
                        if (ensureRoomReady()) {
                            ChatUtils.hideSoftInput(view);
                            messageInput.setText("");
                            String msg = ChatUtils.buildTextMessage(text, false);
                            currentRoom.sendMessage(msg);
                        }
                    }
                }
                EventTracker.onEvent(context, "U_Chat");
                break;
            case R.id.tv_invite:
                openInviteActivity(ChatInviteActivity.class);
                break;
        }
    }

    private void openInviteActivity(Class<?> cls){
        Intent intent = new Intent(getActivity(), cls);
        // Adds the room id, invite type 7, a title and the full share JSON to the host activity's
        // chat bundle before starting the target screen.
        Bundle bundle = ((PlayDetailActivity)getActivity()).getChatBundle();
        bundle.putString("roomId",roomId);
        // The same type 7 goes to both the JSON builder and InviteType, and the two must match.
        JSONObject content = ChatUtils.buildShareContentJson(bundle, 7);
        bundle.putInt("InviteType",7);
        bundle.putString("InviteTitle",content.optString("content"));
        bundle.putString("InviteContentObject",content.toString());
        intent.putExtras(bundle);
        startActivity(intent);
    }

    TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Empty input hides the send button and shows the invite layout; any text reverses
            // this.
            if (TextUtils.isEmpty(messageInput.getText())) {
                sendButton.setVisibility(View.GONE);
                inviteLayout.setVisibility(View.VISIBLE);
            } else {
                sendButton.setVisibility(View.VISIBLE);
                inviteLayout.setVisibility(View.GONE);
            }
        }
    };

    /**
     * 录音完成：上传语音文件后发送语音消息
     */
    @Override
    public void onVoiceRecorded(int seconds, String filePath, String text) {
        Log.i("chat", "seconds:" + seconds + "-filepath:" + filePath + "-text:" + text);
        // A recording with no recognised text is neither filtered nor uploaded.
        if (!TextUtils.isEmpty(text)) {
            if (WordFilter.getInstance().isFiltered(text)) {
                showToast(getString(R.string.chat_civilized));
            } else {
                // Kept in fields, and captured per recording for the upload callback so each
                // message goes out with its own text and length.
                pendingText = text;
                pendingSeconds = String.valueOf(seconds);
                // Final copies are captured by each upload callback, so a later recording that
                // overwrites the fields cannot change an earlier message.
                final String clipText = pendingText;
                final String clipSeconds = pendingSeconds;
                CloudUploader.uploadAsync(filePath, new ResponseCallback() {
                    @Override
                    public void onResponse(Object response) {
                        String url = (String)response;
                        // The room is checked when the upload finishes rather than when recording
                        // ends, and the message carries the uploaded file's URL.
                        if(ensureRoomReady()) {
                            String msg = ChatUtils.buildMessageJson(clipText, url, clipSeconds, false);
                            currentRoom.sendMessage(msg);
                        }
                    }
                    @Override
                    public void onFailure(String error) {
                    }
                });
                // Recorded as soon as the upload starts, before its outcome is known.
                EventTracker.onEvent(context, "U_Chat");
            }
        }
    }

    /**
     * Public wrapper that lets other classes show a toast through this fragment.
     */
    public void showToast2(String message) {
        showToast(message);
    }

    @Override
    public void insertMention(String message) {
        // The mention is appended to the current text, the whole string is parsed as HTML, and the
        // cursor moves to the end.
        String text = messageInput.getText().toString();
        text += message;
        messageInput.setText(Html.fromHtml(text));
        messageInput.setSelection(messageInput.getText().toString().length());
    }

    /**
     * Static and reads the shared room, returning 0 when no room is set.
     */
    public static int getOnlineCount(){
        int onlineCount=0;
        if (currentRoom!=null) {
            onlineCount = ChatUtils.getRoomMemberCount(currentRoom);
        }
        return onlineCount;
    }


}
