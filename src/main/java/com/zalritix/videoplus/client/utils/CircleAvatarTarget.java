/*
 * Glide bitmap target that displays the loaded bitmap as a circle. ImageLoader2.loadCircleAvatar
 * creates it and passes one ImageView both to the superclass and as the display field, and the
 * context supplies the resources for the rounded drawable.
 */
package com.zalritix.videoplus.client.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.widget.ImageView;

import com.bumptech.glide.request.target.BitmapImageViewTarget;

final class CircleAvatarTarget extends BitmapImageViewTarget {

  final ImageLoader2 owner;

  final Context context;
  final ImageView imageView;

  CircleAvatarTarget(ImageLoader2 owner, ImageView view, Context context, ImageView imageView) {
    super(view);
    this.owner = owner;
    this.context = context;
    this.imageView = imageView;
  }

  /**
   * Replaces the default assignment of the raw bitmap, so the view receives a
   * RoundedBitmapDrawable made circular.
   */
  @Override protected final void setResource(Bitmap resource) {
    RoundedBitmapDrawable drawable =
        RoundedBitmapDrawableFactory.create(context.getResources(), resource);
    drawable.setCircular(true);
    imageView.setImageDrawable(drawable);
  }

}
