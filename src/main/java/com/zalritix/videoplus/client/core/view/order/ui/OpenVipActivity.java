package com.zalritix.videoplus.client.core.view.order.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalritix.videoplus.client.BaseToolbarActivity;
import com.zalritix.videoplus.client.core.api.VipProductSubscriber;
import com.zalritix.videoplus.client.core.bean.login.UserInfoBean;
import com.zalritix.videoplus.client.core.bean.order.VipProductBean;
import com.zalritix.videoplus.client.core.bean.play.AuthenticBean;
import com.zalritix.videoplus.client.core.contract.order.OpenVipContract;
import com.zalritix.videoplus.client.core.dao.UserInfoDbManager;
import com.zalritix.videoplus.client.core.order.VipProductCallback;
import com.zalritix.videoplus.client.core.order.VipProductPresenter;
import com.zalritix.videoplus.client.core.retrofit.IOrderApi;
import com.zalritix.videoplus.client.core.retrofit.RetrofitClient;
import com.zalritix.videoplus.client.core.view.load.LoginActivity;
import com.zalritix.videoplus.client.hlj.R;
import com.zalritix.videoplus.client.message.MessageEvent2;
import com.zalritix.videoplus.client.utils.ImageLoader2;
import com.zalritix.videoplus.client.utils.TextFormatUtils;
import com.zalritix.videoplus.client.utils.ToastUtils;
import com.zalritix.videoplus.client.widget.LoadResultView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Member packages on sale. The chosen package is ordered on CreateOrderActivity; the member
 * agreement is one tap away. The optional "fromChannel" extra is passed on with the order.
 */
public class OpenVipActivity extends BaseToolbarActivity implements OpenVipContract.OpenVipView {

    RecyclerView rvProducts;
    LoadResultView loadResultView;
    Button btnOpen;
    TextView tvProtocol;
    TextView tvVipState;
    private VipProductPresenter presenter;
    private final List<AuthenticBean.ProductlistEntity> products = new ArrayList<>();
    private int selectedPosition = 0;
    private ProductAdapter adapter;
    private String fromChannel = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rvProducts = (RecyclerView) findViewById(R.id.rv_vip_products);
        loadResultView = (LoadResultView) findViewById(R.id.load_result_view);
        btnOpen = (Button) findViewById(R.id.btn_open_vip);
        tvProtocol = (TextView) findViewById(R.id.tv_member_protocol);
        tvVipState = (TextView) findViewById(R.id.tv_vip_state);
        setToolbarTitle(getString(R.string.open_vip));
        EventBus.getDefault().register(this);
        if (getIntent().getStringExtra("fromChannel") != null) {
            fromChannel = getIntent().getStringExtra("fromChannel");
        }
        presenter = new VipProductPresenter(this);
        UserInfoBean user = UserInfoDbManager.getInstance().getCurrentUser();
        if (user != null && user.getIsVip()) {
            tvVipState.setText(getString(R.string.order_indate) + user.getVipExpireDate());
        }
        rvProducts.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ProductAdapter();
        rvProducts.setAdapter(adapter);
        btnOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openVip();
            }
        });
        tvProtocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(OpenVipActivity.this, MemberProtocolActivity.class));
            }
        });
        loadResultView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadProducts();
            }
        });
        loadProducts();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_open_vip;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void loadProducts() {
        loadResultView.setState(0);
        btnOpen.setEnabled(false);
        Map<String, String> params = new HashMap<>();
        UserInfoBean user = UserInfoDbManager.getInstance().getCurrentUser();
        params.put("uid", String.valueOf(UserInfoDbManager.getInstance().getCurrentUid()));
        params.put("phone", user == null || user.getPhoneNo() == null ? "" : user.getPhoneNo());
        params.put("source", "PHONE");
        params.put("phoneType", "ANDROID");
        params.put("fromChannel", fromChannel);
        RetrofitClient.getInstance().getOrderApi().getVipPkgList(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new VipProductSubscriber(presenter.request, IOrderApi.ORD.getVipPkgList,
                        new VipProductCallback(presenter)));
    }

    /** Orders the chosen package; anonymous users sign in first. */
    private void openVip() {
        UserInfoBean user = UserInfoDbManager.getInstance().getCurrentUser();
        if (user == null || user.getIsAnony()) {
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        if (products.isEmpty()) {
            return;
        }
        ArrayList<AuthenticBean.ProductlistEntity> chosen = new ArrayList<>();
        chosen.add(products.get(selectedPosition));
        Intent intent = new Intent(this, CreateOrderActivity.class);
        intent.putExtra("productList", (Serializable) chosen);
        intent.putExtra("fromChannel", fromChannel);
        startActivity(intent);
    }

    /** 1006: a payment finished, so this page is done too. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMain(MessageEvent2 event) {
        if (event.type == 1006) {
            finish();
        }
    }

    @Override
    public void showVipProducts(VipProductBean data) {
        products.clear();
        products.addAll(data.getProductList());
        selectedPosition = 0;
        adapter.notifyDataSetChanged();
        loadResultView.setState(4);
        btnOpen.setEnabled(true);
    }

    @Override
    public void showError(String message) {
        ToastUtils.showToast(this, message);
        loadResultView.setState(3);
    }

    /** Single-choice list of the packages, in the product row layout of the order screen. */
    final class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ProductHolder> {

        @Override
        public ProductHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ProductHolder(LayoutInflater.from(OpenVipActivity.this).inflate(R.layout.layout_product_item, parent, false));
        }

        @Override
        public void onBindViewHolder(ProductHolder holder, final int position) {
            AuthenticBean.ProductlistEntity product = products.get(position);
            ImageLoader2.loadImageWithDefault(OpenVipActivity.this, product.getImgAddr(), holder.icon);
            holder.name.setText(product.getName());
            holder.remainIndate.setText(getString(R.string.order_buy_remain_indate) + product.getExpireDateDesc());
            holder.indate.setVisibility(View.GONE);
            holder.price.setText(getString(R.string.order_money_tag) + " " + TextFormatUtils.centsToYuan(product.getPayPrice()));
            holder.checked.setVisibility(products.size() > 1 ? View.VISIBLE : View.GONE);
            holder.checked.setChecked(position == selectedPosition);
            View.OnClickListener select = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedPosition = position;
                    notifyDataSetChanged();
                }
            };
            holder.checked.setOnClickListener(select);
            holder.itemView.setOnClickListener(select);
        }

        @Override
        public int getItemCount() {
            return products.size();
        }

        final class ProductHolder extends RecyclerView.ViewHolder {
            CheckBox checked;
            ImageView icon;
            TextView name;
            TextView remainIndate;
            TextView indate;
            TextView price;

            ProductHolder(View itemView) {
                super(itemView);
                checked = (CheckBox) itemView.findViewById(R.id.layout_product_item_checked);
                icon = (ImageView) itemView.findViewById(R.id.layout_product_item_icon);
                name = (TextView) itemView.findViewById(R.id.layout_product_item_name);
                remainIndate = (TextView) itemView.findViewById(R.id.layout_product_item_remain_indate);
                indate = (TextView) itemView.findViewById(R.id.layout_product_item_indate);
                price = (TextView) itemView.findViewById(R.id.layout_product_item_price);
            }
        }
    }
}
