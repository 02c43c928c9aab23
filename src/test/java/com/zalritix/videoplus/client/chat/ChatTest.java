package com.zalritix.videoplus.client.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.speech.RecognitionService;
import android.speech.SpeechRecognizer;
import android.view.MotionEvent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.zalritix.msg.xmpp.ComNode;
import com.zalritix.msg.xmpp.Message;
import com.zalritix.msg.xmpp.MucMessageReceiver;
import com.zalritix.msg.xmpp.MucRoom;
import com.zalritix.msg.xmpp.jaxmpp.JaxmppConnection;
import com.zalritix.videoplus.client.AppDriver;
import com.zalritix.videoplus.client.MainActivity;
import com.zalritix.videoplus.client.core.dao.UserInfoDbManager;
import com.zalritix.videoplus.client.core.view.load.LoadWindowActivity;
import com.zalritix.videoplus.client.core.view.load.LoginActivity;
import com.zalritix.videoplus.client.core.view.play.ui.ChatInviteActivity;
import com.zalritix.videoplus.client.core.view.play.ui.ChatPrivateFragment;
import com.zalritix.videoplus.client.core.view.play.ui.ChatRoomMemberActivity;
import com.zalritix.videoplus.client.core.view.play.ui.PlayDetailActivity;
import com.zalritix.videoplus.client.hlj.R;
import com.zalritix.videoplus.client.xmpp.XmppManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Scanner;

import stubserver.StubState;
import tigase.jaxmpp.core.client.xmpp.modules.vcard.VCard;

