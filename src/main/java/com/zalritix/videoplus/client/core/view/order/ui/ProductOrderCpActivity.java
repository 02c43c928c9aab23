/*
 * Shows one product package, with its poster, name, formatted price and a purchase button, and
 * below it a three-column grid of the package's titles loaded in steps of 15. Product details come
 * from the "productData" intent extra, or from "orderData" when that is absent. The presenter
 * loads pages by cpCode and offset and answers through showCpList, showNetworkError or showError.
 * loadMode, offset and dataList are shared between the loading listeners and those callbacks.
 * Tapping a title opens the play-detail screen. The buy button sends the ids to presenter.order,
 * whose reply arrives in startPay or showOrderFailure; both open the payment screen and close this
 * one.
 */
package com.zalritix.videoplus.client.core.view.order.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalritix.videoplus.client.BaseToolbarActivity;
import com.zalritix.videoplus.client.core.contract.order.ProductOrderCpContract;
import com.zalritix.videoplus.client.core.bean.order.CpBean;
import com.zalritix.videoplus.client.core.bean.order.OrderListBean;
import com.zalritix.videoplus.client.core.bean.pay.PayBean;
import com.zalritix.videoplus.client.core.bean.play.AuthenticBean;
import com.zalritix.videoplus.client.core.bean.play.PlayData;
import com.zalritix.videoplus.client.core.order.CpListPresenter;
import com.zalritix.videoplus.client.core.view.order.adapter.CpListAdapter;
import com.zalritix.videoplus.client.core.view.pay.OrderPayActivity;
import com.zalritix.videoplus.client.core.view.play.ui.PlayDetailActivity;
import com.zalritix.videoplus.client.hlj.R;
import com.zalritix.videoplus.client.utils.ImageLoader2;
import com.zalritix.videoplus.client.utils.TextFormatUtils;
import com.zalritix.videoplus.client.utils.ToastUtils;
import com.zalritix.videoplus.client.widget.LoadResultView;
import com.zalritix.videoplus.client.widget.VpRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 产品包订阅Activity
 */
public class ProductOrderCpActivity extends BaseToolbarActivity implements ProductOrderCpContract.CpListView {
    /**
     * TAG
     */
    static final String tag = ProductOrderCpActivity.class.getSimpleName();
    /**
     * 产品海报
     */
    @BindView(R.id.iv_cp_icon)
    ImageView ivCp;
    /**
     * 产品名称
     */
    @BindView(R.id.tv_title)
    TextView tvTitle;
    /**
     * 产品价格
     */
    @BindView(R.id.tv_price)
    TextView tvPrice;
    /**
     * 购买按钮
     */
    @BindView(R.id.btn_buy)
    Button btnBuy;
    /**
     * 剧集列表
     */
    @BindView(R.id.rv_cp_movie_list)
    VpRecyclerView mRecyclerView;
    /**
     * 加载结果视图
     */
    @BindView(R.id.load_result_view)
    LoadResultView loadResultView;
    /**
     * Forwarded to the play-detail screen under the "epgName" key when a title is tapped.
     */
    String epgName;
    /**
     * Presenter对象
     */
    CpListPresenter presenter;
    /**
     * 剧集列表adapter
     */
    private CpListAdapter adapter;
    Context context;
    String categoryName;
    private boolean isLoading;
    /**
     * 传入数据
     */
    private AuthenticBean.ProductlistEntity product;
    /**
     * Read only when there is no productData extra; its state sets the initial paid flag.
     */
    private OrderListBean.OrderBean order;

    /**
     * 封面
     */
    private String imgAddr;
    /**
     * 名称
     */
    private String productName;
    /**
     * 价格
     */
    private String price;
    /**
     * CpCode
     */
    String cpCode;
    /**
     * 产品ID
     */
    private String productId;
    /**
     * 内容ID
     */
    private String contentId;
    /**
     * 业务类型
     */
    private String businessType;

    /**
     * 是否购买
     */
    private boolean isPaid = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding has to come before any use of the annotated view fields below.
        ButterKnife.bind(this);
        presenter = new CpListPresenter(this);
        context = this;

