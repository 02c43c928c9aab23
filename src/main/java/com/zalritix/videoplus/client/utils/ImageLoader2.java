/*
 * Wraps Glide requests that fill ImageViews. Several loaders follow one pattern: a non-empty URL
 * starts a Glide request with a placeholder and an error image, and an empty or null URL sets the
 * fallback on the view directly, with no request. The placeholder overloads all lead to the
 * four-argument loadImageWithPlaceholder. loadCircleAvatar is the only instance method, reached
 * through the lazily created singleton, and it draws through CircleAvatarTarget.
 */
package com.zalritix.videoplus.client.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.target.Target;
import com.zalritix.videoplus.client.hlj.R;

import java.util.concurrent.ExecutionException;

public final class ImageLoader2 {

  private static ImageLoader2 instance = null;

  public static ImageLoader2 getInstance() {
    if (instance == null) instance = new ImageLoader2();
    return instance;
  }

  /**
   * Blocks the calling thread until Glide delivers the full-size bitmap through the future from
   * into(width, height). errId only sets a placeholder, and a failed load surfaces as
   * ExecutionException.
   */
  public static Bitmap loadBitmapSync(Context context, String url, int errId)
      throws ExecutionException, InterruptedException {
    Bitmap bitmap = (Bitmap) Glide.with(context).load(url).asBitmap().placeholder(errId).into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();

    return bitmap;
  }

  public static void loadImageWithDefault(Context context, String url, ImageView imageView) {
    loadImageWithPlaceholder(context, url, R.drawable.place_holder_vertical, imageView);
  }

  /**
   * Loads the image center-cropped, with the head icon as placeholder and no animation, then
   * CircleAvatarTarget makes it circular.
   */
  public void loadCircleAvatar(Context context, String url, final ImageView imageView) {
    Glide.with(context).load(url).asBitmap().placeholder(R.mipmap.icon_head).dontAnimate().centerCrop().
        into(new CircleAvatarTarget(this, imageView, context, imageView));
  }

  /**
   * Same as the four-argument overload, but the placeholder id comes after the view.
   */
  public static void loadImageWithPlaceholder(Context context, String url, ImageView imageView, int placeId) {
    loadImageWithPlaceholder(context, url, placeId, imageView);
  }

  public static void loadImageWithColorPlaceholder(Context context, String url,
      ImageView iv) {
    loadImageWithPlaceholder(context, url, R.color.white, iv);
  }

  /**
   * 默认的图片加载
   *
   * @param fragment  目标fragment
   * @param url       图片路径
   * @param imageView 显示图片的ImageView
   */
  public static void loadImageForFragment(Fragment fragment, String url, ImageView imageView) {
    if (!TextUtils.isEmpty(url)) {
      Glide.with(fragment).load(url).placeholder(R.drawable.place_holder_vertical)
          .error(R.drawable.place_holder_vertical).into(imageView);
    } else {
      imageView.setImageResource(R.drawable.place_holder_vertical);
    }
  }

  /**
   * An empty or null URL sets the view to GONE, so it takes no layout space; a later non-empty URL
   * makes it visible again.
   */
  public static void loadImageOrHide(Context context, String url, ImageView iv) {
    if (!TextUtils.isEmpty(url)) {
      iv.setVisibility(View.VISIBLE);
      Glide.with(context).load(url).into(iv);
    } else {
      iv.setVisibility(View.GONE);
    }
  }

  public static void loadImageWithPlaceholder(Context context, String url, int placeholder, ImageView iv) {
    if (!TextUtils.isEmpty(url)) {
      Glide.with(context).load(url).placeholder(placeholder).error(placeholder).into(iv);
    } else {
      iv.setImageResource(placeholder);
    }
  }

  /**
   * 缩略图的加载
   *
   * @param context 目标Context对象
   * @param url     图片路径
   * @param iv      显示图片的ImageView
   */
  public static void loadThumbnail(Context context, String url, ImageView iv) {
    // override(120, 120) requests a 120x120 image before the center crop, while loadPhotoThumbnail
    // sizes to the view. There is no empty-URL branch, so every URL goes to Glide.
    Glide.with(context).load(url).override(120, 120).centerCrop().
        placeholder(R.drawable.img_photo_thumbnail).error(R.drawable.img_photo_thumbnail).into(iv);
  }

  public static void loadPhotoThumbnail(Context context, String url, ImageView iv) {
    Glide.with(context).load(url).centerCrop().
        placeholder(R.drawable.img_photo_thumbnail).error(R.drawable.img_photo_thumbnail).into(iv);
  }


  /**
   * 专辑图片加载
   *
   * @param context 目标Context对象
   * @param url     图片路径
   * @param iv      显示图片的ImageView
   */
  public static void loadAlbumImage(Context context, String url, ImageView iv) {
    if (!TextUtils.isEmpty(url)) {
      RequestManager requestManager = Glide.with(context);
      // The bundled default album drawable is requested as a thumbnail and shown until the URL
      // image arrives.
      DrawableTypeRequest<Integer> thumbnailRequest = requestManager.load(R.drawable.album_load_default);
      Glide.with(context).load(url).thumbnail(thumbnailRequest).into(iv);
    } else {
      // The fallback is set as the background, so an image already set on the view stays.
      iv.setBackgroundResource(R.drawable.place_holder_vertical);
    }
  }

  /**
   * @param context  目标Context对象
   * @param url      图片路径
   * @param drawable 占位符
   * @param iv       显示图片的ImageView
   */
  public static void loadImageWithDrawable(Context context, String url, Drawable drawable, ImageView iv) {
    if (!TextUtils.isEmpty(url)) {
      // The same Drawable serves as both placeholder and error image, and HIGH priority asks Glide
      // to start this request before queued requests of normal priority.
      Glide.with(context).load(url).priority(Priority.HIGH).placeholder(drawable).error(drawable).into(iv);
    } else {
      iv.setImageDrawable(drawable);
    }
  }
}
