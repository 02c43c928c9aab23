package com.zalritix.videoplus.client.core.album;

import android.content.Context;

import com.zalritix.videoplus.client.core.api.AlbumLocalModel;
import com.zalritix.videoplus.client.core.contract.album.subscribe.AlbumSubscribeView;

/**
 * Holds the view and model for the local album; the image and video callbacks reach the view through
 * it.
 */
public class AlbumSubscribePresenter {

    private final String tag = AlbumSubscribePresenter.class.getSimpleName();

    public Context context;
    AlbumSubscribeView view;
    public AlbumLocalModel model;

    public AlbumSubscribePresenter(Context context, AlbumSubscribeView view) {
        this.context = context;
        this.view = view;
        model = new AlbumLocalModel();
    }

}
