/*
 * Lets the user pick a new avatar, either from the device's JPEG and PNG images or from a fresh
 * camera shot, crops it to a square with uCrop and uploads the result. onCreate shows a grid whose
 * position 0 is an empty placeholder standing for the camera. It then loads image paths on an io
 * thread through PhotoQueryOnSubscribe and PhotoQuerySubscriber, which share photoPaths,
 * photoAdapter and the two flag strings with this class. Tapping an image starts the crop, and a
 * camera shot is cropped in turn from onActivityResult. The cropped file is uploaded on an io
 * thread, and outcomes come back through the AvatarView callbacks.
 */
package com.zalritix.videoplus.client.core.view.person.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;
import com.zalritix.videoplus.client.BaseToolbarActivity;
import com.zalritix.videoplus.client.core.contract.person.AvatarPresenter;
import com.zalritix.videoplus.client.core.dao.UserInfoDbManager;
import com.zalritix.videoplus.client.core.bean.login.UserInfoBean;
import com.zalritix.videoplus.client.core.presenter.UploadOnSubscribe;
import com.zalritix.videoplus.client.core.presenter.AvatarUploadPresenter;
import com.zalritix.videoplus.client.core.presenter.UploadSubscriber;
import com.zalritix.videoplus.client.core.view.person.adapter.PhotoAlbumAdapter;
import com.zalritix.videoplus.client.hlj.R;
import com.zalritix.videoplus.client.message.MessageEvent2;
import com.zalritix.videoplus.client.utils.ChatUtils;
import com.zalritix.videoplus.client.utils.PermissionUtils2;
import com.zalritix.videoplus.client.utils.ToastUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 图片选择
 */

public class PhotoSelectActivity extends BaseToolbarActivity implements AvatarPresenter.AvatarView {
  // 从相册选得的图片的路径集合
  List<String> photoPaths = null;
  /**
   * When the list changes, the adapter's photoPaths field is reassigned rather than edited, then
   * notifyDataSetChanged redraws.
   */
  PhotoAlbumAdapter photoAdapter;
  final static String TAG = PhotoSelectActivity.class.getSimpleName();
  /**
   * These must stay equal to the literals PhotoQuerySubscriber tests, since that class compares
   * strings, not these fields.
   */
  String successFlag = "success";
  String failureFlag = "failure";
  private Context context;
  private AvatarUploadPresenter avatarPresenter;
  private UserInfoBean userInfo;
  private String capturedPath;
  /**
   * One target file per activity instance: the camera writes into it, and every crop, including a
   * crop of a gallery image, writes its output over it.
   */
  private File cameraFile;
  private String croppedPath;
  @BindView(R.id.toolbar_title_layout_title)
  TextView toolbarTitleLayoutTitle;
  @BindView(R.id.toolbar_title_layout_right_iv)
  ImageView toolbarTitleLayoutRightIv;
  @BindView(R.id.toolbar_title_layout_right_tv)
  TextView toolbarTitleLayoutRightTv;
  @BindView(R.id.gv_photoAlbum)
  GridView gvPhotoAlbum;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.context = this;
    ButterKnife.bind(this);

    avatarPresenter = new AvatarUploadPresenter(this);
    userInfo = UserInfoDbManager.getInstance().getCurrentUser();

    toolbarTitleLayoutTitle.setText(R.string.photoalbu_title);
    toolbarTitleLayoutRightIv.setVisibility(View.GONE);
    toolbarTitleLayoutRightTv.setVisibility(View.GONE);
    Log.d(TAG, "initData() start");
    String cameraFileName;
    String path = Environment.getExternalStorageDirectory() + File.separator + "Acme" + File.separator + "image";
    Date date = new Date(System.currentTimeMillis());
    // IMG is quoted so it stays literal; the rest is the moment this screen opened, to the second,
    // and .jpg is appended below.
    SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
    cameraFileName = dateFormat.format(date);
    cameraFileName = cameraFileName + ".jpg";
    cameraFile = new File(path, cameraFileName);
    // Creates the folder chain under external storage before any camera or crop output is written
    // there.
    if (!cameraFile.getParentFile().exists()) {
      cameraFile.getParentFile().mkdirs();
    }

