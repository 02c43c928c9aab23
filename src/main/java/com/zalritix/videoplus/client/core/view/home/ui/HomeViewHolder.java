/*
 * Holds the RecyclerView holders for the home screen's row kinds, one class per kind, and matching
 * binding classes that fill each holder's view fields from its item layout. Every holder extends
 * BaseViewHolder, whose constructor binds the item view. So each row layout must contain gray_top
 * and gray_bottom as well as the ids of its own kind. A binding class runs the base lookups
 * through super first and then its own. Unbinding goes the other way: the base clears the shared
 * target, and the subclass nulls its fields through a local copy.
 */
package com.zalritix.videoplus.client.core.view.home.ui;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalritix.videoplus.client.hlj.R;
import com.zalritix.videoplus.client.widget.CustomBanner;
import com.zalritix.videoplus.client.widget.NoScrollGridView;

/**
 * The only state is the inflater, but an instance is also needed as the enclosing object, because
 * the row holders below are inner classes and are created as outer.new AdViewHolder(view).
 */
public final class HomeViewHolder {
    public LayoutInflater inflater;

    public HomeViewHolder(Context context) {
        // LayoutInflater.from gets the inflater service of the given context, so views inflated
        // with it use that context's theme.
        inflater = LayoutInflater.from(context);
    }

