package com.zalritix.videoplus.client.core.view.order.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.zalritix.videoplus.client.BaseToolbarActivity;
import com.zalritix.videoplus.client.core.bean.play.PlayData;
import com.zalritix.videoplus.client.core.bean.play.RecommendResult;
import com.zalritix.videoplus.client.core.contract.order.OrderBuyContract;
import com.zalritix.videoplus.client.core.dao.UserInfoDbManager;
import com.zalritix.videoplus.client.core.order.ProductCompletionCallback;
import com.zalritix.videoplus.client.core.order.ProductListCallback;
import com.zalritix.videoplus.client.core.order.ProductListPresenter;
import com.zalritix.videoplus.client.core.view.play.ui.PlayDetailActivity;
import com.zalritix.videoplus.client.hlj.R;
import com.zalritix.videoplus.client.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Purchase result. Shows what was bought and until when, refreshes the user's membership from the
 * server, and for a film offers "watch now" (back to the player) and related recommendations.
 * Extras: businessType (MEMBER or VIDEO), expireNum, toIndate, PpCycleNum and PlayData.
 */
public class OrderBuyFinishActivity extends BaseToolbarActivity implements OrderBuyContract.OrderBuyFinishView {

    TextView tvResult;
    TextView tvIndate;
    Button btnWatch;
    RecyclerView rvRecommend;
    private ProductListPresenter presenter;
    private PlayData playData;
    private final List<RecommendResult.ResultListEntity> recommends = new ArrayList<>();
    private RecommendAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tvResult = (TextView) findViewById(R.id.tv_buy_result);
        tvIndate = (TextView) findViewById(R.id.tv_buy_indate);
        btnWatch = (Button) findViewById(R.id.btn_buy_watch);
        rvRecommend = (RecyclerView) findViewById(R.id.rv_buy_recommend);
        setToolbarTitle(getString(R.string.order_buy_finish));
        presenter = new ProductListPresenter(this);
        String businessType = getIntent().getStringExtra("businessType");
        playData = (PlayData) getIntent().getSerializableExtra("PlayData");
        boolean member = TextUtils.equals("MEMBER", businessType);
        tvResult.setText(member ? R.string.order_buy_member_success : R.string.order_buy_video_success);
        // A cycle count of "0" has no end date, so only the validity text is shown.
        String indate = getIntent().getStringExtra("toIndate");
        if (TextUtils.equals("0", getIntent().getStringExtra("PpCycleNum")) || TextUtils.isEmpty(indate)) {
            tvIndate.setText(getString(R.string.order_buy_remain_indate) + getIntent().getStringExtra("expireNum"));
        } else {
            tvIndate.setText(getString(R.string.order_indate) + indate);
        }
        btnWatch.setVisibility(playData != null ? View.VISIBLE : View.GONE);
        btnWatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The player below this page checks the entitlement again when it is shown.
                finish();
            }
        });
        rvRecommend.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new RecommendAdapter(this);
        rvRecommend.setAdapter(adapter);
        // The membership state and expiry date are read again, so other pages show the new VIP.
        presenter.request.queryPrice2(UserInfoDbManager.getInstance().getCurrentUid(), new ProductCompletionCallback(presenter));
        if (playData != null && !TextUtils.isEmpty(playData.getVideoType())) {
            presenter.productRequest.loadRecommendList(playData, new ProductListCallback(presenter));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_buy_finish;
    }

    @Override
    public void showProductList(List<RecommendResult.ResultListEntity> list) {
        recommends.clear();
        if (list != null) {
            recommends.addAll(list);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showError(String error) {
        rvRecommend.setVisibility(View.GONE);
    }

    @Override
    public void showCompletion() {
        setResult(RESULT_OK);
    }

    @Override
    public void showCompletionError(String error) {
        ToastUtils.showToast(this, error);
    }

    /** Recommended programs by name; a tap plays the first content of the entry. */
    final class RecommendAdapter extends RecyclerView.Adapter<RecommendAdapter.Holder> {
        private final Context context;

        RecommendAdapter(Context context) {
            this.context = context;
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(context).inflate(R.layout.layout_buy_recommend_item, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            final RecommendResult.ResultListEntity.ContentEntity content = recommends.get(position).getContent().get(0);
            holder.tvName.setText(content.getContentInfo().getProgramSeriesName());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PlayData data = new PlayData();
                    if (!TextUtils.equals("vod", content.getContentType())) {
                        data.setStartTime(Long.parseLong(content.getContentInfo().getStartTime()));
                        data.setEndTime(Long.parseLong(content.getContentInfo().getEndTime()));
                        data.setUuid(content.getContentInfo().getChannelUuid());
                    }
                    data.setVideoType(content.getContentType());
                    data.setProgramSetId(content.getContentInfo().getProgramSeriesId());
                    data.setProgramName(content.getContentInfo().getProgramSeriesName());
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("PlayData", data);
                    PlayDetailActivity.start(context, bundle, "订购", "推荐", content.getContentInfo().getProgramSeriesName());
                    finish();
                }
            });
        }

        @Override
        public int getItemCount() {
            return recommends.size();
        }

        final class Holder extends RecyclerView.ViewHolder {
            TextView tvName;

            Holder(View itemView) {
                super(itemView);
                tvName = (TextView) itemView.findViewById(R.id.tv_buy_recommend_name);
            }
        }
    }
}