        // Either extra may be absent; when both are, every product field stays null and
        // loadFirstPage falls back to the fixed package code.
        product = (AuthenticBean.ProductlistEntity) getIntent().getSerializableExtra("productData");
        order = (OrderListBean.OrderBean) getIntent().getSerializableExtra("orderData");
        if (product != null) {
            imgAddr = product.getImgAddr();
            productName = product.getName();
            price = product.getPrice();
            cpCode = product.getCpCode();
            productId = product.getProductId();
            contentId = product.getContentId();
            businessType = product.getBusinessType();
        } else if (order != null) {
            imgAddr = order.getImgAddr();
            productName = order.getProductName();
            price = order.getPrice();
            cpCode = order.getCpCode();
            productId = order.getProductId();
            contentId = order.getContentId();
            businessType = order.getBusinessType();
            // Only an order whose state is exactly "PAID" counts as bought; the product branch
            // leaves isPaid at its initial false.
            isPaid = TextUtils.equals("PAID", order.getState());
        }

        // Sets the label and clickability from the extras; onPaymentChecked makes the same choice
        // later from a status string.
        if (isPaid) {
            btnBuy.setText("已购买");
            btnBuy.setClickable(false);
        } else {
            btnBuy.setText("购买");
            btnBuy.setClickable(true);
        }

        setToolbarTitle("产品包订阅");
        // 购买按钮隐藏
        btnBuy.setVisibility(View.GONE);

        // 海报加载
        ImageLoader2.getInstance().loadImageWithDefault(this, imgAddr, ivCp);

        // 产品名称设置
        tvTitle.setText(productName);
        // 产品价格设置
        String priceFormat = getResources().getString(R.string.order_price_format);
        String priceStr = TextFormatUtils.centsToYuan(price);
        // The converted price string is placed into the order_price_format resource pattern.
        tvPrice.setText(String.format(priceFormat, priceStr));

        presenter.view.onPaymentChecked("failed");

