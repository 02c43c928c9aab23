/*
 * Feeds an AdapterView with photo thumbnails taken from a list of file paths, with the first cell
 * always showing a camera icon in place of the photo at index 0. getCount equals the path list
 * size. getView inflates each cell once and keeps its ImageView in a tag holder. It then hands a
 * file URI to ImageLoader2 to load the thumbnail.
 */
package com.zalritix.videoplus.client.core.view.person.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zalritix.videoplus.client.hlj.R;
import com.zalritix.videoplus.client.utils.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

public final class PhotoAlbumAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * The two-argument constructor replaces this list by reference, so changes the caller later
     * makes to the passed list show up on the next getView.
     */
    public List<String> photoPaths = new ArrayList<>();

    public PhotoAlbumAdapter() {
    }

    public PhotoAlbumAdapter(Context context, List<String> photoPaths) {
        this.context = context;
        this.photoPaths = photoPaths;
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return this.photoPaths.size();
    }

    @Override
    public Object getItem(int position) {
        return this.photoPaths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // 第一项固定为相机图标，不复用
        if (position == 0) {
            // Dropping the recycled view makes row 0 inflate a cell of its own; thumbnail rows
            // still reuse each other's cells.
            convertView = null;
        }
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.layout_photoalbum_item, null);
            viewHolder = new ViewHolder();
            viewHolder.ivPhoto = (ImageView) convertView.findViewById(R.id.iv_photo_item);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ImageView ivPhoto = viewHolder.ivPhoto;
        if (position == 0) {
            ivPhoto.setImageResource(R.drawable.icon_camera);
        } else {
            String path = null;
            if (position < this.photoPaths.size()) {
                path = "file://" + this.photoPaths.get(position);
            }
            if (!TextUtils.isEmpty(path)) {
                ImageLoader2.getInstance().loadThumbnail(this.context, path, ivPhoto);
            }
        }
        return convertView;
    }

    /**
     * Kept in the cell's tag so findViewById runs only when a cell is first inflated.
     */
    static final class ViewHolder {
        ImageView ivPhoto;
    }
}