    /**
     * Static, unlike the row holders, so it can be created without an outer instance; its two
     * views are the ones every row layout shares.
     */
    public static class BaseViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.gray_top)
        public View grayTop;
        @BindView(R.id.gray_bottom)
        public View grayBottom;

        public BaseViewHolder(View itemView) {
            super(itemView);
            // Binding in the shared constructor means no subclass calls bind itself; the lookup
            // works on the runtime class, so subclass fields are filled too. They keep their
            // values only because the subclass fields have no initializers, which run after super
            // returns and would overwrite them.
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
        /**
         * Filled from third_grid_view and cast to NoScrollGridView, so that id must carry this
         * widget type in the layout.
         */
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
        /**
         * rlMore is a RelativeLayout, so the rl_more element in the category layout must be of
         * that type or the cast check fails.
         */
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
        /**
         * This list_grid_view id is also used by ListViewHolder and VlViewHolder. Lookups search
         * only this holder's own item view, so the shared id does not clash.
         */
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
        /**
         * Same fields and ids as ListViewHolder; the two classes differ only in type.
         */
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
        /**
         * HfViewHolder and VfViewHolder have identical fields and ids, so which one is used
         * decides the row kind, not the layout lookups.
         */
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

    public class TopicViewHolder extends BaseViewHolder {
        @BindView(R.id.recyclerView)
        public RecyclerView recyclerView;
        /**
         * Unlike the other RecyclerView rows, this one needs top_text and bgImg, not left_text and
         * more_text.
         */
        @BindView(R.id.top_text)
        public TextView top_text;
        @BindView(R.id.bgImg)
        public ImageView bgImg;

        public TopicViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * target doubles as the bound flag: it is non-null from construction until unbind and null
     * afterwards.
     */
    public static class BaseViewHolder_ViewBinding<T extends HomeViewHolder.BaseViewHolder> implements Unbinder {
        protected T target;

        /**
         * Both the view lookups and the field writes touch views, so this constructor is marked
         * for the main thread.
         */
        @UiThread
        public BaseViewHolder_ViewBinding(T target, View source) {
            this.target = target;

            // The plain lookup returns a View with no cast, since grayTop and grayBottom are typed
            // View. The quoted text names the field in the error raised when the id is missing.
            target.grayTop = Utils.findRequiredView(source, R.id.gray_top, "field 'grayTop'");
            target.grayBottom = Utils.findRequiredView(source, R.id.gray_bottom, "field 'grayBottom'");
        }

        @Override
        @CallSuper
        public void unbind() {
            T target = this.target;
            // A second unbind on the same binding fails here, before any field is touched.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.grayTop = null;
            target.grayBottom = null;

            // Cleared last so the check above catches repeats. Subclasses must copy target into a
            // local before calling this method.
            this.target = null;
        }
    }

    /**
     * Bounding T by AdViewHolder lets the subclass write adIv without a cast, while the base still
     * sees T as a BaseViewHolder.
     */
    public static class AdViewHolder_ViewBinding<T extends HomeViewHolder.AdViewHolder> extends BaseViewHolder_ViewBinding<T> {

        @UiThread
        public AdViewHolder_ViewBinding(T target, View source) {
            super(target, source);

            // The typed lookup also checks the view's class, so an ad_iv that is not an ImageView
            // fails here, after the base fields were already set.
            target.adIv = Utils.findRequiredViewAsType(source, R.id.ad_iv, "field 'adIv'", ImageView.class);
        }

        @Override
        public void unbind() {
            // Trace for an AdViewHolder: super.unbind() nulls grayTop, grayBottom and this.target,
            // and only this local still reaches adIv. Reading this.target after the super call
            // would give null and throw NullPointerException.
            T target = this.target;
            super.unbind();

            target.adIv = null;
        }
    }

    public static class ThirdViewHolder_ViewBinding<T extends HomeViewHolder.ThirdViewHolder> extends BaseViewHolder_ViewBinding<T> {

        @UiThread
        public ThirdViewHolder_ViewBinding(T target, View source) {
            super(target, source);

            // The view found must be a NoScrollGridView; a plain GridView at this id fails the
            // type check.
            target.thirdGridView = Utils.findRequiredViewAsType(source, R.id.third_grid_view, "field 'thirdGridView'", NoScrollGridView.class);
        }

        @Override
        public void unbind() {
            T target = this.target;
            super.unbind();

            target.thirdGridView = null;
        }
    }

    public static class CategoryViewHolder_ViewBinding<T extends HomeViewHolder.CategoryViewHolder> extends BaseViewHolder_ViewBinding<T> {

        @UiThread
        public CategoryViewHolder_ViewBinding(T target, View source) {
            super(target, source);

            // These lookups run in field order, and the first missing id stops binding, leaving
            // later fields null.
            target.categoryTv = Utils.findRequiredViewAsType(source, R.id.categoryTv, "field 'categoryTv'", TextView.class);
            target.categoryIv = Utils.findRequiredViewAsType(source, R.id.category_iv, "field 'categoryIv'", ImageView.class);
            target.categoryTitleTv = Utils.findRequiredViewAsType(source, R.id.category_title_tv, "field 'categoryTitleTv'", TextView.class);
            target.categorySubTv = Utils.findRequiredViewAsType(source, R.id.category_sub_tv, "field 'categorySubTv'", TextView.class);
            target.rlMore = Utils.findRequiredViewAsType(source, R.id.rl_more, "field 'rlMore'", RelativeLayout.class);
        }

        @Override
        public void unbind() {
            T target = this.target;
            super.unbind();

            // These run after super.unbind() has passed its repeat check, so they run once per
            // binding.
            target.categoryTv = null;
            target.categoryIv = null;
            target.categoryTitleTv = null;
            target.categorySubTv = null;
            target.rlMore = null;
        }
    }

    public static class BannerViewHolder_ViewBinding<T extends HomeViewHolder.BannerViewHolder> extends BaseViewHolder_ViewBinding<T> {

        @UiThread
        public BannerViewHolder_ViewBinding(T target, View source) {
            super(target, source);

            // The banner id fills the field named bannerGuideContent; the quoted description uses
            // the field name, not the id.
            target.bannerGuideContent = Utils.findRequiredViewAsType(source, R.id.banner, "field 'bannerGuideContent'", CustomBanner.class);
            target.llBanner = Utils.findRequiredViewAsType(source, R.id.ll_banner, "field 'llBanner'", LinearLayout.class);
        }

        @Override
        public void unbind() {
            T target = this.target;
            super.unbind();

            target.bannerGuideContent = null;
            target.llBanner = null;
        }
    }

    public static class ListViewHolder_ViewBinding<T extends HomeViewHolder.ListViewHolder> extends BaseViewHolder_ViewBinding<T> {

        @UiThread
        public ListViewHolder_ViewBinding(T target, View source) {
            super(target, source);

            // The same two lookups as the Vl binding below, which keeps those layouts
            // interchangeable as far as binding goes.
            target.listGridView = Utils.findRequiredViewAsType(source, R.id.list_grid_view, "field 'listGridView'", NoScrollGridView.class);
            target.rlRefresh = Utils.findRequiredViewAsType(source, R.id.rl_refresh, "field 'rlRefresh'", RelativeLayout.class);
        }

        @Override
        public void unbind() {
            T target = this.target;
            super.unbind();

            target.listGridView = null;
            target.rlRefresh = null;
        }
    }

    public static class BlViewHolder_ViewBinding<T extends HomeViewHolder.BlViewHolder> extends BaseViewHolder_ViewBinding<T> {

        @UiThread
        public BlViewHolder_ViewBinding(T target, View source) {
            super(target, source);

            // Besides the grid, this kind needs left_text and more_text as TextViews, like the Hf
            // and Vf bindings.
            target.listGridView = Utils.findRequiredViewAsType(source, R.id.list_grid_view, "field 'listGridView'", NoScrollGridView.class);
            target.left_text = Utils.findRequiredViewAsType(source, R.id.left_text, "field 'left_text'", TextView.class);
            target.more_text = Utils.findRequiredViewAsType(source, R.id.more_text, "field 'more_text'", TextView.class);
        }

        @Override
        public void unbind() {
            T target = this.target;
            super.unbind();

            target.listGridView = null;
            target.left_text = null;
            target.more_text = null;
        }
    }

    public static class VlViewHolder_ViewBinding<T extends HomeViewHolder.VlViewHolder> extends BaseViewHolder_ViewBinding<T> {

        @UiThread
        public VlViewHolder_ViewBinding(T target, View source) {
            super(target, source);

            // Identical to the List binding; a layout that satisfies one satisfies the other.
            target.listGridView = Utils.findRequiredViewAsType(source, R.id.list_grid_view, "field 'listGridView'", NoScrollGridView.class);
            target.rlRefresh = Utils.findRequiredViewAsType(source, R.id.rl_refresh, "field 'rlRefresh'", RelativeLayout.class);
        }

        @Override
        public void unbind() {
            T target = this.target;
            super.unbind();

            target.listGridView = null;
            target.rlRefresh = null;
        }
    }

    public static class HfViewHolder_ViewBinding<T extends HomeViewHolder.HfViewHolder> extends BaseViewHolder_ViewBinding<T> {

        @UiThread
        public HfViewHolder_ViewBinding(T target, View source) {
            super(target, source);

            // The id recyclerView is resolved inside this holder's item view only, so the Vf and
            // Topic holders can use it without a conflict.
            target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
            target.left_text = Utils.findRequiredViewAsType(source, R.id.left_text, "field 'left_text'", TextView.class);
            target.more_text = Utils.findRequiredViewAsType(source, R.id.more_text, "field 'more_text'", TextView.class);
        }

        @Override
        public void unbind() {
            T target = this.target;
            super.unbind();

            target.recyclerView = null;
            target.left_text = null;
            target.more_text = null;
        }
    }

    public static class VfViewHolder_ViewBinding<T extends HomeViewHolder.VfViewHolder> extends BaseViewHolder_ViewBinding<T> {

        @UiThread
        public VfViewHolder_ViewBinding(T target, View source) {
            super(target, source);

            // Same three lookups as the Hf binding, in the same order.
            target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
            target.left_text = Utils.findRequiredViewAsType(source, R.id.left_text, "field 'left_text'", TextView.class);
            target.more_text = Utils.findRequiredViewAsType(source, R.id.more_text, "field 'more_text'", TextView.class);
        }

        @Override
        public void unbind() {
            T target = this.target;
            super.unbind();

            target.recyclerView = null;
            target.left_text = null;
            target.more_text = null;
        }
    }

    public static class TopicViewHolder_ViewBinding<T extends HomeViewHolder.TopicViewHolder> extends BaseViewHolder_ViewBinding<T> {

        @UiThread
        public TopicViewHolder_ViewBinding(T target, View source) {
            super(target, source);

            // Topic rows need recyclerView, top_text and bgImg. Its layout cannot reuse the Hf or
            // Vf layouts, which lack the last two.
            target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
            target.top_text = Utils.findRequiredViewAsType(source, R.id.top_text, "field 'top_text'", TextView.class);
            target.bgImg = Utils.findRequiredViewAsType(source, R.id.bgImg, "field 'bgImg'", ImageView.class);
        }

        @Override
        public void unbind() {
            T target = this.target;
            super.unbind();

            // The local target keeps the holder reachable here after the base has already cleared
            // this.target.
            target.recyclerView = null;
            target.top_text = null;
            target.bgImg = null;
        }
    }
}
