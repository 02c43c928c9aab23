package com.zalritix.videoplus.client.core.view.order.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnPageChange;

import com.zalritix.videoplus.client.BaseToolbarActivity;
import com.zalritix.videoplus.client.BaseToolbarNoSwipeActivity;
import com.zalritix.videoplus.client.core.api.DeleteOrderSubscriber;
import com.zalritix.videoplus.client.core.bean.order.OrderListBean;
import com.zalritix.videoplus.client.core.bean.pay.PayBean;
import com.zalritix.videoplus.client.core.contract.order.OrderListContract;
import com.zalritix.videoplus.client.core.dao.UserInfoDbManager;
import com.zalritix.videoplus.client.core.order.DeleteOrderCallback;
import com.zalritix.videoplus.client.core.order.OrderListPresenter;
import com.zalritix.videoplus.client.core.retrofit.IOrderApi;
import com.zalritix.videoplus.client.core.retrofit.RetrofitClient;
import com.zalritix.videoplus.client.core.view.pay.OrderPayActivity;
import com.zalritix.videoplus.client.hlj.R;
import com.zalritix.videoplus.client.utils.ImageLoader2;
import com.zalritix.videoplus.client.utils.LoadingDialog;
import com.zalritix.videoplus.client.utils.TextFormatUtils;
import com.zalritix.videoplus.client.utils.ToastUtils;
import com.zalritix.videoplus.client.widget.CustomViewPager;
import com.zalritix.videoplus.client.widget.LoadResultView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * My orders on three pages: all, paid and unpaid. An unpaid order can be paid again; in edit mode
 * (toolbar text) orders are ticked and deleted.
 */
public class OrderListIndexActivity extends BaseToolbarActivity implements OrderListContract.OrderListView {

    /** Order states as the order server reports them. */
    static final String STATE_PAID = "PAID";
    static final String STATE_UNPAY = "UNPAY";

    @BindView(R.id.activity_orderlist_index_all_rb)
    RadioButton mAllOrderRb;
    @BindView(R.id.activity_orderlist_index_paid_rb)
    RadioButton mOrderPaidRb;
    @BindView(R.id.activity_orderlist_index_unpay_rb)
    RadioButton mOrderUnpayRb;
    @BindView(R.id.activity_orderlist_index_rg)
    RadioGroup mOrderRg;
    @BindView(R.id.activity_orderlist_index_viewpager)
    CustomViewPager mViewpager;
    @BindView(R.id.activity_orderlist_index_delete_btn)
    Button mDeleteBtn;
    @BindView(R.id.activity_orderlist_loadresult)
    LoadResultView mLoadView;

