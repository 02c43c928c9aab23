package com.zalritix.videoplus.client.core.view.home.ui;

import android.graphics.PointF;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalritix.videoplus.client.BaseToolbarActivity;
import com.zalritix.videoplus.client.core.bean.home.NavigationsBean;
import com.zalritix.videoplus.client.core.dao.NavigationDbManager;
import com.zalritix.videoplus.client.core.view.home.adapter.CategoryAdapter;
import com.zalritix.videoplus.client.core.view.home.ui.drag.ItemDragListener;
import com.zalritix.videoplus.client.hadoop.ZalritixClickAgent;
import com.zalritix.videoplus.client.hlj.R;
import com.zalritix.videoplus.client.message.MessageEvent2;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Lets the user hide, restore and drag-reorder home navigation tabs; everything is written back to
 * NavigationDbManager and event 1019 tells the home screen to rebuild.
 */
public class CategoryActivity extends BaseToolbarActivity {

    @BindView(R.id.rv_all)
    RecyclerView rvAll;
    @BindView(R.id.rv_hide)
    RecyclerView rvHide;
    @BindView(R.id.tv_none)
    TextView tvNone;

    CategoryAdapter allAdapter, hideAdapter;

    Boolean editMode = false;

    /**
     * Last touch position inside rvAll, kept by the item touch listener so a long-press drag
     * shadow can be anchored under the finger.
     */
    final PointF touchPoint = new PointF();

    ItemDragListener dragListener;

    /**
     * Working copies of the two lists, rebuilt from the adapters before each hide or restore so a
     * move always starts from what is on screen.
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

        // The close button goes through onBackPressed so that closing also saves the items.
        rightClickListener = new CategoryActivity$1(this);
        leftClickListener = new CategoryActivity$2(this);

        GridLayoutManager manager = new GridLayoutManager(this, 4);
        manager.setOrientation(GridLayoutManager.VERTICAL);
        rvAll.setLayoutManager(manager);

        GridLayoutManager manager1 = new GridLayoutManager(this, 4);
        manager1.setOrientation(GridLayoutManager.VERTICAL);
        // rvAll is given the same manager again here; manager1 belongs only to rvHide, because a
        // layout manager can serve only one RecyclerView.
        rvAll.setLayoutManager(manager);
        rvHide.setLayoutManager(manager1);

        allAdapter = new CategoryAdapter(new ArrayList<NavigationsBean>(), this, true);
        hideAdapter = new CategoryAdapter(new ArrayList<NavigationsBean>(), this, false);

        rvAll.setAdapter(allAdapter);
        rvHide.setAdapter(hideAdapter);

        allAdapter.itemActionListener = new CategoryActivity$3(this);
        hideAdapter.itemActionListener = new CategoryActivity$4(this);
        allAdapter.itemLongPressListener = new CategoryActivity$5(this);
        allAdapter.editToggleListener = new CategoryActivity$6(this);

        rvAll.addOnItemTouchListener(new CategoryActivity$7(this));

        dragListener = new ItemDragListener(rvAll, allAdapter);
        // Dragging stays off until edit mode is entered through toggleEditMode.
        dragListener.enabled = false;
        rvAll.setOnDragListener(dragListener);

        allAdapter.setData(NavigationDbManager.getInstance().loadVisibleNavigations());
        hideAdapter.setData(NavigationDbManager.getInstance().loadHiddenNavigations());

        // A fresh load, not the adapter's list, decides whether the "none hidden" hint shows; a
        // null result falls into the else branch and hides the hint.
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
        for (NavigationsBean bean : allAdapter.items) {
            NavigationDbManager.getInstance().saveNavigation(bean);
        }
        // 1019 makes HomeFragment drop its pages and fetch the navigations again.
        EventBus.getDefault().post(new MessageEvent2(1019));
        super.onBackPressed();
    }

    /**
     * Flips both adapters and the drag listener together so the edit state cannot drift between
     * the lists; the left button text shows the action that comes next.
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
}