    // This placeholder is why onItemClick treats position 0 as the camera and every later position
    // as a real path.
    photoPaths = new ArrayList<String>();
    // ★向图片列表填充第一个元素★
    photoPaths.add("");
    // 实例化ImageAdapter对象,把图片显示在GridView上
    photoAdapter = new PhotoAlbumAdapter(this.context, photoPaths);
    // 适配GridView
    gvPhotoAlbum.setAdapter(photoAdapter);

    // 确认sd卡存在的情况下,检索照片,然后更新PhotoAdapter对象
    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
      // The media query runs off the UI thread and fills a copy that takes photoPaths' place;
      // results are handled on the main thread.
      Observable<String> ob = Observable.create(new PhotoQueryOnSubscribe(PhotoSelectActivity.this));
      // subscribeOn moves the content query off the UI thread. observeOn brings the flag back to
      // the main thread, so the adapter is only changed there.
      ob.subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread()) // 消费事件在UI线程
          .subscribe(new PhotoQuerySubscriber(this));
    } else {
      // Without mounted storage nothing is queried, and the grid keeps just the camera slot.
      showEmptyAlbum();
    }
    Log.d(TAG, "initData() end");
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_photo_select;
  }

  /**
   * Grid positions map one-to-one onto photoPaths because the adapter shows that same list with
   * the placeholder first. When the permission helper returns false, openCamera is reached only
   * through onPermissionsGranted.
   */
  @OnItemClick(R.id.gv_photoAlbum)
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // ★如果点击项位置不为0★, 即表示不是照相功能位的适配器图片,则打开
    if (position != 0) {
      String path = photoPaths.get(position);
      startPhotoCrop(path);
    } else if (PermissionUtils2.requestCameraAndStoragePermissions(this)) {
      // 否则使用Camera程序
      openCamera();
    }
  }

  /**
   * Handles two request codes: UCrop.REQUEST_CROP, whose output is uploaded, and 0, the camera
   * shot, which is announced to the media scanner and then cropped. The second if is not an else
   * of the first, so a successful crop also reaches the else branch, which acts only when
   * requestCode is 0.
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // 即为从uCrop的Activity中获取到了存储路径
    if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
      final Uri resultUri = UCrop.getOutput(data);
      Log.d(TAG, "UriToString:" + resultUri.getEncodedPath());
      // This file path is what gets uploaded and, if the upload fails, what onUploadFailed stores
      // as the avatar.
      croppedPath = resultUri.getEncodedPath();
      Observable<String> ob = Observable.create(new UploadOnSubscribe(avatarPresenter, croppedPath));
      ob.subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread()) // 消费事件在UI线程
          .subscribe(new UploadSubscriber(avatarPresenter));
    }
    if (resultCode == UCrop.RESULT_ERROR) {
      Toast.makeText(this, "裁切图片失败", Toast.LENGTH_SHORT).show();
    } else {
      // The result code is not tested here, so this branch runs whenever the camera screen
      // returns; the exists check below is what keeps a shot that was never written from being
      // cropped.
      if (requestCode == 0) {
        capturedPath = cameraFile.getAbsolutePath();
        // 通知图库更新摄像机拍摄的照片
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
            Uri.fromFile(new File(capturedPath))));
        // 随后进行检查,并打开裁剪页面
        if (capturedPath != null && capturedPath.length() > 0 && new File(capturedPath).exists()) {
          startPhotoCrop(capturedPath);
        }
      }
    }

  }

  /**
   * Opens uCrop on path with a 1:1 ratio, a circular dimmed overlay and output capped at 300 by
   * 300 pixels, written to cameraFile. The result returns to onActivityResult with
   * UCrop.REQUEST_CROP.
   */
  private void startPhotoCrop(String path) {
    Log.d(TAG, "startPhotoCrop inital");
    Uri source = Uri.fromFile(new File(path));
    Uri destination = Uri.fromFile(cameraFile);
    UCrop.Options options = new UCrop.Options();
    options.setAllowedGestures(UCropActivity.SCALE, UCropActivity.ROTATE, UCropActivity.ALL); //让裁剪页面中图片开始默认为缩放状态
    options.setHideBottomControls(true);  // 设置不需要底图控件。裁剪区域中的旋转等等
    int mToolbarColor = ActivityCompat.getColor(context, R.color.colorPrimary);
    options.setToolbarColor(mToolbarColor);           // 设置toolbar和状态栏颜色

    int StatusBarColor = ActivityCompat.getColor(context, R.color.colorPrimary);
    options.setStatusBarColor(StatusBarColor);
    options.setToolbarTitle("裁剪照片");
    options.setCircleDimmedLayer(true); // 圆形截取
    options.setFreeStyleCropEnabled(true);  // 自由截取模式
    options.setShowCropGrid(false);         //不显示田字格效果
    options.setCropGridColor(getResources().getColor(com.galtetia.bj.calllib.R.color.transparent)); // 设置裁剪区域中田字格的颜色
    UCrop.of(source, destination)
        .withAspectRatio(1, 1)  // 锁定比例为1:1 UCrop.withAspectRatio(float x, float y)
        .withOptions(options)
        .withMaxResultSize(300, 300)  // 设置结果压缩大小
        .start(PhotoSelectActivity.this);
    Log.d(TAG, "startPhotoCrop end");
  }

  /**
   * Gives the adapter a new list holding only the camera placeholder, so the grid still offers the
   * camera. This local list shadows the field, so the activity's own photoPaths is left as it was.
   */
  void showEmptyAlbum() {
    // 并显示空相册Toast
    Toast.makeText(context, getString(R.string.null_album), Toast.LENGTH_SHORT).show();
    List<String> photoPaths = new ArrayList<String>();
    // 向图片列表填充第一个元素
    photoPaths.add("");
    photoAdapter.photoPaths = photoPaths;
    photoAdapter.notifyDataSetChanged();
  }

  /**
   * The new avatar is stored: it is published and pushed to the multi-screen service, whose answer
   * comes back through onConnected (as UserNickActivity does for the nickname).
   */
  @Override
  public void onUploadSuccess() {
    ChatUtils.publishVCard();
    avatarPresenter.connect();
  }

  @Override
  public void onConnected() {
    EventBus.getDefault().post(new MessageEvent2(1003));
    finish();
    finish();
  }

  @Override
  public void onUploadFailed(String errorMsg) {
    // Even after a failed upload, the cropped path is saved in the local user record and connect
    // still runs, so the avatar changes on this device.
    ToastUtils.showToast(this, errorMsg);
    // 将头像保存至数据库
    userInfo.setFaceImg(croppedPath);
    UserInfoDbManager.getInstance().saveUser(userInfo);
    avatarPresenter.connect();
    Log.d(TAG, "修改头像失败");
  }

  @Override
  public void showError(String msg) {
    Log.d(TAG, msg);
  }

  private void openCamera() {
    // ACTION_IMAGE_CAPTURE是android提供的拍照Action
    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    // EXTRA_OUTPUT是指定保存图像的路径
    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
    // onActivityResult tests for this request code 0 to recognise the camera result.
    startActivityForResult(intent, 0);
  }

  @Override
  public void onPermissionsGranted(int requestCode, List<String> perms, boolean requestedPermissionsGranted) {
    if (requestedPermissionsGranted) {
      openCamera();
    }
  }

  /**
   * Orders paths newest first, so a file modified later compares as smaller. For example, a
   * modified at 200 and b at 100 gives -1, so a comes first. A path with no file has lastModified
   * 0 and sorts last.
   */
  static final class ModifiedTimeComparator implements Comparator<String> {
    @Override
    public final int compare(final String a, final String b) {
      // 比较两个图片的修改时间
      File file1 = new File(a);
      File file2 = new File(b);
      return file1.lastModified() < file2.lastModified() ? 1
          : file1.lastModified() > file2.lastModified() ? -1
          : 0;
    }
  }
}