    private OrderListPresenter presenter;
    private LoadingDialog loadingDialog;
    private final List<OrderListBean.OrderBean> orders = new ArrayList<>();
    private final OrderListAdapter[] pageAdapters = new OrderListAdapter[3];
    private boolean editMode = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        setToolbarTitle(getString(R.string.order_list));
        setRightViews(false, 0, true, R.string.edit);
        loadingDialog = new LoadingDialog(this);
        presenter = new OrderListPresenter(this);
        for (int i = 0; i < pageAdapters.length; i++) {
            pageAdapters[i] = new OrderListAdapter(this, i);
        }
        mViewpager.setAdapter(new OrderPagerAdapter());
        mViewpager.setOffscreenPageLimit(2);
        rightClickListener = new BaseToolbarNoSwipeActivity.RightClickListener() {
            @Override
            public void onRightClick(View view) {
                setEditMode(!editMode);
            }
        };
        showLoading();
        presenter.loadAllOrders(1);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_orderlist_index;
    }

    private void setEditMode(boolean editMode) {
        this.editMode = editMode;
        setRightText(getString(editMode ? R.string.cancel : R.string.edit));
        mDeleteBtn.setVisibility(editMode ? View.VISIBLE : View.GONE);
        for (OrderListAdapter adapter : pageAdapters) {
            adapter.checkedOrders.clear();
            adapter.notifyDataSetChanged();
        }
    }

    @OnClick({R.id.activity_orderlist_index_all_rb, R.id.activity_orderlist_index_paid_rb, R.id.activity_orderlist_index_unpay_rb,
            R.id.activity_orderlist_index_rg, R.id.activity_orderlist_index_delete_btn, R.id.activity_orderlist_loadresult})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_orderlist_index_all_rb:
                mViewpager.setCurrentItem(0);
                break;
            case R.id.activity_orderlist_index_paid_rb:
                mViewpager.setCurrentItem(1);
                break;
            case R.id.activity_orderlist_index_unpay_rb:
                mViewpager.setCurrentItem(2);
                break;
            case R.id.activity_orderlist_index_delete_btn:
                deleteCheckedOrders();
                break;
            case R.id.activity_orderlist_loadresult:
                showLoading();
                presenter.loadAllOrders(1);
                break;
            default:
                break;
        }
    }

    @OnPageChange(R.id.activity_orderlist_index_viewpager)
    public void onPageSelected(int position) {
        switch (position) {
            case 0:
                mAllOrderRb.setChecked(true);
                break;
            case 1:
                mOrderPaidRb.setChecked(true);
                break;
            case 2:
                mOrderUnpayRb.setChecked(true);
                break;
            default:
                break;
        }
    }

    private void deleteCheckedOrders() {
        List<OrderListBean.OrderBean> checked = pageAdapters[mViewpager.getCurrentItem()].checkedOrders;
        if (checked.isEmpty()) {
            ToastUtils.showToast(this, getString(R.string.order_delete_choose));
            return;
        }
        StringBuilder ids = new StringBuilder();
        for (OrderListBean.OrderBean order : checked) {
            if (ids.length() > 0) {
                ids.append(",");
            }
            ids.append(order.getSequenceId());
        }
        loadingDialog.show();
        Map<String, String> params = new HashMap<>();
        params.put("uid", String.valueOf(UserInfoDbManager.getInstance().getCurrentUid()));
        params.put("sequenceIds", ids.toString());
        RetrofitClient.getInstance().getOrderApi().deleteOrder(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DeleteOrderSubscriber(presenter.request, IOrderApi.ORD.deleteOrder, new DeleteOrderCallback(presenter)));
    }

    @Override
    public void showOrders(OrderListBean data) {
        hideLoading();
        orders.clear();
        if (data.getOrderList() != null) {
            orders.addAll(data.getOrderList());
        }
        for (OrderListAdapter adapter : pageAdapters) {
            adapter.refresh();
        }
        if (orders.isEmpty()) {
            showEmpty();
        } else {
            mLoadView.setState(4);
        }
    }

    public void showEmpty() {
        mLoadView.setTvLoadResult(R.string.order_list_empty);
        mLoadView.setState(2);
    }

    public void hideLoading() {
        loadingDialog.dismiss();
    }

    public void showLoading() {
        mLoadView.setState(0);
    }

    @Override
    public void showError() {
        hideLoading();
        mLoadView.setState(3);
    }

    @Override
    public void showNetworkError() {
        hideLoading();
        mLoadView.setState(3);
        ToastUtils.showToast(this, getString(R.string.toast_no_network));
    }

    @Override
    public void showDeleteSuccess() {
        hideLoading();
        setEditMode(false);
        presenter.loadAllOrders(1);
    }

    @Override
    public void showDeleteError() {
        hideLoading();
        ToastUtils.showToast(this, getString(R.string.delete_fail));
    }

    /** The three pages share one order list; each shows the orders of its state. */
    final class OrderPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return pageAdapters.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            RecyclerView recyclerView = new RecyclerView(OrderListIndexActivity.this);
            recyclerView.setLayoutManager(new LinearLayoutManager(OrderListIndexActivity.this));
            recyclerView.setAdapter(pageAdapters[position]);
            container.addView(recyclerView);
            return recyclerView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    final class OrderListAdapter extends RecyclerView.Adapter<OrderListAdapter.Holder> {
        private final Context context;
        /** 0 all, 1 paid, 2 unpaid. */
        private final int page;
        private final List<OrderListBean.OrderBean> shown = new ArrayList<>();
        final List<OrderListBean.OrderBean> checkedOrders = new ArrayList<>();

        OrderListAdapter(Context context, int page) {
            this.context = context;
            this.page = page;
        }

        void refresh() {
            shown.clear();
            for (OrderListBean.OrderBean order : orders) {
                if (page == 0 || (page == 1 && STATE_PAID.equals(order.getState()))
                        || (page == 2 && STATE_UNPAY.equals(order.getState()))) {
                    shown.add(order);
                }
            }
            checkedOrders.clear();
            notifyDataSetChanged();
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(context).inflate(R.layout.layout_order_item, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            final OrderListBean.OrderBean order = shown.get(position);
            ImageLoader2.loadImageWithDefault(context, order.getImgAddr(), holder.icon);
            holder.name.setText(order.getProductName());
            holder.price.setText(getString(R.string.order_money_tag) + " " + TextFormatUtils.centsToYuan(order.getPrice()));
            final boolean unpaid = STATE_UNPAY.equals(order.getState());
            holder.state.setText(unpaid ? R.string.order_state_unpay : R.string.order_state_paid);
            holder.pay.setVisibility(unpaid && !editMode ? View.VISIBLE : View.GONE);
            holder.pay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, OrderPayActivity.class);
                    intent.putExtra("payBean", new PayBean(order.getSequenceId(), order.getBusinessType(), order.getMerchantCode()));
                    startActivity(intent);
                }
            });
            holder.check.setVisibility(editMode ? View.VISIBLE : View.GONE);
            holder.check.setOnCheckedChangeListener(null);
            holder.check.setChecked(checkedOrders.contains(order));
            holder.check.setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(android.widget.CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        if (!checkedOrders.contains(order)) {
                            checkedOrders.add(order);
                        }
                    } else {
                        checkedOrders.remove(order);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return shown.size();
        }

        final class Holder extends RecyclerView.ViewHolder {
            CheckBox check;
            ImageView icon;
            TextView name;
            TextView price;
            TextView state;
            Button pay;

            Holder(View itemView) {
                super(itemView);
                check = (CheckBox) itemView.findViewById(R.id.cb_order_item);
                icon = (ImageView) itemView.findViewById(R.id.iv_order_item_icon);
                name = (TextView) itemView.findViewById(R.id.tv_order_item_name);
                price = (TextView) itemView.findViewById(R.id.tv_order_item_price);
                state = (TextView) itemView.findViewById(R.id.tv_order_item_state);
                pay = (Button) itemView.findViewById(R.id.btn_order_item_pay);
            }
        }
    }
}
