package com.zalritix.videoplus.client.core.view.home.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalritix.videoplus.client.hlj.R;
import com.zalritix.videoplus.client.widget.CustomBanner;
import com.zalritix.videoplus.client.widget.NoScrollGridView;

/**
 * Groups the home feed's view holders; the inflater is built once from the given context so
 * callers can inflate item layouts without looking it up per row.
 */
public final class HomeViewHolder {
    public LayoutInflater inflater;

    public HomeViewHolder(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /**
     * Every home row layout must contain gray_top and gray_bottom, since binding here fails for
     * any layout that lacks either id.
     */
    public static class BaseViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.gray_top)
        public View grayTop;
        @BindView(R.id.gray_bottom)
        public View grayBottom;

        public BaseViewHolder(View itemView) {
            super(itemView);
            // Binding runs in the base constructor, so subclass fields are already set by the time
            // a subclass constructor body would run.
            ButterKnife.bind(this, itemView);
        }
    }

    ////首页广告
    public class AdViewHolder extends BaseViewHolder {
        @BindView(R.id.ad_iv)
        public ImageView adIv;

        public AdViewHolder(View itemView) {
            super(itemView);
        }
    }

    ////首页导航
    public class ThirdViewHolder extends BaseViewHolder {
        @BindView(R.id.third_grid_view)
        public NoScrollGridView thirdGridView;

        public ThirdViewHolder(View itemView) {
            super(itemView);
        }
    }

    ////各分类推荐
    public class CategoryViewHolder extends BaseViewHolder {
        @BindView(R.id.categoryTv)
        public TextView categoryTv;
        @BindView(R.id.category_iv)
        public ImageView categoryIv;
        @BindView(R.id.category_title_tv)
        public TextView categoryTitleTv;
        @BindView(R.id.category_sub_tv)
        public TextView categorySubTv;
        @BindView(R.id.rl_more)
        public RelativeLayout rlMore;

        public CategoryViewHolder(View itemView) {
            super(itemView);
        }
    }

    ////banner广告
    public class BannerViewHolder extends BaseViewHolder {
        @BindView(R.id.banner)
        public CustomBanner bannerGuideContent;
        @BindView(R.id.ll_banner)
        public LinearLayout llBanner;

        public BannerViewHolder(View itemView) {
            super(itemView);
        }
    }

    ////grid list
    public class ListViewHolder extends BaseViewHolder {
        @BindView(R.id.list_grid_view)
        public NoScrollGridView listGridView;
        @BindView(R.id.rl_refresh)
        public RelativeLayout rlRefresh;

        public ListViewHolder(View itemView) {
            super(itemView);
        }
    }

    ////list 双栏左横滑
    public class BlViewHolder extends BaseViewHolder {
        @BindView(R.id.list_grid_view)
        public NoScrollGridView listGridView;
        @BindView(R.id.left_text)
        public TextView left_text;
        @BindView(R.id.more_text)
        public TextView more_text;

        public BlViewHolder(View itemView) {
            super(itemView);
        }
    }

    ////list 双栏右横滑
    public class VlViewHolder extends BaseViewHolder {
        @BindView(R.id.list_grid_view)
        public NoScrollGridView listGridView;
        @BindView(R.id.rl_refresh)
        public RelativeLayout rlRefresh;

        public VlViewHolder(View itemView) {
            super(itemView);
        }
    }

    ////横向滑动
    public class HfViewHolder extends BaseViewHolder {
        @BindView(R.id.recyclerView)
        public RecyclerView recyclerView;
        @BindView(R.id.left_text)
        public TextView left_text;
        @BindView(R.id.more_text)
        public TextView more_text;

        public HfViewHolder(View itemView) {
            super(itemView);
        }
    }

    ////竖向滑动
    public class VfViewHolder extends BaseViewHolder {
        @BindView(R.id.recyclerView)
        public RecyclerView recyclerView;
        @BindView(R.id.left_text)
        public TextView left_text;
        @BindView(R.id.more_text)
        public TextView more_text;

        public VfViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Unlike Hf and Vf it binds top_text and bgImg, so its layout needs those ids instead of
     * left_text and more_text.
     */
    public class TopicViewHolder extends BaseViewHolder {
        @BindView(R.id.recyclerView)
        public RecyclerView recyclerView;
        @BindView(R.id.top_text)
        public TextView top_text;
        @BindView(R.id.bgImg)
        public ImageView bgImg;

        public TopicViewHolder(View itemView) {
            super(itemView);
        }
    }
}
