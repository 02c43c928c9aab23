package com.zalritix.videoplus.client.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.ContactsContract;
import android.widget.GridView;
import android.widget.ListView;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;
import com.yalantis.ucrop.view.UCropView;
import com.zalritix.videoplus.client.core.view.person.ui.PhotoSelectActivity;
import java.awt.image.BufferedImage;
import javax.imageio.ImageIO;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.fakes.RoboMenuItem;
import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.PopupWindow;
import com.zalritix.videoplus.client.core.dao.FriendDbManager;
import com.zalritix.videoplus.client.core.view.person.ui.AddFriendActivity;
import com.zalritix.videoplus.client.core.view.person.ui.CollectionActivity;
import com.zalritix.videoplus.client.core.view.person.ui.FriendDetailActivity;
import com.zalritix.videoplus.client.core.view.person.ui.FriendInfoActivity;
import com.zalritix.videoplus.client.core.view.person.ui.FriendListActivity;
import com.zalritix.videoplus.client.core.view.person.ui.HistoryActivity;
import com.zalritix.videoplus.client.core.view.person.ui.MsgActivity;
import com.zalritix.videoplus.client.core.view.person.ui.MsgDetailActivity;
import com.zalritix.videoplus.client.core.view.person.ui.SetFriRemarkActivity;
import com.zalritix.videoplus.client.core.view.person.ui.ShareAwardActivity;
import com.zalritix.videoplus.client.widget.LoadResultView;
import org.robolectric.shadows.ShadowActivity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalritix.videoplus.client.AppDriver;
import com.zalritix.videoplus.client.MainActivity;
import com.zalritix.videoplus.client.core.bean.login.UserInfoBean;
import com.zalritix.videoplus.client.core.dao.UserInfoDbManager;
import com.zalritix.videoplus.client.core.view.load.LoadWindowActivity;
import com.zalritix.videoplus.client.core.view.load.LoginActivity;
import com.zalritix.videoplus.client.core.view.person.ui.PersonFragment;
import com.zalritix.videoplus.client.core.view.person.ui.QrCodeActivity;
import com.zalritix.videoplus.client.core.view.person.ui.UserDetailActivity;
import com.zalritix.videoplus.client.core.view.person.ui.UserNickActivity;
import com.zalritix.videoplus.client.hlj.R;
import com.zalritix.videoplus.client.wordfilter.WordFilter;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubState;

