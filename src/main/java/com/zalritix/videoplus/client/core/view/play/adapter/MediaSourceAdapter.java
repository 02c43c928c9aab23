/*
 * Renders the rows of a list or grid of play sources. Each row shows either an episode number or a
 * source name, up to four corner badge images, and a highlight for the entry at selectedPosition.
 * Callers fill the adapter through setSources and move selectedPosition, and the AdapterView pulls
 * rows through getView. Row views are kept per position in viewCache and restyled on each getView
 * call. The layout, label and colors depend on the two flags passed to the constructor.
 */
package com.zalritix.videoplus.client.core.view.play.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalritix.videoplus.client.core.bean.play.CornerBean;
import com.zalritix.videoplus.client.core.bean.play.MediaData;
import com.zalritix.videoplus.client.hlj.R;
import com.zalritix.videoplus.client.utils.ImageLoader2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class MediaSourceAdapter extends BaseAdapter {

    /**
     * Holds the adapter's own copy of the items; setSources replaces its contents, not the list
     * object.
     */
    public List<MediaData.SourcesBean> sources = new ArrayList<>();


    private Context context;
    /**
     * When true, rows inflate the top-style layout, the selected episode shows the playing icon
     * instead of its number, and the unselected colors differ.
     */
    private boolean showTopStyle = false;
    // 2: 文字靠左显示，其他值居中显示
    private int layoutMode = 1;
    /**
     * Position drawn as current, compared with each row's position in getView. It starts at 0, so
     * the first row is highlighted until a caller changes it.
     */
    public int selectedPosition = 0;
    /**
     * Maps a position to the row view first inflated for it. Later calls return that view instead
     * of using convertView, and setSources does not clear the map, so each call restyles the
     * cached view for the current item.
     */
    HashMap<Integer, View> viewCache = new HashMap<>();

    private boolean showSetNumber;
    /**
     * Built once in the constructor and shared by every selected top-style row.
     */
    SpannableString playingIcon;

    public MediaSourceAdapter(Context context, boolean showTopStyle, boolean showSetNumber) {
        this.context = context;
        this.showTopStyle = showTopStyle;
        this.showSetNumber = showSetNumber;

        // The icon is decoded once. The ImageSpan covers both characters of the placeholder "ic"
        // (span 0 to 2), so the text draws as the image alone.
        Bitmap b = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_playing);
        ImageSpan imageSpan = new ImageSpan(context, b);
        playingIcon = new SpannableString("ic");
        playingIcon.setSpan(imageSpan, 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    @Override
    public int getCount() {
        return sources.size();
    }

    @Override
    public Object getItem(int position) {
        return sources.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        MediaData.SourcesBean sourcesBean = sources.get(position);
        String sourceName = "";
        // The set number is turned into text by concatenation. An empty result or "0" becomes "1":
        // getSetNumber() returning 0 gives the label "1", while 12 gives "12".
        if (showSetNumber) {
            String setNumber = sourcesBean.getSetNumber() + "";
            if (TextUtils.isEmpty(setNumber) || "0".equals(setNumber)) {
                setNumber = "1";
            }
            sourceName = setNumber;
        } else {
            sourceName = sourcesBean.getName();
        }

        // The layout is chosen only the first time a position is seen; later calls reuse the
        // cached view and read its ViewHolder from the tag.
        if (viewCache.get(position) == null) {
            viewHolder = new ViewHolder();
            if (showTopStyle) {
                convertView = LayoutInflater.from(context).inflate(R.layout.movie_list_item_top_layout, parent, false);
            } else {
                convertView = LayoutInflater.from(context).inflate(R.layout.movie_list_item_layout, parent, false);
            }
            convertView.setTag(viewHolder);
            viewCache.put(position, convertView);
        } else {
            convertView = viewCache.get(position);
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Child views are looked up on every call, so the holder is refilled even for cached rows.
        viewHolder.tvNum = (TextView) convertView.findViewById(R.id.tv_item_num);
        viewHolder.tagLeftTop = (ImageView) convertView.findViewById(R.id.iv_tag_left_top);
        viewHolder.tagRightTop = (ImageView) convertView.findViewById(R.id.iv_tag_right_top);
        viewHolder.tagLeftBottom = (ImageView) convertView.findViewById(R.id.iv_tag_left_bottom);
        viewHolder.tagRightBottom = (ImageView) convertView.findViewById(R.id.iv_tag_right_bottom);

        // Corner position "1" to "4" means left-top, right-top, left-bottom, right-bottom. Any
        // other value is ignored. A corner with no entry is left empty.
        viewHolder.tagLeftTop.setImageDrawable(null);
        viewHolder.tagRightTop.setImageDrawable(null);
        viewHolder.tagLeftBottom.setImageDrawable(null);
        viewHolder.tagRightBottom.setImageDrawable(null);
        // All four corners were cleared just above, so a reused row keeps no badge from its
        // earlier item; a later entry for the same corner loads over an earlier one.
        List<CornerBean> tagList = sourcesBean.getCorner();
        if (tagList != null) {
            for (CornerBean corner : tagList) {
                if (corner.getPosition().equals("1")) {
                    ImageLoader2.getInstance().loadImageOrHide(context, corner.getCornerImg(), viewHolder.tagLeftTop);
                }
                if (corner.getPosition().equals("2")) {
                    ImageLoader2.getInstance().loadImageOrHide(context, corner.getCornerImg(), viewHolder.tagRightTop);
                }
                if (corner.getPosition().equals("3")) {
                    ImageLoader2.getInstance().loadImageOrHide(context, corner.getCornerImg(), viewHolder.tagLeftBottom);
                }
                if (corner.getPosition().equals("4")) {
                    ImageLoader2.getInstance().loadImageOrHide(context, corner.getCornerImg(), viewHolder.tagRightBottom);
                }
            }
        }


        viewHolder.tvNum.setText(sourceName);
        // In set-number mode, the top style swaps the number for the playing icon and the plain
        // style uses white text on a blue rounded background. In name mode, only the text color
        // changes.
        if (selectedPosition == position) {
            if (showSetNumber) {
                if (showTopStyle) {
                    viewHolder.tvNum.setText(playingIcon);
                } else {
                    viewHolder.tvNum.setTextColor(context.getResources().getColor(R.color.white));
                    viewHolder.tvNum.setBackgroundResource(R.drawable.shape_rectangle_blue_roundcorners_s);
                }
            } else {
                viewHolder.tvNum.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            }
        } else {
            // An unselected row with no action URL is grayed. Otherwise a watched episode in
            // set-number mode gets the primary color, and any other row gets white text (top
            // style) or black text on a white rounded background.
            if (showTopStyle) {
                if (TextUtils.isEmpty(sourcesBean.getActionURL())) {
                    viewHolder.tvNum.setTextColor(context.getResources().getColor(R.color.font_color_gray));
                } else {
                    if (showSetNumber && sourcesBean.isWatched()) {
                        viewHolder.tvNum.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                    } else {
                        viewHolder.tvNum.setTextColor(context.getResources().getColor(R.color.white));
                    }
                }
            } else {
                if (TextUtils.isEmpty(sourcesBean.getActionURL())) {
                    viewHolder.tvNum.setTextColor(context.getResources().getColor(R.color.font_color_gray));
                    viewHolder.tvNum.setBackgroundResource(R.drawable.shape_rectangle_gray_roundcorners);
                } else {
                    if (showSetNumber && sourcesBean.isWatched()) {
                        viewHolder.tvNum.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                    } else {
                        viewHolder.tvNum.setTextColor(context.getResources().getColor(R.color.font_color_black));
                    }
                    viewHolder.tvNum.setBackgroundResource(R.drawable.shape_rectangle_white_roundcorners);

                }
            }
        }
        // layoutMode is set by setSources. The value 2 left-aligns the label with a dimen_20 left
        // padding; any other value centers it with no padding.
        if (layoutMode == 2) {
            viewHolder.tvNum.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            viewHolder.tvNum.setPadding((int) context.getResources().getDimension(R.dimen.dimen_20), 0, 0, 0);
        } else {
            viewHolder.tvNum.setGravity(Gravity.CENTER);
            viewHolder.tvNum.setPadding(0, 0, 0, 0);
        }

        return convertView;
    }

    /**
     * Copies the list and stores the mode. It does not call notifyDataSetChanged, so the caller
     * must do that for the rows to redraw.
     */
    public void setSources(List<MediaData.SourcesBean> sources, int layoutMode) {
        this.sources.clear();
        this.sources.addAll(sources);
        this.layoutMode = layoutMode;
    }


    static final class ViewHolder {
        TextView tvNum;
        ImageView tagLeftTop;
        ImageView tagRightTop;
        ImageView tagLeftBottom;
        ImageView tagRightBottom;
    }
}