        // Three columns, scrolling vertically.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        // The adapter starts with the current dataList; showCpList hands it the list again through
        // setData, which is needed because a first page replaces dataList with another list
        // object.
        adapter = new CpListAdapter(this, dataList);
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new CpListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Log.i(tag, "onitemclick:" + position);
                // position indexes dataList, which stays in step with the adapter because
                // showCpList updates both together.
                CpBean.ContentBean.DataBean dataBean = dataList.get(position);
                Bundle bundle = new Bundle();
                PlayData playData = new PlayData();
                playData.setVideoType("vod");
                // The numeric psId becomes a string by concatenation with an empty string.
                playData.setProgramSetId(dataBean.getPsId() + "");
                bundle.putSerializable("PlayData", playData);
                bundle.putString("epgName", epgName);
                // Both category arguments get the same fixed label.
                categoryName = "产品包";
                PlayDetailActivity.start(context, bundle, categoryName, categoryName, dataBean.getName());
            }
        });
        mRecyclerView.setLoadingListener(new VpRecyclerView.LoadingListener() {

            @Override
            public void onRefresh() {
                Log.i(tag, "onRefresh");
                // loadMode decides how showCpList treats the result: 1 replaces the list and 2
                // appends to it.
                loadMode = 1;
                loadFirstPage();
            }

            @Override
            public void onLoadMore() {
                Log.i(tag, "onLoadMore");
                loadMode = 2;
                // offset moves forward before the request; a failed load-more moves it back.
                offset += 15;
                presenter.loadCpList(cpCode, offset);
            }
        });
        // The initial load replaces the list in the same way as a pull-to-refresh.
        loadMode = 1;
        loadResultView.setState(0);
        loadFirstPage();
    }

    /**
     * 加载第一页
     */
    final void loadFirstPage() {
        // Resetting offset is what lets isLastPage measure from the first page again.
        offset = 0;
        // The result view stays unclickable while a request is out; the network-error and
        // empty-result paths turn it back on.
        loadResultView.setClickable(false);
        // Re-enables load-more, which an earlier last page may have turned off.
        mRecyclerView.setLoadingMoreEnabled(true);
        // The first page uses cpCode, as load-more does; with no product or order (home entry)
        // it falls back to the fixed package.
        presenter.loadCpList(TextUtils.isEmpty(cpCode) ? "200000904" : cpCode, offset);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_product_order_cp;
    }

    @Override
    public void onPaymentChecked(String status) {
        btnBuy.setVisibility(View.VISIBLE);
        // TextUtils.equals is null-safe, so a null status or any text other than "success" shows
        // the buy label and leaves the button clickable.
        isPaid = TextUtils.equals(status, "success");
        if (isPaid) {
            btnBuy.setText("已购买");
            btnBuy.setClickable(false);
        } else {
            btnBuy.setText("购买");
            btnBuy.setClickable(true);
        }
    }

    /**
     * Titles shown so far: replaced by the response's list on a first page and appended to on
     * later pages.
     */
    List<CpBean.ContentBean.DataBean> dataList = new ArrayList<>();
    /**
     * Offset of the last requested page, moved in steps of 15.
     */
    int offset = 0;

    int loadMode = 0;

    @Override
    public void showCpList(CpBean.ContentBean contentBean) {
        mRecyclerView.setComplete(loadMode);
        switch (loadMode) {
            case 1:
                // The old items are cleared before the empty check, so an empty first page ends
                // with dataList empty.
                dataList.clear();
                if (isLastPage(contentBean)) {
                    //禁止上拉加载
                    mRecyclerView.setLoadingMoreEnabled(false);

                    // A zero count returns before the adapter is updated, with the result view in
                    // state 2 and clickable, so a tap retries through onClick.
                    if (contentBean.getCount() == 0) {
                        loadResultView.setState(2);
                        loadResultView.setClickable(true);
                        return;
                    }
                }

                // dataList now refers to the response's own list, so later appends in mode 2 go
                // into that list.
                dataList = contentBean.getData();
                break;
            case 2:
                if (isLastPage(contentBean)) {
                    //禁止上拉加载
                    mRecyclerView.setLoadingMoreEnabled(false);
                }
                // A last page in mode 2 is still appended; only further load-more is switched off.
                dataList.addAll(contentBean.getData());
                break;
        }
        // Both modes end here: the adapter gets the whole list and the result view goes to state
        // 4.
        adapter.setData(dataList);
        loadResultView.setState(4);
    }

    /**
     * 是否为最后一页
     */
    private boolean isLastPage(CpBean.ContentBean contentBean) {
        // Worked example with count 40: offset 0 gives 15 < 40, not last; offset 15 gives 30 < 40,
        // not last; offset 30 gives 45 >= 40, last, so load-more is disabled. A null bean or a
        // count of 0 or less also counts as the last page.
        return (contentBean == null || contentBean.getCount() <= 0 || offset + 15 >= contentBean.getCount());
    }

    @Override
    public void showNetworkError() {
        // Undo the step taken in onLoadMore so the next load-more asks for the same page again;
        // for example, offset 30 goes back to 15.
        if (loadMode == 2) {
            offset -= 15;
        }
        mRecyclerView.setComplete();
        // A clickable result view lets a tap retry from the first page.
        loadResultView.setClickable(true);
        loadResultView.setState(3);
        isLoading = false;
    }

    @Override
    public void showError(String message) {
        // Same rollback as showNetworkError, but here the result view's clickability is left
        // unchanged and the message is shown as a toast.
        if (loadMode == 2) {
            offset -= 15;
        }
        mRecyclerView.setComplete();
        loadResultView.setState(4);
        ToastUtils.showToast(this, message);
    }

    @Override
    public void startPay(String tradeNo, String payInfo) {
        Intent intent = new Intent(this, OrderPayActivity.class);
        // The payment screen gets the trade number and pay info together with this package's
        // businessType; finish removes this screen from the back stack.
        intent.putExtra("payBean", new PayBean(tradeNo, businessType, payInfo));
        startActivity(intent);
        finish();
    }

    @Override
    public void showOrderFailure() {
        // 跳转到订单支付页面
        Intent intent = new Intent(this, OrderPayActivity.class);
        // 封装订单对象
        Bundle bundle = new Bundle();
        PayBean payBean = new PayBean("1234567890", "CP", "987654321");
        intent.putExtra("payBean", payBean);
        // The bundle is empty, so only payBean reaches the payment screen.
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }

    /**
     * ButterKnife routes debounced clicks from both views here, so the views are told apart by id.
     */
    @OnClick({R.id.btn_buy, R.id.load_result_view})
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.btn_buy:
                {
                    // Any of the three values may be null when the extras lacked them; HashMap
                    // accepts null values, and the map is passed on as it is.
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("productId", productId);
                    params.put("contentId", contentId);
                    params.put("businessType", businessType);
                    presenter.order(params);
                }
                break;
            case R.id.load_result_view:
                // Resets the result view to state 0 and reloads from offset 0.
                loadResultView.setState(0);
                loadFirstPage();
                break;
            default:
                break;
        }
    }
}