/**
 * The "Me" tab and the screens it opens, driven from the app's start against the stand-in server,
 * as a signed-in user.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonTest {
    private final AppDriver app = new AppDriver();
    private final List<ActivityController<? extends Activity>> running = new ArrayList<>();
    private StubState state;
    private int clock;
    private Activity main;

    /**
     * The app's singletons outlive a test in Robolectric: the HTTP clients (bound to the last test's
     * server) and the database session with its managers are dropped, as a new process would start.
     */
    @Before
    public void freshProcess() throws Exception {
        AppDriver.freshProcess();
        // ButterKnife drops a click until the main looper has run its "enable again" step, which an
        // earlier test may have left queued on its looper.
        AppDriver.setStatic(DebouncingOnClickListener.class, "enabled", true);
    }

    @After
    public void tearDown() {
        for (int i = running.size() - 1; i >= 0; i--) {
            running.get(i).pause().stop().destroy();
        }
        app.stop();
    }

    /** Starts the activity as Android does and keeps it, so that it can be destroyed once it finishes. */
    private Activity launch(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        running.add(controller);
        return controller.get();
    }

    /**
     * Runs the main looper, destroying the activities that finished (as Android does, which stops their
     * timers), until the app starts another activity; that one is launched.
     */
    private Activity next(long timeoutMs) throws Exception {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            for (ActivityController<? extends Activity> c : new ArrayList<>(running)) {
                if (c.get().isFinishing()) {
                    c.pause().stop().destroy();
                    running.remove(c);
                }
            }
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (started != null) {
                return launch(started);
            }
            Thread.sleep(20);
        }
        return null;
    }

    /**
     * Starts the app from the launcher to the main screen, then signs the phone's user in as a login
     * leaves it: the server's user with its XMPP account, stored as the app's current user.
     */
    private StubState.User startSignedIn(String phoneNo) throws Exception {
        startApp();
        StubState.User user = state.phoneLogin(phoneNo);
        StubState.XmppAccount xmpp = state.xmppAccount(String.valueOf(user.uid), "im.example", null);
        UserInfoBean bean = new UserInfoBean();
        bean.setUid(user.uid);
        bean.setPhoneNo(phoneNo);
        bean.setJid(xmpp.jid);
        bean.setXmppCode(xmpp.password);
        bean.setIsAnony(false);
        UserInfoDbManager.getInstance().clearUser();
        UserInfoDbManager.getInstance().saveUser(bean);
        return user;
    }

    private void startApp() throws Exception {
        app.startServer();
        state = app.server.getState();
        fromLauncher();
    }

    /** Starts the app from the launcher (again) to the main screen with its tabs. */
    private void fromLauncher() throws Exception {
        launch(new Intent(RuntimeEnvironment.getApplication(), LoadWindowActivity.class));
        next(15000);
        main = next(15000);
        assertTrue(String.valueOf(main), main instanceof MainActivity);
        final LinearLayout bottom = (LinearLayout) main.findViewById(R.id.mainBottom);
        assertTrue(AppDriver.waitFor(() -> bottom.getChildCount() > 5, 15000));
    }

    /** Clicks the "Me" tab and returns its fragment's view once shown. */
    private View openMeTab() throws Exception {
        LinearLayout bottom = (LinearLayout) main.findViewById(R.id.mainBottom);
        assertEquals("Me", ((TextView) bottom.getChildAt(5).findViewById(R.id.iv_text)).getText().toString());
        bottom.getChildAt(5).performClick();
        final FragmentManager fragments = ((FragmentActivity) main).getSupportFragmentManager();
        assertTrue(AppDriver.waitFor(() -> me(fragments) != null && me(fragments).getView() != null, 10000));
        return me(fragments).getView();
    }

    private static PersonFragment me(FragmentManager fragments) {
        for (Fragment f : fragments.getFragments()) {
            if (f instanceof PersonFragment) {
                return (PersonFragment) f;
            }
        }
        return null;
    }

    /** Clicks the view and launches the activity the click starts, which must be of the class. */
    @SuppressWarnings("unchecked")
    private <T extends Activity> T open(View view, Class<T> cls) throws Exception {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // Starts asked for earlier (the start's own) are not this click's.
        }
        view.performClick();
        Activity next = next(10000);
        assertTrue(String.valueOf(next), cls.isInstance(next));
        return (T) next;
    }

    private static boolean waitText(final TextView view, final String text) throws Exception {
        return AppDriver.waitFor(() -> text.equals(view.getText().toString()), 10000);
    }

    /** The text of the latest toast, once the main looper has shown the ones posted. */
    private static String toast() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    /** The view under root whose text is text, or null. */
    private static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = withText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** Clicks the button of the latest dialog that reads text. */
    private static void clickDialogButton(int textId) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        String text = RuntimeEnvironment.getApplication().getString(textId);
        View button = withText(dialog.getWindow().getDecorView(), text);
        assertNotNull(text, button);
        button.performClick();
    }

    @Test
    public void meTabShowsTheServerProfileAndUnreadCount() throws Exception {
        StubState.User user = startSignedIn("13800000001");
        state.updateUser(String.valueOf(user.uid), "Alice", null, null, null);
        state.addMessage(user.uid, "text", "{}", "Hello", "First", "");
        state.addMessage(user.uid, "text", "{}", "Hello again", "Second", "");
        View me = openMeTab();
        assertTrue(waitText((TextView) me.findViewById(R.id.tv_nickname), "Alice"));
        TextView badge = (TextView) me.findViewById(R.id.btn_msgNumber);
        assertTrue(waitText(badge, "2"));
        assertEquals(View.VISIBLE, badge.getVisibility());
        // The profile fetched from the server is stored as the current user.
        assertEquals("Alice", UserInfoDbManager.getInstance().getCurrentUser().getNickName());
    }

    @Test
    public void anonymousUserIsSentToLoginFromTheMeTab() throws Exception {
        startApp();
        View me = openMeTab();
        assertEquals(main.getString(R.string.login), ((TextView) me.findViewById(R.id.tv_nickname)).getText().toString());
        me.findViewById(R.id.ll_friend).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void userDetailShowsTheProfileAndLogsOutToLogin() throws Exception {
        StubState.User user = startSignedIn("13800000002");
        state.updateUser(String.valueOf(user.uid), "Bob", null, null, null);
        View me = openMeTab();
        assertTrue(waitText((TextView) me.findViewById(R.id.tv_nickname), "Bob"));
        UserDetailActivity detail = open(me.findViewById(R.id.tv_setting), UserDetailActivity.class);
        assertEquals("Bob", ((TextView) detail.findViewById(R.id.tv_userNick)).getText().toString());
        assertEquals("13800000002", ((TextView) detail.findViewById(R.id.tv_userPhone)).getText().toString());

        QrCodeActivity qr = open(detail.findViewById(R.id.tv_qrCode), QrCodeActivity.class);
        final ImageView code = (ImageView) qr.findViewById(R.id.iv_qrcode);
        assertTrue(AppDriver.waitFor(() -> code.getDrawable() != null, 10000));

        detail.findViewById(R.id.btn_cancle).performClick();
        clickDialogButton(R.string.ok);
        Activity login = next(10000);
        assertTrue(String.valueOf(login), login instanceof LoginActivity);
        assertTrue(detail.isFinishing());
        // Logging out signs the device's anonymous user in again.
        assertTrue(UserInfoDbManager.getInstance().getCurrentUser().getIsAnony());
    }

    @Test
    public void nicknameIsSavedOnTheServerUnlessEmptyOrFiltered() throws Exception {
        StubState.User user = startSignedIn("13800000003");
        state.updateUser(String.valueOf(user.uid), "Carol", null, null, null);
        File words = File.createTempFile("words", ".txt");
        Files.write(words.toPath(), "badword\n".getBytes(StandardCharsets.UTF_8));
        WordFilter.getInstance().loadWords(words);
        View me = openMeTab();
        assertTrue(waitText((TextView) me.findViewById(R.id.tv_nickname), "Carol"));
        UserDetailActivity detail = open(me.findViewById(R.id.tv_nickname), UserDetailActivity.class);
        UserNickActivity nick = open(detail.findViewById(R.id.tv_userNick), UserNickActivity.class);
        EditText field = (EditText) nick.findViewById(R.id.et_nickModify);
        View done = nick.findViewById(R.id.toolbar_title_layout_right_tv);
        assertEquals("Carol", field.getText().toString());

        field.setText("");
        done.performClick();
        assertEquals(nick.getString(R.string.empty_nick_tip), toast());
        field.setText("mybadword");
        done.performClick();
        assertEquals(nick.getString(R.string.nickname_illegal), toast());
        assertEquals("Carol", state.findUser(String.valueOf(user.uid)).nickName);

        field.setText("Dave");
        done.performClick();
        assertTrue(AppDriver.waitFor(nick::isFinishing, 10000));
        assertEquals("Dave", state.findUser(String.valueOf(user.uid)).nickName);
        assertEquals("Dave", UserInfoDbManager.getInstance().getCurrentUser().getNickName());
        // The Me tab shows the new name when it is back.
        assertTrue(waitText((TextView) me.findViewById(R.id.tv_nickname), "Dave"));
    }

    // ---------------------------------------------------------------- avatar

    /** The device's media store as the gallery sees it: the images put in it, with their mime types. */
    public static final class Gallery extends ContentProvider {
        static final List<String[]> images = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.MIME_TYPE});
            for (String[] image : images) {
                if (selectionArgs == null || Arrays.asList(selectionArgs).contains(image[1])) {
                    cursor.addRow(image);
                }
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /** uCrop works out its crop from the image's matrix and pixels: the native graphics do them as a device does. */
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test
    public void avatarIsPickedFromTheGalleryCroppedSquareAndUploaded() throws Exception {
        StubState.User user = startSignedIn("13800000011");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File photo = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/photo.jpg");
        photo.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        Gallery.images.clear();
        Gallery.images.add(new String[]{photo.getAbsolutePath(), "image/jpeg"});
        ProviderInfo media = new ProviderInfo();
        media.authority = MediaStore.AUTHORITY;
        Robolectric.buildContentProvider(Gallery.class).create(media);

        View me = openMeTab();
        UserDetailActivity detail = open(me.findViewById(R.id.civIcon_head), UserDetailActivity.class);
        PhotoSelectActivity select = open(detail.findViewById(R.id.civIcon_head), PhotoSelectActivity.class);
        final GridView grid = (GridView) select.findViewById(R.id.gv_photoAlbum);
        assertTrue(AppDriver.waitFor(() -> grid.getAdapter().getCount() == 2, 10000));
        assertEquals(photo.getAbsolutePath(), grid.getAdapter().getItem(1));

        // The photo opens in uCrop, locked to a square.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent cropIntent = shadowOf(select).getNextStartedActivityForResult().intent;
        assertEquals(1f, cropIntent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0) / cropIntent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0), 0f);
        final UCropActivity crop = (UCropActivity) next(10000);
        final UCropView cropView = (UCropView) crop.findViewById(com.yalantis.ucrop.R.id.ucrop);
        assertTrue(AppDriver.waitFor(() -> cropView.getCropImageView().getDrawable() != null, 10000));
        crop.onOptionsItemSelected(new RoboMenuItem(com.yalantis.ucrop.R.id.menu_crop));
        assertTrue(AppDriver.waitFor(crop::isFinishing, 10000));
        assertEquals(String.valueOf(UCrop.getError(shadowOf(crop).getResultIntent())), Activity.RESULT_OK, shadowOf(crop).getResultCode());
        shadowOf(select).receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());

        // The cropped file is uploaded and becomes the avatar on the server and in the app.
        assertTrue(AppDriver.waitFor(select::isFinishing, 15000));
        String avatar = state.findUser(String.valueOf(user.uid)).faceImg;
        assertTrue(avatar, avatar.startsWith(app.server.getBaseUrl()));
        assertEquals(avatar, UserInfoDbManager.getInstance().getCurrentUser().getFaceImg());
    }

    // ---------------------------------------------------------------- messages

    /** Messages of the user, oldest first (the list shows the latest first). */
    private void addMessages(StubState.User user, int n) {
        for (int i = 1; i <= n; i++) {
            state.addMessage(user.uid, "share", "{\"linkUrl\":\"\"}", "Share " + i, "Shared program " + i, "");
        }
    }

    private static RecyclerView rows(Activity activity, int id, final int n) throws Exception {
        final RecyclerView list = (RecyclerView) activity.findViewById(id);
        assertTrue("rows: " + n, AppDriver.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == n
                && list.getChildCount() > 0, 10000));
        return list;
    }

    private static String title(RecyclerView list, int position) {
        View row = list.getLayoutManager().findViewByPosition(position);
        return ((TextView) row.findViewById(R.id.tv_msg_title)).getText().toString();
    }

    @Test
    public void messageListPagesOpensMarksReadAndDeletesOneOrAll() throws Exception {
        StubState.User user = startSignedIn("13800000004");
        addMessages(user, 12);
        View me = openMeTab();
        MsgActivity msgs = open(me.findViewById(R.id.ll_msg), MsgActivity.class);
        RecyclerView list = rows(msgs, R.id.rv_msg, 10);
        assertEquals("Share 12", title(list, 0));
        AppDriver.scrollToEnd(list);
        list = rows(msgs, R.id.rv_msg, 12);

        // Opening an unread share shows its detail and marks it read on the server.
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        MsgDetailActivity detail = open(list.getLayoutManager().findViewByPosition(0), MsgDetailActivity.class);
        assertEquals("Share 12", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(AppDriver.waitFor(() -> state.unreadCount(String.valueOf(user.uid)) == 11, 10000));

        // Edit mode: delete one row, then all.
        msgs.findViewById(R.id.toolbar_title_layout_right_tv).performClick();
        list.getLayoutManager().findViewByPosition(0).findViewById(R.id.iv_msg_delete).performClick();
        list = rows(msgs, R.id.rv_msg, 10);
        assertEquals("Share 11", title(list, 0));
        assertEquals(11, state.messages(String.valueOf(user.uid)).size());
        msgs.findViewById(R.id.btn_delete).performClick();
        final LoadResultView result = (LoadResultView) msgs.findViewById(R.id.load_result_view);
        assertTrue(AppDriver.waitFor(() -> result.state == 2, 10000));
        assertTrue(state.messages(String.valueOf(user.uid)).isEmpty());
    }

    @Test
    public void albumShareMessageDetailDownloadsTheSharedFile() throws Exception {
        StubState.User user = startSignedIn("13800000005");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String link = app.server.getBaseUrl() + "static/boot_ad.jpg";
        state.addMessage(user.uid, "albumShare", "{\"ctype\":\"photo\",\"linkUrl\":\"" + link + "\"}",
                "A photo", "From a friend", link);
        View me = openMeTab();
        MsgActivity msgs = open(me.findViewById(R.id.ll_msg), MsgActivity.class);
        RecyclerView list = rows(msgs, R.id.rv_msg, 1);
        MsgDetailActivity detail = open(list.getLayoutManager().findViewByPosition(0), MsgDetailActivity.class);
        assertEquals("A photo", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        Button download = (Button) detail.findViewById(R.id.btn_bottm);
        assertEquals(detail.getString(R.string.msg_download), download.getText().toString());
        download.performClick();
        final File saved = new File(Environment.getExternalStorageDirectory(), "DCIM/download/boot_ad.jpg");
        final byte[] expected = Files.readAllBytes(new File("stubs/stubserver/data/static/boot_ad.jpg").toPath());
        assertTrue(AppDriver.waitFor(() -> saved.isFile() && Arrays.equals(expected, Files.readAllBytes(saved.toPath())), 10000));
    }

    // ---------------------------------------------------------------- friends

    /** A registered user named nickName who is a friend of user, with the remark user gave. */
    private StubState.User friendOf(StubState.User user, String phoneNo, String nickName, String remark) {
        StubState.User friend = state.phoneLogin(phoneNo);
        state.updateUser(String.valueOf(friend.uid), nickName, null, null, null);
        state.addFriend(user.uid, friend.uid, remark);
        return friend;
    }

    /** Saves an entry of the user's history or favourites, each one later than the one before. */
    private StubState.Watch watched(StubState.User user, boolean favourite, String id, String name) {
        StubState.Watch w = new StubState.Watch();
        w.objectId = id;
        w.objectName = name;
        w.lastProgramName = name;
        w.businessType = "vod";
        w.playType = "vod";
        w.deviceType = "MOBILE";
        w.dateline = System.currentTimeMillis() + (++clock);
        state.saveWatch(favourite, String.valueOf(user.uid), w);
        return w;
    }

    private static String friendName(RecyclerView list, int position) {
        return ((TextView) list.getLayoutManager().findViewByPosition(position).findViewById(R.id.tv_friNick)).getText().toString();
    }

    @Test
    public void friendListComesFromServerSearchesByPinyinAndInvitesAWatchingFriend() throws Exception {
        StubState.User user = startSignedIn("13800000006");
        StubState.User zhang = friendOf(user, "13900000001", "zs", "\u5f20\u4e09");
        friendOf(user, "13900000002", "Li", "Li Si");
        watched(zhang, false, "ps1", "Program One");
        View me = openMeTab();
        FriendListActivity friends = open(me.findViewById(R.id.ll_friend), FriendListActivity.class);
        final RecyclerView list = rows(friends, R.id.rv_feir, 2);
        assertEquals("\u5f20\u4e09", friendName(list, 0));
        // The friends are kept in the local database.
        assertEquals(2, FriendDbManager.getInstance().loadFriends().size());
        // What the friend watches now shows on the row.
        assertTrue(AppDriver.waitFor(() -> list.getLayoutManager().findViewByPosition(0).findViewById(R.id.ll_friend_isWatching)
                .getVisibility() == View.VISIBLE, 10000));
        View row = list.getLayoutManager().findViewByPosition(0);
        assertEquals("\u6b63\u5728\u89c2\u770bProgram One", ((TextView) row.findViewById(R.id.tv_proName)).getText().toString());

        // Pinyin of the remark finds the friend.
        ((EditText) friends.findViewById(R.id.et_frisearch)).setText("zhang");
        rows(friends, R.id.rv_feir, 1);
        assertEquals("\u5f20\u4e09", friendName(list, 0));
        ((EditText) friends.findViewById(R.id.et_frisearch)).setText("nobody");
        assertEquals(View.GONE, list.getVisibility());
        friends.findViewById(R.id.iv_frisearch_delete).performClick();
        rows(friends, R.id.rv_feir, 2);

        // "Glance": the invitation lands in the friend's message centre.
        list.getLayoutManager().findViewByPosition(0).findViewById(R.id.btn_glance).performClick();
        assertTrue(AppDriver.waitFor(() -> state.messages(String.valueOf(zhang.uid)).size() == 1, 10000));
        assertEquals("invite", state.messages(String.valueOf(zhang.uid)).get(0).actionType);

        // The video call entry asks for the microphone first, then goes on once it is granted.
        list.getLayoutManager().findViewByPosition(1).findViewById(R.id.videoCall).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.callPhone).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(friends).getLastRequestedPermission();
        assertEquals(102, asked.requestCode);
        assertEquals(Manifest.permission.RECORD_AUDIO, asked.requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        friends.onRequestPermissionsResult(102, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        asked = shadowOf(friends).getLastRequestedPermission();
        assertEquals(101, asked.requestCode);
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);
    }

    @Test
    public void friendInfoShowsHistoryAndFavouritesAndTheirFullLists() throws Exception {
        StubState.User user = startSignedIn("13800000007");
        StubState.User wang = friendOf(user, "13900000003", "Wang", "Old Wang");
        for (int i = 1; i <= 4; i++) {
            watched(wang, false, "h" + i, "History " + i);
        }
        watched(wang, true, "c1", "Favourite 1");
        View me = openMeTab();
        FriendListActivity friends = open(me.findViewById(R.id.ll_friend), FriendListActivity.class);
        RecyclerView list = rows(friends, R.id.rv_feir, 1);
        // The list loads what each friend watches after the friends themselves.
        assertTrue(AppDriver.waitFor(() -> FriendDbManager.getInstance().watchingCache.containsKey(String.valueOf(wang.uid)), 10000));
        FriendInfoActivity info = open(list.getLayoutManager().findViewByPosition(0).findViewById(R.id.civIcon_friHead), FriendInfoActivity.class);
        assertEquals("Old Wang", ((TextView) info.findViewById(R.id.tv_userName)).getText().toString());
        assertEquals("Wang", ((TextView) info.findViewById(R.id.tv_friNick)).getText().toString());
        assertEquals("History 4", ((TextView) info.findViewById(R.id.tv_isWatching)).getText().toString());
        rows(info, R.id.rv_friHistory_list, 3);
        rows(info, R.id.rv_friCollect_list, 1);

        HistoryActivity history = open(info.findViewById(R.id.tv_friHistory), HistoryActivity.class);
        rows(history, R.id.rv_history, 4);
        CollectionActivity collection = open(info.findViewById(R.id.tv_friCollection), CollectionActivity.class);
        rows(collection, R.id.rv_collection, 1);
    }

    /** Long-presses the row at the position and confirms the deletion. */
    private static void deleteRow(RecyclerView list, int position) {
        list.getLayoutManager().findViewByPosition(position).performLongClick();
        clickDialogButton(R.string.ok);
    }

    private static String entryName(RecyclerView list, int position) {
        return ((TextView) list.getLayoutManager().findViewByPosition(position).findViewById(R.id.tv_behavior_name)).getText().toString();
    }

    @Test
    public void aLongPressDeletesAnEntryOfTheHistoryAndOfTheFavourites() throws Exception {
        StubState.User user = startSignedIn("13800000013");
        String uid = String.valueOf(user.uid);
        watched(user, false, "h1", "History 1");
        watched(user, false, "h2", "History 2");
        watched(user, true, "c1", "Favourite 1");
        watched(user, true, "c2", "Favourite 2");
        View me = openMeTab();
        HistoryActivity history = open(me.findViewById(R.id.tv_brohistory), HistoryActivity.class);
        assertEquals("History 2", entryName(rows(history, R.id.rv_history, 2), 0));
        deleteRow(rows(history, R.id.rv_history, 2), 0);
        assertEquals("History 1", entryName(rows(history, R.id.rv_history, 1), 0));
        assertEquals(1, state.watches(false, uid).size());
        assertEquals("h1", state.watches(false, uid).get(0).objectId);

        CollectionActivity collection = open(me.findViewById(R.id.tv_collection), CollectionActivity.class);
        deleteRow(rows(collection, R.id.rv_collection, 2), 1);
        assertEquals("Favourite 2", entryName(rows(collection, R.id.rv_collection, 1), 0));
        assertEquals(1, state.watches(true, uid).size());
        assertEquals("c2", state.watches(true, uid).get(0).objectId);
    }

    /** With the server out of reach a deletion fails: the user is told and the entry stays. */
    @Test
    public void aDeletionThatFailsKeepsTheEntry() throws Exception {
        StubState.User user = startSignedIn("13800000014");
        watched(user, false, "h1", "History 1");
        watched(user, true, "c1", "Favourite 1");
        View me = openMeTab();
        HistoryActivity history = open(me.findViewById(R.id.tv_brohistory), HistoryActivity.class);
        RecyclerView historyList = rows(history, R.id.rv_history, 1);
        CollectionActivity collection = open(me.findViewById(R.id.tv_collection), CollectionActivity.class);
        RecyclerView favourites = rows(collection, R.id.rv_collection, 1);
        app.server.stop();
        String told = history.getString(R.string.toast_no_network);
        for (RecyclerView list : new RecyclerView[]{historyList, favourites}) {
            ShadowToast.reset();
            deleteRow(list, 0);
            assertTrue(AppDriver.waitFor(() -> told.equals(toast()), 10000));
            assertEquals(1, list.getAdapter().getItemCount());
        }
    }

    @Test
    public void aFriendWhoClosesTheirHistoryShowsNeitherWhatTheyWatchNorTheirHistory() throws Exception {
        StubState.User user = startSignedIn("13800000012");
        StubState.User open = friendOf(user, "13900000006", "Open", "A open");
        StubState.User closed = friendOf(user, "13900000007", "Closed", "B closed");
        state.updateFriend(String.valueOf(closed.uid), String.valueOf(user.uid), null, 1);
        watched(open, false, "o1", "Open Show");
        watched(closed, false, "c1", "Closed Show");
        View me = openMeTab();
        FriendListActivity friends = open(me.findViewById(R.id.ll_friend), FriendListActivity.class);
        final RecyclerView list = rows(friends, R.id.rv_feir, 2);
        assertTrue(AppDriver.waitFor(() -> list.getLayoutManager().findViewByPosition(0).findViewById(R.id.ll_friend_isWatching)
                .getVisibility() == View.VISIBLE, 10000));
        assertEquals(View.INVISIBLE, list.getLayoutManager().findViewByPosition(1).findViewById(R.id.ll_friend_isWatching).getVisibility());

        FriendInfoActivity info = open(list.getLayoutManager().findViewByPosition(1).findViewById(R.id.civIcon_friHead), FriendInfoActivity.class);
        assertEquals(View.GONE, info.findViewById(R.id.ll_isWatching).getVisibility());
        assertEquals(View.VISIBLE, info.findViewById(R.id.tv_null_history).getVisibility());
        assertFalse(info.findViewById(R.id.tv_friHistory).isClickable());
    }

    @Test
    public void friendRemarkAuthorisationAndDeleteReachTheServer() throws Exception {
        StubState.User user = startSignedIn("13800000008");
        StubState.User zhao = friendOf(user, "13900000004", "Zhao", "");
        String uid = String.valueOf(user.uid);
        String friendUid = String.valueOf(zhao.uid);
        View me = openMeTab();
        FriendListActivity friends = open(me.findViewById(R.id.ll_friend), FriendListActivity.class);
        RecyclerView list = rows(friends, R.id.rv_feir, 1);
        FriendInfoActivity info = open(list.getLayoutManager().findViewByPosition(0).findViewById(R.id.civIcon_friHead), FriendInfoActivity.class);

        SetFriRemarkActivity remark = open(info.findViewById(R.id.tv_friRemark), SetFriRemarkActivity.class);
        EditText field = (EditText) remark.findViewById(R.id.et_remark);
        field.setText("");
        remark.findViewById(R.id.toolbar_title_layout_right_tv).performClick();
        assertEquals(remark.getString(R.string.friend_remark_empty), toast());
        field.setText("Brother Zhao");
        remark.findViewById(R.id.toolbar_title_layout_right_tv).performClick();
        assertTrue(AppDriver.waitFor(remark::isFinishing, 10000));
        assertEquals("Brother Zhao", state.friendship(uid, friendUid).remark);
        ShadowActivity shadowRemark = shadowOf(remark);
        shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivityForResult().intent,
                shadowRemark.getResultCode(), shadowRemark.getResultIntent());
        assertEquals("Brother Zhao", ((TextView) info.findViewById(R.id.tv_userName)).getText().toString());

        // The toggle closes the friend's view of this user's history.
        View toggle = info.findViewById(R.id.togBtn_setting);
        toggle.performClick();
        // once the screen shows it closed, the friend list reloads; its reply is awaited, or it could store the
        // friend again after the delete
        assertTrue(AppDriver.waitFor(() -> state.friendship(uid, friendUid).authorType == 1
                && shadowOf(toggle.getBackground()).getCreatedFromResId() == R.drawable.img_toggle_close
                && ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing), 10000));

        info.findViewById(R.id.btn_cancle).performClick();
        clickDialogButton(R.string.ok);
        assertTrue(AppDriver.waitFor(info::isFinishing, 10000));
        assertNull(state.friendship(uid, friendUid));
        assertNull(state.friendship(friendUid, uid));
        assertTrue(FriendDbManager.getInstance().loadFriends().isEmpty());
    }

    @Test
    public void contactCardAddsAndDeletesAFriendFoundByPhone() throws Exception {
        StubState.User user = startSignedIn("13800000009");
        StubState.User sun = state.phoneLogin("13900000005");
        state.updateUser(String.valueOf(sun.uid), "Sun", null, null, null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        View me = openMeTab();
        FriendListActivity friends = open(me.findViewById(R.id.ll_friend), FriendListActivity.class);
        AddFriendActivity add = open(friends.findViewById(R.id.toolbar_title_layout_right_iv), AddFriendActivity.class);
        ((EditText) add.findViewById(R.id.et_search_phone)).setText("13900000099");
        add.findViewById(R.id.btn_search_phone).performClick();
        assertTrue(AppDriver.waitFor(() -> toast() != null && toast().startsWith("user not found"), 10000));

        ((EditText) add.findViewById(R.id.et_search_phone)).setText("13900000005");
        FriendDetailActivity card = open(add.findViewById(R.id.btn_search_phone), FriendDetailActivity.class);
        assertEquals("Sun", ((TextView) card.findViewById(R.id.tv_friNick)).getText().toString());
        assertEquals(card.getString(R.string.add_friend_button), ((Button) card.findViewById(R.id.btn_cancle)).getText().toString());
        card.findViewById(R.id.btn_cancle).performClick();
        assertTrue(AppDriver.waitFor(card::isFinishing, 10000));
        assertNotNull(state.friendship(String.valueOf(user.uid), String.valueOf(sun.uid)));
        // The friend list reloads from the server.
        rows(friends, R.id.rv_feir, 1);

        card = open(add.findViewById(R.id.btn_search_phone), FriendDetailActivity.class);
        assertEquals(card.getString(R.string.delete_friend), ((Button) card.findViewById(R.id.btn_cancle)).getText().toString());
        card.findViewById(R.id.btn_cancle).performClick();
        assertTrue(AppDriver.waitFor(card::isFinishing, 10000));
        assertNull(state.friendship(String.valueOf(user.uid), String.valueOf(sun.uid)));
        assertTrue(FriendDbManager.getInstance().loadFriends().isEmpty());
    }

    /** Puts the contacts (name, number, name, number, ...) into the phone's contacts provider. */
    private static void phoneContacts(String... nameAndNumber) {
        RoboCursor cursor = new RoboCursor();
        cursor.setColumnNames(Arrays.asList(ContactsContract.Data.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.CommonDataKinds.Phone.PHOTO_ID, ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
        Object[][] rows = new Object[nameAndNumber.length / 2][];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = new Object[]{nameAndNumber[2 * i], nameAndNumber[2 * i + 1], 0L, i + 1L};
        }
        cursor.setResults(rows);
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).setCursor(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, cursor);
    }

    /** Opens Add friend from the Me tab's friend list and answers its request for the contacts permission. */
    private AddFriendActivity openAddFriend(boolean grant) throws Exception {
        FriendListActivity friends = open(openMeTab().findViewById(R.id.ll_friend), FriendListActivity.class);
        AddFriendActivity add = open(friends.findViewById(R.id.toolbar_title_layout_right_iv), AddFriendActivity.class);
        ShadowActivity.PermissionsRequest asked = shadowOf(add).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_CONTACTS, asked.requestedPermissions[0]);
        if (grant) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        }
        add.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        return add;
    }

    private static void assertContactRow(ListView list, int position, String name, String button) {
        View row = list.getChildAt(position);
        assertEquals(name, ((TextView) row.findViewById(R.id.tv_friNick)).getText().toString());
        assertEquals(button, ((Button) row.findViewById(R.id.btn_recorinv)).getText().toString());
    }

    @Test
    public void grantedContactsAreUploadedAndTheUsersAmongThemListedToAddTheOthersToInvite() throws Exception {
        StubState.User user = startSignedIn("13800000013");
        state.phoneLogin("13900000021");
        state.phoneLogin("13900000022");
        phoneContacts("Cat", "13900000023", "Ben", "+86 139-0000-0022", "Amy", "139 0000 0021", "Me", "13800000013");
        AddFriendActivity add = openAddFriend(true);
        final ListView list = (ListView) add.findViewById(R.id.lv_addfriend);
        assertTrue(AppDriver.waitFor(() -> list.getChildCount() == 3, 10000));
        // The user's own number is not uploaded.
        assertEquals(3, state.addressBook(String.valueOf(user.uid)).size());
        assertContactRow(list, 0, "Amy", add.getString(R.string.add_friend_button));
        assertContactRow(list, 1, "Ben", add.getString(R.string.add_friend_button));
        assertContactRow(list, 2, "Cat", add.getString(R.string.add_friend_invite));
    }

    @Test
    public void refusedContactsPermissionShowsTheRetryAndUploadsNothing() throws Exception {
        StubState.User user = startSignedIn("13800000014");
        phoneContacts("Amy", "13900000021");
        AddFriendActivity add = openAddFriend(false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, ((LoadResultView) add.findViewById(R.id.load_result_view)).state);
        assertEquals(0, ((ListView) add.findViewById(R.id.lv_addfriend)).getAdapter().getCount());
        assertTrue(state.addressBook(String.valueOf(user.uid)).isEmpty());
    }

    // ---------------------------------------------------------------- VIP

    @Test
    public void aVipTheServerEndedLosesItsBadgeWhenTheAppStartsAgain() throws Exception {
        StubState.User user = startSignedIn("13800000015");
        state.addPaidOrder(user.uid, "vip_month", "");
        fromLauncher();
        assertTrue(AppDriver.waitFor(() -> UserInfoDbManager.getInstance().getCurrentUser().getIsVip(), 10000));
        assertTrue(openMeTab().findViewById(R.id.ic_vip).isSelected());

        state.refundPaidOrders(user.uid);
        fromLauncher();
        assertTrue(AppDriver.waitFor(() -> !UserInfoDbManager.getInstance().getCurrentUser().getIsVip(), 10000));
        assertFalse(openMeTab().findViewById(R.id.ic_vip).isSelected());
    }

    // ---------------------------------------------------------------- award

    @Test
    public void shareAwardShowsTheAppQrCodeAndNeedsWeChatToShare() throws Exception {
        startSignedIn("13800000010");
        View me = openMeTab();
        ShareAwardActivity award = open(me.findViewById(R.id.tv_award), ShareAwardActivity.class);
        award.findViewById(R.id.tv_shareWX).performClick();
        assertEquals(award.getString(R.string.share_award_no_wechat), toast());
        award.findViewById(R.id.tv_shareQR).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ImageView picture = (ImageView) dialog.findViewById(R.id.dialogs_award_picture);
        assertNotNull(picture.getDrawable());
    }
}