/**
 * Watching together: from a programme's play screen the user invites a friend to the private chat,
 * the invitation reaches the friend, and the two talk in the room (the friend on a peer connection
 * of the app's XMPP classes, against the local Prosody).
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    private static final String PHONE = "13800138014";
    private static final String FRIEND_PHONE = "13900139014";
    private final AppDriver app = new AppDriver();
    private final List<JaxmppConnection> peers = new ArrayList<>();
    private ActivityController<PlayDetailActivity> playController;

    /**
     * The server's users start at uids of their own: the XMPP server (Prosody) is shared with other
     * test runs, whose users (from the default first uid) have the same jids.
     */
    @Before
    public void freshProcess() throws Exception {
        File state = File.createTempFile("chat-state", ".json");
        Files.write(state.toPath(), ("{\"nextUid\": " + Long.getLong("stubserver.firstUid", 14000001L) + "}").getBytes("UTF-8"));
        state.deleteOnExit();
        System.setProperty("stubserver.state", state.getPath());
        Field f = XmppManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        ChatPrivateFragment.currentRoom = null;
    }

    /** Leaves the play screen (its chat leaves the room and stops listening), then the XMPP links. */
    @After
    public void tearDown() throws Exception {
        if (playController != null) {
            playController.get().finish();
            playController.pause().stop().destroy();
        }
        for (JaxmppConnection peer : peers) {
            peer.disconnect();
        }
        XmppManager.getInstance().disconnect();
        AppDriver.waitFor(() -> !XmppManager.getInstance().isConnected(), 5000);
        app.stop();
        System.clearProperty("stubserver.state");
    }

    // ---------------------------------------------------------------- driving

    /** Starts the app, logs in by phone and SMS code, and waits for the XMPP login and the home tiles. */
    private MainActivity startLoggedIn() throws Exception {
        app.startServer();
        app.launch(LoadWindowActivity.class, new Intent());
        app.follow(15000).findViewById(R.id.tv_ad).performClick();
        Activity next = app.follow(15000);
        assertTrue(String.valueOf(next), next instanceof MainActivity);
        MainActivity main = (MainActivity) next;
        LoginActivity login = app.launch(LoginActivity.class, new Intent(main, LoginActivity.class).putExtra("type", 1));
        ((EditText) login.findViewById(R.id.et_phone)).setText(PHONE);
        login.findViewById(R.id.bt_identify).performClick();
        assertTrue(AppDriver.waitFor(() -> app.server.getState().smsCode(PHONE) != null, 10000));
        ((EditText) login.findViewById(R.id.et_identify)).setText(app.server.getState().smsCode(PHONE));
        ((CheckBox) login.findViewById(R.id.cb_protocal)).setChecked(true);
        login.findViewById(R.id.bt_submit).performClick();
        assertTrue(AppDriver.waitFor(() -> XmppManager.getInstance().isConnected(), 20000));
        assertTrue(AppDriver.waitFor(() -> findText(main.getWindow().getDecorView(), "Featured 21") != null, 15000));
        return main;
    }

    /** Taps the home tile and waits until the play screen has its programme. */
    private PlayDetailActivity openProgramme(MainActivity main) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        View item = findText(main.getWindow().getDecorView(), "Featured 21");
        while (!(item.getParent() instanceof AdapterView)) {
            item = (View) item.getParent();
        }
        item.findViewById(R.id.rl_movie).performClick();
        PlayDetailActivity play = followPlay();
        assertTrue(AppDriver.waitFor(() -> play.getChatBundle() != null, 15000));
        return play;
    }

    /** Launches the play screen the app started. */
    private PlayDetailActivity followPlay() throws Exception {
        Intent next = null;
        for (long end = System.currentTimeMillis() + 10000; next == null && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull(next);
        assertEquals(PlayDetailActivity.class.getName(), next.getComponent().getClassName());
        playController = Robolectric.buildActivity(PlayDetailActivity.class, next).setup();
        return playController.get();
    }

    /** The friend: a user of the server, the app user's friend, with an XMPP account. */
    private JSONObject friend() throws Exception {
        StubState state = app.server.getState();
        long friendUid = state.phoneLogin(FRIEND_PHONE).uid;
        state.addFriend(UserInfoDbManager.getInstance().getCurrentUid(), friendUid, "");
        try (InputStream in = new URL(app.server.serviceUrl("mc") + "getJid?uid=" + friendUid).openStream()) {
            return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).put("uid", friendUid);
        }
    }

    private JaxmppConnection peer(JSONObject account) throws Exception {
        JaxmppConnection peer = new JaxmppConnection("127.0.0.1", 5222);
        peers.add(peer);
        assertTrue(peer.login(account.getString("jid"), account.getString("xmppCode"), "phone"));
        return peer;
    }

    /** The friend's app sets its nickname as the app does (ChatUtils.publishVCard): on its own card, read first. */
    private static void nameOnCard(JaxmppConnection peer, JSONObject friend, String nickname) throws Exception {
        VCard card = peer.getvCardManager().retrieveVCard(friend.getString("jid"));
        card.setNickName(nickname);
        peer.getvCardManager().publish(card);
    }

    /**
     * On the play screen's chat tab the user taps the invitation tip, picks the friend and invites;
     * the chat then opens. Returns the friend's copy of the invitation (its actionData).
     */
    private JSONObject inviteFriend(PlayDetailActivity play, JSONObject friend) throws Exception {
        play.findViewById(R.id.rb_person).performClick();
        assertTrue(AppDriver.waitFor(() -> shown(play, R.id.tv_invite), 5000));
        play.findViewById(R.id.tv_invite).performClick();
        Activity next = app.follow(5000);
        assertTrue(String.valueOf(next), next instanceof ChatInviteActivity);
        ChatInviteActivity invite = (ChatInviteActivity) next;
        RecyclerView friends = (RecyclerView) invite.findViewById(R.id.rv_friends);
        assertTrue(AppDriver.waitFor(() -> friends.getChildCount() == 1, 10000));
        // Nobody picked yet: the screen asks for a friend and sends nothing.
        invite.findViewById(R.id.btn_invite).performClick();
        assertTrue(AppDriver.waitFor(() -> invite.getString(R.string.invite_select).equals(ShadowToast.getTextOfLatestToast()), 2000));
        friends.getChildAt(0).performClick();
        invite.findViewById(R.id.btn_invite).performClick();
        assertTrue(AppDriver.waitFor(invite::isFinishing, 10000));
        List<StubState.Message> inbox = app.server.getState().messages(String.valueOf(friend.getLong("uid")));
        assertEquals(1, inbox.size());
        assertEquals("invite", inbox.get(0).actionType);
        return new JSONObject(inbox.get(0).actionData);
    }

    /** The friend joins the room on the peer connection, trying until the app has opened it. */
    private MucRoom join(JaxmppConnection peer, String roomId, JSONObject friend, List<Message> heard) throws Exception {
        MucRoom room = peer.getMucRoom(roomId);
        room.addReceiver(new MucMessageReceiver() {
            @Override
            public void onOccpantComes(MucRoom r, String occupantJid, String nickname) {
            }

            @Override
            public void onOccpantLeaved(MucRoom r, String occupantJid, String nickname) {
            }

            @Override
            public void onMucMessageReceived(MucRoom r, Message message, String nickname, Date time) {
                heard.add(message);
            }
        });
        String jid = friend.getString("jid");
        assertTrue(AppDriver.waitFor(() -> room.join(jid), 10000));
        return room;
    }

    /** The room of the channel's square, as the server hands it to the user. */
    private String squareRoom(long uid, String channelId) throws Exception {
        try (InputStream in = new URL(app.server.serviceUrl("mc") + "getChanelRoom?uid=" + uid + "&channelId=" + channelId).openStream()) {
            return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getString("roomId");
        }
    }

    /** Lets 2 s pass and draws the comment layer over the player (a frame of the screen); the comments drawn. */
    private static String commentsDrawnAfter2s(Activity play) {
        ShadowLog.clear();
        View comments = play.findViewById(R.id.video_dan_mu);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        comments.draw(new Canvas(Bitmap.createBitmap(Math.max(1, comments.getWidth()), Math.max(1, comments.getHeight()),
                Bitmap.Config.ARGB_8888)));
        StringBuilder drawn = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("DFM")) {
            drawn.append('[').append(item.msg).append(']');
        }
        return drawn.toString();
    }

    private static boolean shown(Activity activity, int id) {
        View v = activity.findViewById(id);
        return v != null && v.isShown();
    }

    /** The texts of the chat list. */
    private static String chatText(PlayDetailActivity play) {
        StringBuilder out = new StringBuilder();
        texts(play.findViewById(R.id.rv_chat), out);
        return out.toString();
    }

    private static void texts(View view, StringBuilder out) {
        if (view instanceof TextView) {
            out.append('[').append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static TextView findText(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView t = findText(((ViewGroup) view).getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    private static void send(PlayDetailActivity play, String text) {
        ((EditText) play.findViewById(R.id.et_msg)).setText(text);
        play.findViewById(R.id.bt_send).performClick();
    }

    // ---------------------------------------------------------------- tests

    @Test
    public void invitedFriendJoinsAndTheyTalk() throws Exception {
        MainActivity main = startLoggedIn();
        JSONObject friend = friend();
        PlayDetailActivity play = openProgramme(main);
        JSONObject invitation = inviteFriend(play, friend);
        String roomId = new JSONObject(invitation.getString("exp")).getString("meetId");
        assertEquals("ps10121", invitation.getString("cid"));
        assertTrue(AppDriver.waitFor(() -> shown(play, R.id.et_msg) && ChatPrivateFragment.currentRoom != null, 5000));

        List<Message> heard = Collections.synchronizedList(new ArrayList<Message>());
        JaxmppConnection friendLink = peer(friend);
        nameOnCard(friendLink, friend, "Friendly");
        MucRoom room = join(friendLink, roomId, friend, heard);
        assertTrue(chatText(play), AppDriver.waitFor(() -> chatText(play).contains("[Friendly" + play.getString(R.string.chat_come) + "]"), 10000));

        send(play, "hello from the app");
        assertTrue(AppDriver.waitFor(() -> heard.stream().anyMatch(m -> String.valueOf(m.getBody()).contains("hello from the app")), 10000));
        assertEquals("", ((EditText) play.findViewById(R.id.et_msg)).getText().toString());

        room.sendMessage(new JSONObject().put("from", "Friend").put("content", "hi back").put("uid", friend.getLong("uid")).toString());
        assertTrue(chatText(play), AppDriver.waitFor(() -> chatText(play).contains("hi back"), 10000));
    }

    @Test
    public void aFilteredWordIsNotSent() throws Exception {
        MainActivity main = startLoggedIn();
        PlayDetailActivity play = openProgramme(main);
        inviteFriend(play, friend());
        assertTrue(AppDriver.waitFor(() -> ChatPrivateFragment.currentRoom != null, 5000));

        // The word list (downloaded at start from the server) holds "spoiler".
        send(play, "no spoiler please");
        assertEquals(play.getString(R.string.chat_civilized), ShadowToast.getTextOfLatestToast());
        assertEquals("no spoiler please", ((EditText) play.findViewById(R.id.et_msg)).getText().toString());
        send(play, "no secrets please");
        assertTrue(AppDriver.waitFor(() -> chatText(play).contains("no secrets please"), 10000));
        assertTrue(chatText(play), !chatText(play).contains("spoiler"));
    }

    @Test
    public void aFriendsRequestToJoinIsAcceptedInTheDialog() throws Exception {
        MainActivity main = startLoggedIn();
        JSONObject friend = friend();
        PlayDetailActivity play = openProgramme(main);
        JaxmppConnection peer = peer(friend);

        // The friend's app asks to join: the play screen shows the request.
        Message ask = new Message();
        ComNode from = new ComNode();
        from.setUid(String.valueOf(friend.getLong("uid")));
        from.setJid(friend.getString("jid"));
        from.setNickname("Friend");
        ComNode to = new ComNode();
        to.setJid(UserInfoDbManager.getInstance().getCurrentUser().getJid());
        ask.setFrom(from);
        ask.setTo(new ComNode[]{to});
        ask.setType(7);
        ask.setBody(new JSONObject().put("stype", "noti").put("content", "Friend wants to watch with you").toString());
        peer.send(ask);
        assertTrue(AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 10000));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(findText(dialog.getWindow().getDecorView(), "你的好友Friend wants to watch with you"));

        // Joining tells the friend the room (through the message centre) and opens the chat.
        tap(findText(dialog.getWindow().getDecorView(), play.getString(R.string.chat_btn_invite)));
        assertTrue(AppDriver.waitFor(() -> ChatPrivateFragment.currentRoom != null && shown(play, R.id.et_msg), 10000));
        List<StubState.Message> inbox = app.server.getState().messages(String.valueOf(friend.getLong("uid")));
        assertEquals(1, inbox.size());
        JSONObject answer = new JSONObject(inbox.get(0).actionData);
        assertEquals("miao", answer.getString("stype"));
        join(peer, answer.getString("roomId"), friend, Collections.synchronizedList(new ArrayList<Message>()));
        assertTrue(AppDriver.waitFor(() -> chatText(play).contains("joined"), 10000));
    }

    @Test
    public void aVoiceMessageIsUploadedAndSent() throws Exception {
        // The device has a speech recogniser (it gives the text the filter checks).
        ResolveInfo recogniser = new ResolveInfo();
        recogniser.serviceInfo = new ServiceInfo();
        recogniser.serviceInfo.packageName = "com.example.speech";
        recogniser.serviceInfo.name = "com.example.speech.Recogniser";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(RecognitionService.SERVICE_INTERFACE), recogniser);
        // Its microphone gives samples in real time (16-bit mono), not as fast as they are read.
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                try {
                    Thread.sleep(Math.max(1, size * 1000L / (2L * record.getSampleRate())));
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return size;
            }
        });
        MainActivity main = startLoggedIn();
        JSONObject friend = friend();
        PlayDetailActivity play = openProgramme(main);
        JSONObject invitation = inviteFriend(play, friend);
        assertTrue(AppDriver.waitFor(() -> ChatPrivateFragment.currentRoom != null, 5000));
        List<Message> heard = Collections.synchronizedList(new ArrayList<Message>());
        join(peer(friend), new JSONObject(invitation.getString("exp")).getString("meetId"), friend, heard);

        // Hold the record button for a second and a bit, then let go; the recogniser hears a phrase.
        play.findViewById(R.id.iv_sound).performClick();
        View record = play.findViewById(R.id.bt_record);
        assertTrue(record.isShown());
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        long pressed = System.currentTimeMillis();
        AppDriver.waitFor(() -> System.currentTimeMillis() - pressed > 1100, 2000);
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Collections.singletonList("see you at nine")));
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(results);

        // The friend gets the text with the recording's address on the storage server, which serves it.
        assertTrue(AppDriver.waitFor(() -> heard.stream().anyMatch(m -> String.valueOf(m.getBody()).contains("see you at nine")), 10000));
        JSONObject voice = null;
        for (Message m : new ArrayList<>(heard)) {
            if (String.valueOf(m.getBody()).contains("see you at nine")) {
                voice = new JSONObject(m.getBody());
            }
        }
        assertTrue(voice.getString("video_url").startsWith(app.server.serviceUrl("cloud")));
        assertTrue(voice.getInt("seconds") >= 1);
        try (InputStream in = new URL(voice.getString("video_url")).openStream()) {
            byte[] head = new byte[4];
            assertEquals(4, in.read(head));
            assertEquals("RIFF", new String(head, "US-ASCII"));
        }
    }

    @Test
    public void theMemberListAndComingAndGoing() throws Exception {
        MainActivity main = startLoggedIn();
        JSONObject friend = friend();
        PlayDetailActivity play = openProgramme(main);
        JSONObject invitation = inviteFriend(play, friend);
        assertTrue(AppDriver.waitFor(() -> ChatPrivateFragment.currentRoom != null, 5000));
        JaxmppConnection friendLink = peer(friend);
        nameOnCard(friendLink, friend, "Friendly");
        MucRoom room = join(friendLink, new JSONObject(invitation.getString("exp")).getString("meetId"), friend,
                Collections.synchronizedList(new ArrayList<Message>()));
        assertTrue(AppDriver.waitFor(() -> chatText(play).contains("[Friendly" + play.getString(R.string.chat_come) + "]"), 10000));
        assertTrue(AppDriver.waitFor(() -> ("2" + play.getString(R.string.chat_num_e)).equals(
                ((TextView) play.findViewById(R.id.tv_badge)).getText().toString()), 10000));

        // The invite button beside the empty input opens the room's members.
        play.findViewById(R.id.bt_invite).performClick();
        Activity members = app.follow(5000);
        assertTrue(String.valueOf(members), members instanceof ChatRoomMemberActivity);
        RecyclerView list = (RecyclerView) members.findViewById(R.id.rv_room_members);
        assertTrue(AppDriver.waitFor(() -> list.getChildCount() == 2, 10000));
        // Each member's row has the name on the member's card, or its jid when the card has none.
        StringBuilder rows = new StringBuilder();
        texts(list, rows);
        assertTrue(rows.toString(), rows.toString().contains("[Friendly]")
                && rows.toString().contains("[" + UserInfoDbManager.getInstance().getCurrentUser().getJid() + "]"));
        members.finish();

        room.leave();
        assertTrue(AppDriver.waitFor(() -> chatText(play).contains("[Friendly" + play.getString(R.string.chat_leave) + "]"), 10000));
        assertTrue(AppDriver.waitFor(() -> ("1" + play.getString(R.string.chat_num_e)).equals(
                ((TextView) play.findViewById(R.id.tv_badge)).getText().toString()), 10000));
    }

    /**
     * The square of a live channel: the user's two comments reach the channel's room, where a second
     * member hears them, and show in the square's list and over the player; the count is the room's.
     */
    @Test
    public void squareCommentsReachTheChannelsRoom() throws Exception {
        MainActivity main = startLoggedIn();
        JSONObject friend = friend();
        List<Message> heard = Collections.synchronizedList(new ArrayList<Message>());
        join(peer(friend), squareRoom(friend.getLong("uid"), "ch001"), friend, heard);
        tap(AppDriver.onAirProgramme(main));
        PlayDetailActivity play = followPlay();
        assertTrue(AppDriver.waitFor(() -> shown(play, R.id.rb_ground), 15000));
        play.findViewById(R.id.rb_ground).performClick();
        assertTrue(AppDriver.waitFor(() -> play.findViewById(R.id.tv_square_online) != null && ("2" + play.getString(R.string.chat_num_e))
                .equals(((TextView) play.findViewById(R.id.tv_square_online)).getText().toString()), 15000));

        for (String text : new String[]{"first from the square", "second from the square"}) {
            ((EditText) play.findViewById(R.id.et_square_msg)).setText(text);
            play.findViewById(R.id.bt_square_send).performClick();
        }
        assertTrue(AppDriver.waitFor(() -> heard.stream().filter(m -> String.valueOf(m.getBody()).contains("from the square")).count() == 2, 10000));
        StringBuilder list = new StringBuilder();
        assertTrue(AppDriver.waitFor(() -> {
            list.setLength(0);
            texts(play.findViewById(R.id.rv_square_chat), list);
            return list.toString().contains("first from the square") && list.toString().contains("second from the square");
        }, 10000));
        String drawn = commentsDrawnAfter2s(play);
        assertTrue(drawn, drawn.contains("first from the square") && drawn.contains("second from the square"));
    }

    /** Taps the view: it, or the first of its parents that reacts to a tap. */
    private static void tap(View view) {
        assertNotNull(view);
        while (!view.hasOnClickListeners() && !view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }
}
