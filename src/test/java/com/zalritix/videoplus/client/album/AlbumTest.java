package com.zalritix.videoplus.client.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.zalritix.videoplus.client.App;
import com.zalritix.videoplus.client.AppDriver;
import com.zalritix.videoplus.client.core.view.load.LoginActivity;
import com.zalritix.videoplus.client.xmpp.MsConnectManager;
import com.zalritix.videoplus.client.xmpp.XmppManager;
import com.zalritix.videoplus.client.MainActivity;
import com.zalritix.videoplus.client.core.dao.AlbumUploadDbManager;
import com.zalritix.videoplus.client.core.dao.UserInfoDbManager;
import com.zalritix.videoplus.client.utils.FileUtil;
import com.zalritix.videoplus.client.core.view.album.adapter.AlbumLocalListAdapter;
import com.zalritix.videoplus.client.core.view.album.ui.AlbumDetailActivity;
import com.zalritix.videoplus.client.core.view.album.ui.AlbumLocalListActivity;
import com.zalritix.videoplus.client.core.view.album.ui.AlbumYunActivity;
import com.zalritix.videoplus.client.core.view.load.LoadWindowActivity;
import com.zalritix.videoplus.client.core.view.person.ui.PersonFragment;
import com.zalritix.videoplus.client.hlj.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.awt.image.BufferedImage;
import javax.imageio.ImageIO;
import java.util.List;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubserver.MultiScreenEndpoints;
import stubserver.StubState;
import stubserver.tv.StandInTv;

