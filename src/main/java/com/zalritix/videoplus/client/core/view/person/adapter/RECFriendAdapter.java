/*
 * Lists contacts on a friend-adding screen, with an action button whose label, style and callback
 * depend on each friend's type. Recommended entries (type 1) are grouped under one header, and the
 * rest under headers of their uppercase pinyin initial. setFriends replaces the data and splits it
 * into recommended and other sublists. getView reads allFriends and compares each row with the one
 * above it to decide whether that row shows a header. getPositionForSection uses the two sublists
 * to map an initial to a row, and button taps go to the FriendActionListener given at
 * construction.
 */
package com.zalritix.videoplus.client.core.view.person.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.SectionIndexer;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalritix.videoplus.client.core.bean.person.RecFriendBean;
import com.zalritix.videoplus.client.hlj.R;
import com.zalritix.videoplus.client.utils.ImageLoader2;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public final class RECFriendAdapter extends BaseAdapter implements SectionIndexer {
    private Context context;

    /**
     * Rows in display order, exactly as passed to setFriends. recommendFriends and otherFriends
     * hold the same objects split by type and serve only the header and section lookups.
     */
    private List<RecFriendBean> allFriends = new ArrayList<>();
    private List<RecFriendBean> recommendFriends = new ArrayList<>();
    private List<RecFriendBean> otherFriends = new ArrayList<>();
    private FriendActionListener listener;

    public RECFriendAdapter(Context context, FriendActionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return allFriends.size();
    }

    @Override
    public Object getItem(int position) {
        return allFriends.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Position indexes allFriends directly; headers are drawn inside rows, not as separate
        // list items.
        final RecFriendBean friend = allFriends.get(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.layout_addfriend_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        //显示和隐藏catalog
        String pinyinfirst = friend.getPinyinfirst();
        // When any recommended friend exists, row 0 gets the recommended header and no later
        // type-1 row shows one. So all type-1 rows sit under that single header only if they come
        // first in the list.
        if (recommendFriends.size() > 0) {
            if (position == 0) {
                viewHolder.tvCatalog.setVisibility(View.VISIBLE);
                viewHolder.tvCatalog.setText("推荐添加");
            } else {
                RecFriendBean other = this.allFriends.get(position - 1);
                String otherPinyin = other.getPinyinfirst();

                // A non-recommended row shows its header unless the row above is also
                // non-recommended with the same initial. For example, a type-0 row with initial a
                // after a type-1 row with initial a still shows A, because it starts the
                // other-friends part.
                if (friend.getType() == 1) {
                    //隐藏
                    viewHolder.tvCatalog.setVisibility(View.GONE);
                } else {
                    //非推荐好友
                    if (other.getType() != 1 && pinyinfirst.equals(otherPinyin)) {
                        viewHolder.tvCatalog.setVisibility(View.GONE);
                    } else {
                        //显示
                        viewHolder.tvCatalog.setVisibility(View.VISIBLE);
                        viewHolder.tvCatalog.setText(pinyinfirst.toUpperCase());
                    }
                }
            }
        } else {
            // Without recommendations, a header shows on row 0 and wherever the initial differs
            // from the row above, so rows b, b, c show B, nothing, C.
            if (position != 0 && pinyinfirst.equals(allFriends.get(position - 1).getPinyinfirst())) {
                viewHolder.tvCatalog.setVisibility(View.GONE);
            } else {
                viewHolder.tvCatalog.setVisibility(View.VISIBLE);
                viewHolder.tvCatalog.setText(pinyinfirst.toUpperCase());
            }
        }

        //绑定数据
        viewHolder.tvFriNick.setText(friend.getName());
        viewHolder.tvPhoNumb.setText("电话：" + friend.getPhoneNo());
        Log.d("Type:", "" + friend.getType());
        // 对是否显示在推荐好友中，是否已添加好友做相应设置
        if (friend.getType() == 0) { //不显示于推荐好友 并且未添加好友
            viewHolder.btnRecorinv.setText(context.getResources().getString(R.string.add_friend_invite));
            viewHolder.btnRecorinv.setBackgroundResource(R.drawable.selector_btn_bg_yaoqing);
            viewHolder.btnRecorinv.setTextColor(context.getResources().getColor(R.color.textColorPrimary));
            // A new listener is set on every bind, so a recycled view always reports the friend it
            // currently shows, not the one it was created for.
            viewHolder.btnRecorinv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onInvite(friend);
                }
            });
        } else if (friend.getType() == 1) {//显示与推荐好友中
            viewHolder.btnRecorinv.setText(context.getResources().getString(R.string.add_friend_button));
            viewHolder.btnRecorinv.setBackgroundResource(R.drawable.selector_btn_bg_tianjia);
            viewHolder.btnRecorinv.setTextColor(Color.rgb(255, 255, 255));
            viewHolder.btnRecorinv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAdd(friend, position);
                    // Redraws every row after the listener returns, so any change it made to this
                    // friend's type or to the data appears in the buttons and headers.
                    RECFriendAdapter.this.notifyDataSetChanged();
                }
            });
        } else if (friend.getType() == 3) {//已经添加为好友
            viewHolder.btnRecorinv.setText(context.getResources().getString(R.string.add_friend_hasadd));
            viewHolder.btnRecorinv.setBackgroundResource(R.drawable.selector_btn_bg_yitianjia);
            viewHolder.btnRecorinv.setTextColor(Color.rgb(204, 204, 204));
            viewHolder.btnRecorinv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAlreadyAdded(friend);
                }
            });
        }
        ImageLoader2.getInstance().loadCircleAvatar(context, friend.getFaceImg(), viewHolder.civIconFriHead);
        return convertView;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // Treats sectionIndex as a character code (66 for B) and finds the first other friend
        // whose initial uppercases to that letter, offset by the recommended count. With two
        // recommended friends and the first B at index 3 of otherFriends, the result is 5. This is
        // the matching row of allFriends only when every type-1 friend precedes the rest; with no
        // match the result is 0.
        int affixSize = recommendFriends.size();
        int position = 0;
        for (int i = 0; i < otherFriends.size(); i++) {
            String pinYin = otherFriends.get(i).getPinyinfirst();
            if (pinYin.length() > 0 && pinYin.toUpperCase().charAt(0) == sectionIndex) {
                position = affixSize + i;
                break;
            }
        }
        return position;
    }

    @Override
    public int getSectionForPosition(int position) {
        return 0;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    /**
     * The constructor fills these fields through ButterKnife from the inflated row, so every bound
     * id must exist in the row layout.
     */
    static class ViewHolder {
        @BindView(R.id.tv_catalog)
        TextView tvCatalog;
        @BindView(R.id.civIcon_friHead)
        CircleImageView civIconFriHead;
        @BindView(R.id.tv_friNick)
        TextView tvFriNick;
        @BindView(R.id.tv_phoNumb)
        TextView tvPhoNumb;
        @BindView(R.id.btn_recorinv)
        Button btnRecorinv;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * 好友操作按钮的点击回调
     */
    public interface FriendActionListener {
        /**
         * Called from type-0 rows.
         */
        void onInvite(RecFriendBean mContent);

        /**
         * Called from type-1 rows with the row's index in allFriends, before the adapter redraws.
         */
        void onAdd(RecFriendBean mContent, int position);

        /**
         * Called from type-3 rows.
         */
        void onAlreadyAdded(RecFriendBean recFriendBean);
    }

    /**
     * Clearing all three lists first makes each call replace the data rather than append to it.
     * The input order is kept, and each sublist keeps that same order.
     */
    public void setFriends(List<RecFriendBean> friends) {
        allFriends.clear();
        recommendFriends.clear();
        otherFriends.clear();
        allFriends.addAll(friends);
        for (RecFriendBean friend : allFriends) {
            if (friend.getType() == 1) {//推荐好友
                recommendFriends.add(friend);
            } else {//其他好友
                otherFriends.add(friend);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Looks up each ViewHolder field in the source view by id and type. A missing or wrongly typed
     * view makes construction throw, with a message naming the field.
     */
    public static class ViewHolder_ViewBinding<T extends RECFriendAdapter.ViewHolder> implements Unbinder {
        protected T target;

        @UiThread
        public ViewHolder_ViewBinding(T target, View source) {
            this.target = target;

            target.tvCatalog = Utils.findRequiredViewAsType(source, R.id.tv_catalog, "field 'tvCatalog'", TextView.class);
            target.civIconFriHead = Utils.findRequiredViewAsType(source, R.id.civIcon_friHead, "field 'civIconFriHead'", CircleImageView.class);
            target.tvFriNick = Utils.findRequiredViewAsType(source, R.id.tv_friNick, "field 'tvFriNick'", TextView.class);
            target.tvPhoNumb = Utils.findRequiredViewAsType(source, R.id.tv_phoNumb, "field 'tvPhoNumb'", TextView.class);
            target.btnRecorinv = Utils.findRequiredViewAsType(source, R.id.btn_recorinv, "field 'btnRecorinv'", Button.class);
        }

        @Override
        @CallSuper
        public void unbind() {
            T target = this.target;
            // Because target is nulled at the end of the first call, a second unbind throws.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            // Nulling the fields drops the holder's references to the row's views.
            target.tvCatalog = null;
            target.civIconFriHead = null;
            target.tvFriNick = null;
            target.tvPhoNumb = null;
            target.btnRecorinv = null;

            this.target = null;
        }
    }
}
