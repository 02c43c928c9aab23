package com.zalritix.videoplus.client.core.view.album.ui;

import android.content.Intent;
import android.util.Log;

import com.zalritix.videoplus.client.core.bean.album.AlbumVideoBean;
import com.zalritix.videoplus.client.core.view.album.adapter.AlbumLocalListAdapter;
import com.zalritix.videoplus.client.utils.SharedStringList;

/**
 * Opens AlbumDetailActivity for the tapped item; positions index the fragment's videos or paths
 * lists, which must match what the adapter shows.
 */
final class AlbumLocalListFragment$1 implements AlbumLocalListAdapter.OnItemClickListener {
    final AlbumLocalListFragment fragment;

    AlbumLocalListFragment$1(AlbumLocalListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(boolean isVideo, int position) {
        Log.i(AlbumLocalListFragment.TAG, "onitemclick:" + position);
        Intent intent = new Intent(this.fragment.context, AlbumDetailActivity.class);
        if (isVideo) {
            intent.putExtra("path", ((AlbumVideoBean) this.fragment.videos.get(position)).getPath());
            // The duration is multiplied by 1000 before it is passed, e.g. 12 becomes 12000.
            intent.putExtra("len", ((AlbumVideoBean) this.fragment.videos.get(position)).getDuration() * 1000);
            intent.putExtra("type", 2);
        } else {
            intent.putExtra("path", (String) this.fragment.paths.get(position));
            intent.putExtra("position", position);
            // The whole path list is handed over through a shared singleton instead of the intent,
            // so the detail screen gets only a position in the extras.
            SharedStringList.getInstance().list = this.fragment.paths;
            intent.putExtra("type", 1);
        }
        this.fragment.startActivity(intent);
    }
}
