/*
 * Lets the user hide, restore and drag-reorder navigation categories in two four-column grids:
 * rvAll for visible items and rvHide for hidden ones, both filled from NavigationDbManager in
 * onCreate. An item action in either grid moves that bean to the other list, flips its hide flag
 * and saves it at once. A long press in the visible grid starts a drag handled by
 * ItemDragListener, whose enabled flag follows edit mode. The toolbar's left text and the
 * adapter's edit toggle both call toggleEditMode, which keeps both adapters and the drag listener
 * in step. Back or close saves every item again and posts a 1019 MessageEvent2, which HomeFragment
 * answers by rebuilding its tabs.
 */
package com.zalritix.videoplus.client.core.view.home.ui;

import android.graphics.Point;
import android.graphics.PointF;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalritix.videoplus.client.BaseToolbarActivity;
import com.zalritix.videoplus.client.BaseToolbarNoSwipeActivity;
import com.zalritix.videoplus.client.core.bean.home.NavigationsBean;
import com.zalritix.videoplus.client.core.dao.NavigationDbManager;
import com.zalritix.videoplus.client.core.view.home.adapter.CategoryAdapter;
import com.zalritix.videoplus.client.core.view.home.ui.drag.DragItemData;
import com.zalritix.videoplus.client.core.view.home.ui.drag.ItemDragListener;
import com.zalritix.videoplus.client.core.view.home.ui.drag.ItemShadowBuilder;
import com.zalritix.videoplus.client.hadoop.ZalritixClickAgent;
import com.zalritix.videoplus.client.hlj.R;
import com.zalritix.videoplus.client.message.MessageEvent2;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CategoryActivity extends BaseToolbarActivity {

    @BindView(R.id.rv_all)
    RecyclerView rvAll;
    @BindView(R.id.rv_hide)
    RecyclerView rvHide;
    @BindView(R.id.tv_none)
    TextView tvNone;

    CategoryAdapter allAdapter, hideAdapter;

    /**
     * Boxed flag that only toggleEditMode flips; it starts false, so both grids open outside edit
     * mode.
     */
    Boolean editMode = false;

    /**
     * Last touch position in rvAll's coordinates, written by TouchPointRecorder on each
     * intercepted event and read by DragStartListener to place the drag shadow under the finger.
     */
    final PointF touchPoint = new PointF();

    ItemDragListener dragListener;

    /**
     * Working copies of the two lists, rebuilt from the adapters' current items at the start of
     * each hide or restore so they match what is on screen.
     */
    List<NavigationsBean> hiddenItems = new ArrayList<>();

    List<NavigationsBean> visibleItems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        setToolbarTitle(getString(R.string.category_title));
        setRightViews(true, R.drawable.ic_close, false, 0);
        setLeftText(R.string.category_edit);

        // Close goes through onBackPressed so the same save-and-notify path runs as for the back
        // key.
        rightClickListener = new CloseClickListener(this);
        leftClickListener = new EditClickListener(this);

        GridLayoutManager manager = new GridLayoutManager(this, 4);
        manager.setOrientation(GridLayoutManager.VERTICAL);
        rvAll.setLayoutManager(manager);

        GridLayoutManager manager1 = new GridLayoutManager(this, 4);
        manager1.setOrientation(GridLayoutManager.VERTICAL);
        rvAll.setLayoutManager(manager);
        rvHide.setLayoutManager(manager1);

        allAdapter = new CategoryAdapter(new ArrayList<NavigationsBean>(), this, true);
        hideAdapter = new CategoryAdapter(new ArrayList<NavigationsBean>(), this, false);

        rvAll.setAdapter(allAdapter);
        rvHide.setAdapter(hideAdapter);

        // In the visible grid an item action hides the item; in the hidden grid it restores it.
        // Only the visible grid gets long-press drag and the edit toggle.
        allAdapter.itemActionListener = new HideItemListener(this);
        hideAdapter.itemActionListener = new RestoreItemListener(this);
        allAdapter.itemLongPressListener = new DragStartListener(this);
        allAdapter.editToggleListener = new EditToggleHandler(this);

        // The touch recorder feeds touchPoint, which the drag shadow offset depends on.
        rvAll.addOnItemTouchListener(new TouchPointRecorder(this));

        dragListener = new ItemDragListener(rvAll, allAdapter);
        // Starts disabled to match editMode being false; toggleEditMode is the only place that
        // changes it afterwards.
        dragListener.enabled = false;
        rvAll.setOnDragListener(dragListener);

        allAdapter.setData(NavigationDbManager.getInstance().loadVisibleNavigations());
        hideAdapter.setData(NavigationDbManager.getInstance().loadHiddenNavigations());

        // The hidden list is loaded again into hiddenItems for the empty-label check: tvNone shows
        // only for a non-null empty list, and a null result hides it.
        hiddenItems = NavigationDbManager.getInstance().loadHiddenNavigations();
        if (hiddenItems != null && hiddenItems.size() == 0) {
            tvNone.setVisibility(View.VISIBLE);
        } else {
            tvNone.setVisibility(View.GONE);
        }
    }

    @Override
    public final String getPageName() {
        return "13";
    }

    @Override
    protected void onResume(){
        super.onResume();
        ZalritixClickAgent.setCurWidgetId(getPageName());
    }

    @Override
    protected void onStart() {
        hideNavigationIcon();
        super.onStart();
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_category;
    }


    @Override
    public void onBackPressed() {
        // Need to save the hiddenItems
        allAdapter.items.addAll(hideAdapter.items);
        // Hidden beans are appended to allAdapter.items so a single loop saves every bean, each
        // with its own hide flag.
        for (NavigationsBean bean : allAdapter.items) {
            NavigationDbManager.getInstance().saveNavigation(bean);
        }
        // Posted after all saves, because HomeFragment reacts to 1019 by reloading its tabs from
        // the database.
        EventBus.getDefault().post(new MessageEvent2(1019));
        super.onBackPressed();
    }

    /**
     * Pushes the new mode to both adapters; while editing, the left text reads cancel and drags
     * are accepted, and leaving edit mode turns both back.
     */
    public final void toggleEditMode() {
        editMode = !editMode;
        allAdapter.setEditMode(editMode);
        hideAdapter.setEditMode(editMode);

        if (editMode) {
            setLeftText(R.string.cancel);
            dragListener.enabled = true;
        } else {
            setLeftText(R.string.category_edit);
            dragListener.enabled = false;
        }

    }

    static final class CloseClickListener implements BaseToolbarNoSwipeActivity.RightClickListener {
        final CategoryActivity owner;

        CloseClickListener(CategoryActivity activity) {
            this.owner = activity;
        }

        @Override
        public final void onRightClick(View view) {
            this.owner.onBackPressed();
        }
    }

    static final class EditClickListener implements BaseToolbarNoSwipeActivity.LeftClickListener {
        final CategoryActivity owner;

        EditClickListener(CategoryActivity activity) {
            this.owner = activity;
        }

        @Override
        public final void onLeftClick() {
            this.owner.toggleEditMode();
        }
    }

    static final class HideItemListener implements CategoryAdapter.ItemActionListener {
        final CategoryActivity owner;

        HideItemListener(CategoryActivity activity) {
            this.owner = activity;
        }

        @Override
        public final void onItemAction(int i) {
            List<NavigationsBean> arrayList;
            CategoryActivity categoryActivity = this.owner;
            categoryActivity.visibleItems = new ArrayList<>(categoryActivity.allAdapter.items);
            CategoryActivity categoryActivity2 = this.owner;
            categoryActivity2.hiddenItems = new ArrayList<>(categoryActivity2.hideAdapter.items);
            NavigationsBean navigationsBean = this.owner.visibleItems.get(i);
            navigationsBean.setHide(true);
            NavigationDbManager.getInstance().saveNavigation(navigationsBean);
            this.owner.visibleItems.remove(navigationsBean);
            this.owner.allAdapter.setData(this.owner.visibleItems);
            this.owner.hiddenItems.add(navigationsBean);
            this.owner.hideAdapter.setData(this.owner.hiddenItems);
            if ((arrayList = this.owner.hiddenItems) == null || arrayList.size() <= 0) {
                return;
            }
            this.owner.tvNone.setVisibility(View.GONE);
        }
    }

    static final class RestoreItemListener implements CategoryAdapter.ItemActionListener {
        final CategoryActivity owner;

        RestoreItemListener(CategoryActivity activity) {
            this.owner = activity;
        }

        @Override
        public final void onItemAction(int position) {
            this.owner.visibleItems = new ArrayList<>(this.owner.allAdapter.items);
            this.owner.hiddenItems = new ArrayList<>(this.owner.hideAdapter.items);
            NavigationsBean navigationsBean = this.owner.hiddenItems.get(position);
            navigationsBean.setHide(false);
            NavigationDbManager.getInstance().saveNavigation(navigationsBean);
            this.owner.visibleItems.add(navigationsBean);
            this.owner.allAdapter.setData(this.owner.visibleItems);
            this.owner.hiddenItems.remove(navigationsBean);
            this.owner.hideAdapter.setData(this.owner.hiddenItems);
            List<NavigationsBean> list = this.owner.hiddenItems;
            if (list == null || list.size() != 0) {
                return;
            }
            this.owner.tvNone.setVisibility(View.VISIBLE);
        }
    }

    static final class DragStartListener implements CategoryAdapter.ItemLongPressListener {
        final CategoryActivity owner;

        DragStartListener(CategoryActivity activity) {
            this.owner = activity;
        }

        @Override
        public final void onItemLongPress(View view, NavigationsBean navigationsBean) {
            CategoryActivity categoryActivity = owner;
            // Integer.parseInt throws NumberFormatException if the navigateId is not a plain
            // integer.
            DragItemData dragItemData = new DragItemData(navigationsBean, Integer.parseInt(navigationsBean.getNavigateId()));
            // Shadow touch point is the last touch minus the item view's position in the grid; a
            // touch at (250,130) on a view at (200,100) gives (50,30).
            ItemShadowBuilder itemShadowBuilder = new ItemShadowBuilder(view, new Point((int)(categoryActivity.touchPoint.x - view.getX()), (int)(categoryActivity.touchPoint.y - view.getY())));
            itemShadowBuilder.onProvideShadowMetrics(new Point(), new Point());
            // No ClipData is passed; the DragItemData travels as the drag's local state, which
            // drag events return from getLocalState.
            view.startDrag(null, itemShadowBuilder, dragItemData, 0);
        }
    }

    static final class EditToggleHandler implements CategoryAdapter.EditToggleListener {
        final CategoryActivity owner;

        EditToggleHandler(CategoryActivity activity) {
            this.owner = activity;
        }

        @Override
        public final void onEditToggle() {
            this.owner.toggleEditMode();
        }
    }

    static final class TouchPointRecorder implements RecyclerView.OnItemTouchListener {
        final CategoryActivity owner;

        TouchPointRecorder(CategoryActivity activity) {
            this.owner = activity;
        }

        @Override
        public final boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
            // Records every event reaching the grid and returns false, so scrolling and item
            // clicks still receive it.
            this.owner.touchPoint.set(motionEvent.getX(), motionEvent.getY());
            return false;
        }

        @Override
        public final void onRequestDisallowInterceptTouchEvent(boolean z) {
        }

        @Override
        public final void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        }
    }
}
