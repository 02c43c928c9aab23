/*
 * Adapter that shows a list of content items as icon-and-label cells, one cell per item, with no
 * paging and no click handling. It keeps the list handed to its constructor as is, and reads it on
 * every callback.
 */
package com.zalritix.videoplus.client.core.view.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalritix.videoplus.client.core.bean.home.HomeBean;
import com.zalritix.videoplus.client.hlj.R;
import com.zalritix.videoplus.client.utils.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

public final class ThirdGridAdapter extends BaseAdapter {

	private List<HomeBean.DetailDatasBean.ContentsBean> items = new ArrayList<>();
	private LayoutInflater inflater;
	private Context context;

	public ThirdGridAdapter(Context context, List<HomeBean.DetailDatasBean.ContentsBean> items) {
		this.context = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// This replaces the empty default list. A null list would make getCount throw.
		this.items = items;
	}
    
	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(final int position, View convertView, ViewGroup parent) {
		ThirdGridViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.third_grid_layout, null);
			holder = new ThirdGridViewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.third_iv);
			holder.label = (TextView) convertView.findViewById(R.id.third_tv);
			convertView.setTag(holder);
		} else {
			holder = (ThirdGridViewHolder) convertView.getTag();
		}
		holder.label.setText(items.get(position).getTitle());
		items.get(position).getResourceType();
		ImageLoader2.getInstance().loadImageWithPlaceholder(context, items.get(position).getResourceUrl(), holder.icon, R.drawable.holder_cate);
		return convertView;
	}

	static final class ThirdGridViewHolder {
		ImageView icon;
		TextView label;
	}

}