/**
 * The albums, driven from the app's start against the stand-in server: the local album of the
 * media store's rows (images and videos), an item full screen, the cloud album (its items, an item
 * full screen and its download) and casting to the TV. On a common phone's screen, drawn natively: text
 * is measured and photos compressed as a device does it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlbumTest {
    private final AppDriver app = new AppDriver();
    private final List<ActivityController<? extends Activity>> running = new ArrayList<>();
    private final List<StandInTv> tvs = new ArrayList<>();
    private StubState state;
    private Activity main;

    @Before
    public void freshProcess() throws Exception {
        AppDriver.freshProcess();
        for (String name : Arrays.asList(XmppManager.class.getName(), MsConnectManager.class.getName())) {
            AppDriver.setStatic(Class.forName(name), "instance", null);
        }
        AppDriver.setStatic(DebouncingOnClickListener.class, "enabled", true);
        MsConnectManager.reportSucceeded = false;
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ProviderInfo media = new ProviderInfo();
        media.authority = MediaStore.AUTHORITY;
        Robolectric.buildContentProvider(MediaStoreRows.class).create(media);
    }

    @After
    public void tearDown() throws Exception {
        for (int i = running.size() - 1; i >= 0; i--) {
            running.get(i).pause().stop().destroy();
        }
        for (StandInTv tv : tvs) {
            tv.shutdown();
        }
        XmppManager.getInstance().disconnect();
        AppDriver.waitFor(() -> !XmppManager.getInstance().isConnected(), 5000);
        app.stop();
    }

    // ---------------------------------------------------------------- the device's media store

    /** The media store: the rows put into its images and video tables, queried with SQL as the platform's is. */
    public static final class MediaStoreRows extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, mime_type TEXT, date_modified INTEGER)");
            db.execSQL("CREATE TABLE video (_id INTEGER PRIMARY KEY, _data TEXT, title TEXT, _display_name TEXT, album TEXT,"
                    + " duration INTEGER, _size INTEGER)");
            return true;
        }

        private static String table(Uri uri) {
            return uri.getPathSegments().get(1);
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            StringBuilder columns = new StringBuilder();
            for (String column : projection == null ? new String[]{"*"} : projection) {
                columns.append(columns.length() == 0 ? "" : ", ").append(column.equals("*") ? column : "\"" + column + "\"");
            }
            String sql = "SELECT " + columns + " FROM " + table(uri) + (selection == null ? "" : " WHERE " + selection)
                    + (sortOrder == null ? "" : " ORDER BY " + sortOrder);
            return db.rawQuery(sql, selectionArgs);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return ContentUris.withAppendedId(uri, db.insert(table(uri), null, values));
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return db.delete(table(uri), selection, selectionArgs);
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return db.update(table(uri), values, selection, selectionArgs);
        }
    }

    /** A file of the bytes on the phone's storage, last changed at the time (s), entered into the media store. */
    private static File image(String name, String mime, long modified) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/" + name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(("image " + name).getBytes("UTF-8"));
        }
        file.setLastModified(modified * 1000L);
        ContentValues row = new ContentValues();
        row.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        row.put(MediaStore.Images.Media.MIME_TYPE, mime);
        row.put(MediaStore.Images.Media.DATE_MODIFIED, modified);
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        return file;
    }

    /** A video of size bytes and duration ms, entered into the media store. */
    private static File video(String name, int durationMs, int size) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/" + name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        ContentValues row = new ContentValues();
        row.put(MediaStore.Video.Media.DATA, file.getAbsolutePath());
        row.put(MediaStore.Video.Media.TITLE, name.substring(0, name.lastIndexOf('.')));
        row.put(MediaStore.Video.Media.DISPLAY_NAME, name);
        row.put(MediaStore.Video.Media.DURATION, durationMs);
        row.put(MediaStore.Video.Media.SIZE, size);
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, row);
        return file;
    }

    // ---------------------------------------------------------------- driving

    private Activity launch(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        running.add(controller);
        return controller.get();
    }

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

    @SuppressWarnings("unchecked")
    private <T extends Activity> T open(View view, Class<T> cls) throws Exception {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // earlier starts are not this click's
        }
        view.performClick();
        Activity next = next(10000);
        assertTrue(String.valueOf(next), cls.isInstance(next));
        return (T) next;
    }

    private void startApp() throws Exception {
        app.startServer();
        state = app.server.getState();
        launchApp();
    }

    /** From the launcher past the ad to the main screen with its tabs. */
    private void launchApp() throws Exception {
        launch(new Intent(RuntimeEnvironment.getApplication(), LoadWindowActivity.class));
        next(15000);
        main = next(15000);
        assertTrue(String.valueOf(main), main instanceof MainActivity);
        final LinearLayout bottom = (LinearLayout) main.findViewById(R.id.mainBottom);
        assertTrue(AppDriver.waitFor(() -> bottom.getChildCount() > 5, 15000));
    }

    /** The "Me" tab's album entry opens the local album. */
    private AlbumLocalListActivity openAlbum() throws Exception {
        LinearLayout bottom = (LinearLayout) main.findViewById(R.id.mainBottom);
        bottom.getChildAt(5).performClick();
        assertTrue(AppDriver.waitFor(() -> me() != null && me().getView() != null, 10000));
        return open(me().getView().findViewById(R.id.tv_gallary), AlbumLocalListActivity.class);
    }

    private PersonFragment me() {
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f instanceof PersonFragment) {
                return (PersonFragment) f;
            }
        }
        return null;
    }

    /** The grid of the album's page (0 images, 1 videos) once it shows n items, laid out. */
    private static RecyclerView grid(AlbumLocalListActivity album, int page, int n) throws Exception {
        final RecyclerView[] list = new RecyclerView[1];
        assertTrue(AppDriver.waitFor(() -> {
            Fragment f = album.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_album_pager + ":" + page);
            list[0] = f == null || f.getView() == null ? null : (RecyclerView) f.getView().findViewById(R.id.rv_album_local_list);
            return list[0] != null && list[0].getAdapter().getItemCount() >= n;
        }, 10000));
        assertEquals(n, list[0].getAdapter().getItemCount());
        list[0].measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list[0].layout(0, 0, 1080, 1920);
        return list[0];
    }

    // ---------------------------------------------------------------- jobs

    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.toolbar_title_layout_title)).getText().toString();
    }

    private static String toast() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void localAlbumShowsTheMediaStoreImagesNewestFirstAndItsVideos() throws Exception {
        File older = image("older.jpg", "image/jpeg", 1600000000L);
        File newest = image("newest.png", "image/png", 1700000000L);
        image("anim.gif", "image/gif", 1800000000L);
        video("clip.mp4", 75000, 1000);
        startApp();
        AlbumLocalListActivity album = openAlbum();
        RecyclerView images = grid(album, 0, 2);
        AlbumLocalListAdapter adapter = (AlbumLocalListAdapter) images.getAdapter();
        assertEquals(Arrays.asList(newest.getAbsolutePath(), older.getAbsolutePath()), adapter.imagePaths);
        assertEquals(View.GONE, album.findViewById(R.id.load_result_view).getVisibility());

        album.findViewById(R.id.rb_album_video).performClick();
        RecyclerView videos = grid(album, 1, 1);
        assertEquals("1:15", ((TextView) videos.getChildAt(0).findViewById(R.id.tv_album_item_duration)).getText().toString());
        assertTrue(((RadioButton) album.findViewById(R.id.rb_album_video)).isChecked());
    }

    @Test
    public void emptyMediaStoreShowsNoPhotosAndNoVideos() throws Exception {
        startApp();
        AlbumLocalListActivity album = openAlbum();
        grid(album, 0, 0);
        String[] shown = new String[1];
        assertTrue(AppDriver.waitFor(() -> (shown[0] = AppDriver.describe(album)).contains(album.getString(R.string.album_no_photo_find))
                && shown[0].contains(album.getString(R.string.album_no_video_find)), 10000));
    }

    @Test
    public void anItemOpensFullScreenAndThePhotosPageAndTurn() throws Exception {
        File older = image("older.jpg", "image/jpeg", 1600000000L);
        File newest = image("newest.jpg", "image/jpeg", 1700000000L);
        File clip = video("clip.mp4", 12000, 1000);
        startApp();
        AlbumLocalListActivity album = openAlbum();
        RecyclerView images = grid(album, 0, 2);
        AlbumDetailActivity photo = open(images.getChildAt(1), AlbumDetailActivity.class);
        assertEquals(older.getAbsolutePath(), photo.getIntent().getStringExtra("path"));
        assertEquals("2/2", title(photo));
        ViewPager pager = (ViewPager) photo.findViewById(R.id.vp_photo_detail_viewPager);
        assertEquals(1, pager.getCurrentItem());
        photo.findViewById(R.id.tv_right_rotate).performClick();
        assertEquals(90f, pager.findViewWithTag(1).getRotation(), 0f);
        pager.setCurrentItem(0);
        assertEquals("1/2", title(photo));
        assertEquals(View.GONE, photo.findViewById(R.id.fl_album_video_layout).getVisibility());

        album.findViewById(R.id.rb_album_video).performClick();
        RecyclerView videos = grid(album, 1, 1);
        AlbumDetailActivity movie = open(videos.getChildAt(0), AlbumDetailActivity.class);
        assertEquals("clip.mp4", title(movie));
        assertEquals(12000, movie.getIntent().getIntExtra("len", 0));
        assertEquals(View.VISIBLE, movie.findViewById(R.id.fl_album_video_layout).getVisibility());
        assertEquals(View.GONE, movie.findViewById(R.id.fl_album_photo_layout).getVisibility());
    }

    // ---------------------------------------------------------------- cloud album

    /** The album screen's title-bar word opens the cloud album. */
    private AlbumYunActivity openCloudAlbum() throws Exception {
        AlbumLocalListActivity album = openAlbum();
        TextView word = (TextView) album.findViewById(R.id.toolbar_title_layout_right_tv);
        assertEquals(album.getString(R.string.album_yun), word.getText().toString());
        return open(word, AlbumYunActivity.class);
    }

    /** The cloud album's grid, as the screen lays it out, once it shows n items. */
    private static RecyclerView cloudGrid(AlbumYunActivity yun, int n) throws Exception {
        RecyclerView list = (RecyclerView) yun.findViewById(R.id.rv_album_yun_list);
        assertTrue(AppDriver.waitFor(() -> list.getAdapter().getItemCount() >= n, 10000));
        assertEquals(n, list.getAdapter().getItemCount());
        return list;
    }

    /** Puts the user's photos photo{from}.jpg to photo{to}.jpg into the cloud album, as the user's other devices do. */
    private String addCloudPhotos(int from, int to) throws Exception {
        String photo = app.server.getBaseUrl() + "static/boot_ad.jpg";
        for (int i = from; i <= to; i++) {
            AppDriver.fetch(app.server.getBaseUrl() + "albums/photo/addPhoto?uid=" + UserInfoDbManager.getInstance().getCurrentUid()
                    + "&resourceName=photo" + i + ".jpg&resourceType=PHOTO&resourceUrl=" + photo + "&thumbnailUrl=" + photo + "&md5=m" + i);
        }
        return photo;
    }

    private static String name(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_album_yun_name)).getText().toString();
    }

    @Test
    public void aNewUsersCloudAlbumShowsItsEmptyView() throws Exception {
        startApp();
        AlbumYunActivity yun = openCloudAlbum();
        assertTrue(AppDriver.waitFor(() -> AppDriver.describe(yun).contains(yun.getString(R.string.null_album)), 10000));
        assertEquals(0, ((RecyclerView) yun.findViewById(R.id.rv_album_yun_list)).getAdapter().getItemCount());
    }

    @Test
    public void theCloudAlbumPagesToItsEndAndAnItemOpensAndDownloads() throws Exception {
        startApp();
        String photo = addCloudPhotos(1, 13);
        AlbumYunActivity yun = openCloudAlbum();
        // the first page (10) fills no screen, so the second follows without a scroll
        RecyclerView list = cloudGrid(yun, 13);
        assertEquals("photo13.jpg", name(list, 0));
        assertEquals("photo1.jpg", name(list, 12));
        // past the last page (an empty one) the list stays as it is
        AppDriver.scrollToEnd(list);
        View loadResult = yun.findViewById(R.id.load_result_view);
        assertFalse(AppDriver.waitFor(() -> loadResult.getVisibility() != View.GONE, 1000));
        assertEquals(13, list.getAdapter().getItemCount());

        AlbumDetailActivity detail = open(list.findViewHolderForAdapterPosition(12).itemView, AlbumDetailActivity.class);
        assertEquals(photo, detail.getIntent().getStringExtra("path"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_album_bottom_download).getVisibility());
        detail.findViewById(R.id.iv_album_bottom_download).performClick();
        File saved = new File(Environment.getExternalStorageDirectory(), "DCIM/download/photo1.jpg");
        byte[] expected = AppDriver.fetch(photo);
        assertTrue(AppDriver.waitFor(() -> saved.isFile() && Arrays.equals(expected, java.nio.file.Files.readAllBytes(saved.toPath())), 10000));
    }

    @Test
    public void aShortCloudAlbumAsksForNoPageAfterAnEmptyOne() throws Exception {
        startApp();
        addCloudPhotos(1, 4);
        AlbumYunActivity yun = openCloudAlbum();
        RecyclerView list = cloudGrid(yun, 4);
        // the second page, asked for since the grid fills no screen, is empty
        AppDriver.waitFor(() -> false, 2000);
        // ten more would fill a second page, were it asked for again
        addCloudPhotos(5, 14);
        assertFalse(AppDriver.waitFor(() -> list.getAdapter().getItemCount() != 4, 2000));
    }

    // ---------------------------------------------------------------- casting to the family TV

    /**
     * A user who signed in by phone (so XMPP is up) and has the TV bound starts the app again; the TV
     * becomes the current one.
     */
    private StandInTv signedInWithTv(String phone, String mac) throws Exception {
        startApp();
        LoginActivity login = (LoginActivity) launch(new Intent(main, LoginActivity.class).putExtra("type", 1));
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        login.findViewById(R.id.bt_identify).performClick();
        assertTrue(AppDriver.waitFor(() -> state.smsCode(phone) != null, 10000));
        ((EditText) login.findViewById(R.id.et_identify)).setText(state.smsCode(phone));
        ((CheckBox) login.findViewById(R.id.cb_protocal)).setChecked(true);
        login.findViewById(R.id.bt_submit).performClick();
        assertTrue(AppDriver.waitFor(() -> UserInfoDbManager.getInstance().isLoggedIn() && XmppManager.getInstance().isConnected(), 20000));
        StandInTv tv = StandInTv.start(app.server.getBaseUrl(), mac, "home", "192.168.1.1");
        tvs.add(tv);
        assertTrue(MultiScreenEndpoints.bind(state, state.phoneLogin(phone).uid, Long.parseLong(tv.uid())));
        for (int i = running.size() - 1; i >= 0; i--) {
            running.get(i).pause().stop().destroy();
        }
        running.clear();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // what the sign-in went on to is left
        }
        launchApp();
        assertTrue(AppDriver.waitFor(() -> App.getInstance().familyDevice != null && tv.uid().equals(App.getInstance().familyDevice.getTvUid()), 10000));
        return tv;
    }

    @Test
    public void aPhotoIsUploadedCastToTheTvAndTurnedThere() throws Exception {
        File photo = image("party.jpg", "image/jpeg", 1600000000L);
        ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        StandInTv tv = signedInWithTv("13800150001", "00:00:00:00:15:01");
        AlbumDetailActivity detail = open(grid(openAlbum(), 0, 1).getChildAt(0), AlbumDetailActivity.class);
        detail.findViewById(R.id.iv_album_bottom_screencast).performClick();
        assertTrue(tv.told().toString(), AppDriver.waitFor(() -> tv.showing() != null, 15000));
        assertEquals("photo", tv.showingType());
        assertTrue(tv.showing(), tv.showing().startsWith(app.server.getBaseUrl() + "cloud/"));
        BufferedImage shown = ImageIO.read(new java.io.ByteArrayInputStream(AppDriver.fetch(tv.showing())));
        assertEquals(400, shown.getWidth());
        assertEquals(detail.getString(R.string.album_castscreen_success), toast());

        detail.findViewById(R.id.tv_right_rotate).performClick();
        assertTrue(AppDriver.waitFor(() -> tv.rotation() == 90, 10000));
        assertTrue(tv.told().get(tv.told().size() - 1).body.contains(detail.getString(R.string.album_cast_rotate_r)));
    }

    @Test
    public void withoutATvNothingIsUploadedOrCast() throws Exception {
        image("party.jpg", "image/jpeg", 1600000000L);
        startApp();
        AlbumDetailActivity detail = open(grid(openAlbum(), 0, 1).getChildAt(0), AlbumDetailActivity.class);
        detail.findViewById(R.id.iv_album_bottom_screencast).performClick();
        assertEquals(detail.getString(R.string.album_castscreen_notv), toast());
        assertEquals(0, AlbumUploadDbManager.getInstance().dao.count());
    }

    /** Videos are cast as they are, up to 10 MB; a larger one is refused before any upload. */
    @Test
    public void aSmallVideoIsCastAndALargeOneRefused() throws Exception {
        File small = video("small.mp4", 5000, 10 * 1024 * 1024);
        video("large.mp4", 9000, 10 * 1024 * 1024 + 1);
        StandInTv tv = signedInWithTv("13800150002", "00:00:00:00:15:02");
        AlbumLocalListActivity album = openAlbum();
        album.findViewById(R.id.rb_album_video).performClick();
        RecyclerView videos = grid(album, 1, 2);
        AlbumDetailActivity large = open(videos.getChildAt(0), AlbumDetailActivity.class);
        assertEquals("large.mp4", title(large));
        large.findViewById(R.id.iv_album_bottom_screencast).performClick();
        assertEquals(large.getString(R.string.album_castscreen_tolarge), toast());
        assertEquals(0, AlbumUploadDbManager.getInstance().dao.count());

        AlbumDetailActivity detail = open(videos.getChildAt(1), AlbumDetailActivity.class);
        detail.findViewById(R.id.iv_album_bottom_screencast).performClick();
        assertTrue(tv.told().toString(), AppDriver.waitFor(() -> tv.showing() != null, 15000));
        assertEquals("video", tv.showingType());
        assertEquals(small.length(), AppDriver.fetch(tv.showing()).length);
        // the upload is kept under the file's MD5, for the next cast of the same file
        assertEquals(tv.showing(), AlbumUploadDbManager.getInstance().dao.load(FileUtil.getFileMd5(small)).getPath());
    }
}
