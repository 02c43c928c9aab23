/*
 * Glide bitmap target that shows the loaded bitmap as a circle, like CircleAvatarTarget but with
 * resources taken from a Fragment instead of a Context. The bitmap is wrapped in a circular
 * RoundedBitmapDrawable and set on imageView, which can differ from the view passed to the
 * superclass.
 */
package com.zalritix.videoplus.client.utils;

import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.widget.ImageView;

import com.bumptech.glide.request.target.BitmapImageViewTarget;

public final class ImageLoadCallback extends BitmapImageViewTarget {

  final ImageLoader2 owner;

  final Fragment fragment;
  final ImageView imageView;

  public ImageLoadCallback(ImageLoader2 owner, ImageView view, Fragment fragment,
      ImageView imageView) {
    super(view);
    this.owner = owner;
    this.fragment = fragment;
    this.imageView = imageView;
  }

  @Override protected final void setResource(Bitmap resource) {
    RoundedBitmapDrawable drawable =
        RoundedBitmapDrawableFactory.create(fragment.getResources(), resource);
    drawable.setCircular(true);
    imageView.setImageDrawable(drawable);
  }

}
