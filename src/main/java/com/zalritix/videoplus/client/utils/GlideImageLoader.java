/*
 * Adapts the banner widget's image loading to ImageLoader2. The path must be a String and the view
 * an ImageView, or the casts throw ClassCastException.
 */
package com.zalritix.videoplus.client.utils;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.zalritix.videoplus.client.widget.CustomBanner.ImageLoader;
import com.zalritix.videoplus.client.hlj.R;

public class GlideImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, View imageView) {
        String url = (String) path;
        ImageView iv= (ImageView) imageView;
        // GIF URLs are only logged; they load through the same call as other images.
        if(url.endsWith(".gif")){
            Log.i("imgdebug","GlideImageLoader url contains gif");
        }
        ImageLoader2.getInstance();
        ImageLoader2.loadImageWithPlaceholder(context, url, iv, R.drawable.holder_banner);
    }
}
