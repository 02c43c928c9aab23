package com.zalritix.videoplus.client.core.view.play.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zalritix.msg.xmpp.MucMessageReceiver;
import com.zalritix.msg.xmpp.MucRoom;
import com.zalritix.videoplus.client.App;
import com.zalritix.videoplus.client.BaseFragment;
import com.zalritix.videoplus.client.core.api.OnlineNumCallback;
import com.zalritix.videoplus.client.core.bean.chat.MessageBean;
import com.zalritix.videoplus.client.core.bean.login.UserInfoBean;
import com.zalritix.videoplus.client.core.bean.play.PlayData;
import com.zalritix.videoplus.client.core.chat.ChannelRoomPresenter;
import com.zalritix.videoplus.client.core.chat.ChannelRoomPresenter.OnlineCountCallback;
import com.zalritix.videoplus.client.core.contract.chat.ChatContract;
import com.zalritix.videoplus.client.core.dao.UserInfoDbManager;
import com.zalritix.videoplus.client.core.retrofit.IMCApi;
import com.zalritix.videoplus.client.core.retrofit.RetrofitClient;
import com.zalritix.videoplus.client.core.view.play.adapter.ChatAdapter;
import com.zalritix.videoplus.client.hlj.R;
import com.zalritix.videoplus.client.utils.ChatUtils;
import com.zalritix.videoplus.client.wordfilter.WordFilter;
import com.zalritix.videoplus.client.xmpp.MsConnectManager;
import com.zalritix.videoplus.client.xmpp.XmppManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The square of a live channel: the channel's public chat room. The room id is looked up from the
 * channel uuid, the room is joined over XMPP, and its messages are listed and shown as danmaku.
 * The text input is the square keyboard of the hosting PlayDetailActivity.
 */
public class ChatSquareFragment extends BaseFragment implements ChatContract.ChatView, MucMessageReceiver, ChatAdapter.MentionListener {

    RecyclerView rvChat;
    TextView tvOnline;
    EditText messageInput;
    Button sendButton;
    private Context context;
    private ChatAdapter chatAdapter;
    private final List<MessageBean> messages = new ArrayList<>();
    private ChannelRoomPresenter presenter;
    private MucRoom room;
    private String roomId;
    private boolean isVisible = true;
    private boolean destroyed = false;
    private Handler handler;
    private final UserInfoBean userInfo = UserInfoDbManager.getInstance().getCurrentUser();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chat_square_layout, container, false);
        rvChat = (RecyclerView) view.findViewById(R.id.rv_square_chat);
        tvOnline = (TextView) view.findViewById(R.id.tv_square_online);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The input row belongs to the activity layout, under rl_square_keyboard.
        messageInput = (EditText) getActivity().findViewById(R.id.et_square_msg);
        sendButton = (Button) getActivity().findViewById(R.id.bt_square_send);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendText(v);
            }
        });
        rvChat.setLayoutManager(new LinearLayoutManager(context));
        chatAdapter = new ChatAdapter(messages, context);
        chatAdapter.mentionListener = this;
        rvChat.setAdapter(chatAdapter);
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (!isAdded()) {
                    return;
                }
                MessageBean message = (MessageBean) msg.obj;
                chatAdapter.addMessage(message);
                rvChat.scrollToPosition(chatAdapter.getItemCount() - 1);
                // 1008: a chat line, also shown as danmaku while this tab is visible.
                if (msg.what == 1008 && isVisible) {
                    ((PlayDetailActivity) getActivity()).showDanmaku(ChatUtils.isSelfMessage(message), ChatUtils.formatMessageLine(message));
                }
            }
        };
        presenter = new ChannelRoomPresenter(this);
        PlayData playData = (PlayData) getArguments().getSerializable("PlayData");
        if (playData != null && !TextUtils.isEmpty(playData.getUuid())) {
            presenter.getChannelRoom(playData.getUuid());
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        isVisible = !hidden;
        if (isVisible && !TextUtils.isEmpty(roomId)) {
            loadOnlineNum();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyed = true;
        if (room != null) {
            room.leave();
            room.removeReceiver(this);
            room = null;
        }
        if (sendButton != null) {
            sendButton.setOnClickListener(null);
        }
        if (chatAdapter != null) {
            chatAdapter.stopPlayback();
        }
    }

    private void loadOnlineNum() {
        Map<String, String> params = new HashMap<>();
        params.put("uid", String.valueOf(UserInfoDbManager.getInstance().getCurrentUid()));
        params.put("roomId", roomId);
        RetrofitClient.getInstance().getImcApi().getOnlineNum(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnlineNumCallback(MsConnectManager.getInstance().mcRequests, IMCApi.MC.getOnlineNum,
                        new OnlineCountCallback(presenter)));
    }

    private void sendText(View view) {
        String text = messageInput.getText().toString();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (WordFilter.getInstance().isFiltered(text)) {
            showToast(getString(R.string.chat_civilized));
            return;
        }
        if (room == null) {
            showToast(getString(R.string.chat_room_unready));
            return;
        }
        ChatUtils.hideSoftInput(view);
        messageInput.setText("");
        room.sendMessage(ChatUtils.buildTextMessage(text, true));
    }

    @Override
    public void showRoomId(String roomId) {
        if (destroyed || TextUtils.isEmpty(roomId)) {
            return;
        }
        this.roomId = roomId;
        room = XmppManager.getInstance().getRoom(roomId);
        if (room != null) {
            room.addReceiver(this);
            Log.i("chat", "ChatSquareFragment join:" + room.join(userInfo.getJid()));
        } else {
            Log.e("chat", "ChatSquareFragment room == null");
        }
        loadOnlineNum();
    }

    @Override
    public void showOnlineNum(int count) {
        if (tvOnline != null) {
            tvOnline.setText(count + App.getInstance().getString(R.string.chat_num_e));
        }
    }

    @Override
    public void showNotice(String msg) {
        Message message = new Message();
        message.what = 1009;
        message.obj = new MessageBean(msg, true);
        handler.sendMessage(message);
    }

    @Override
    public void showError(String msg) {
        Log.e("chat", "ChatSquareFragment " + msg);
    }

    @Override
    public void onMucMessageReceived(MucRoom room, com.zalritix.msg.xmpp.Message message, String s, Date date) {
        if (s == null) {
            return;
        }
        MessageBean messageBean = ChatUtils.parseMessageBean(message);
        if (messageBean == null || handler == null) {
            return;
        }
        Message msg = new Message();
        msg.what = 1008;
        msg.obj = messageBean;
        handler.sendMessage(msg);
    }

    @Override
    public void onOccpantComes(MucRoom room, String occupant, String nick) {
    }

    @Override
    public void onOccpantLeaved(MucRoom room, String occupant, String nick) {
    }

    @Override
    public void insertMention(String message) {
        messageInput.setText(messageInput.getText().toString() + message);
        messageInput.setSelection(messageInput.getText().length());
    }
}
