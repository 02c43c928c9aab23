package com.zalritix.videoplus.client.core.view.album.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalritix.videoplus.client.BaseToolbarActivity;
import com.zalritix.videoplus.client.core.album.AlbumYunPresenter;
import com.zalritix.videoplus.client.core.bean.album.AlbumBaseBean;
import com.zalritix.videoplus.client.core.bean.album.AlbumYunBean;
import com.zalritix.videoplus.client.core.contract.album.yun.AlbumYunView;
import com.zalritix.videoplus.client.core.dao.UserInfoDbManager;
import com.zalritix.videoplus.client.hlj.R;
import com.zalritix.videoplus.client.utils.ImageLoader2;
import com.zalritix.videoplus.client.utils.SharedStringList;
import com.zalritix.videoplus.client.utils.ToastUtils;
import com.zalritix.videoplus.client.widget.LoadResultView;
import com.zalritix.videoplus.client.widget.VpRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's cloud album: a three-column grid of its items (thumbnail and name), a page at a time,
 * the next page loaded at the end of the list. A tap opens the item in AlbumDetailActivity, where it
 * can be downloaded.
 */
public class AlbumYunActivity extends BaseToolbarActivity implements AlbumYunView {

  VpRecyclerView mRecyclerView;
  LoadResultView loadResultView;
  private AlbumYunPresenter presenter;
  private final List<AlbumYunBean.ResourceListBean> items = new ArrayList<>();
  private final YunListAdapter adapter = new YunListAdapter();
  /** The user's own album, whose code is the user's uid. */
  private String albumCode;
  private int pageNo = 1;

  @Override public int getLayoutId() {
    return R.layout.activity_album_yun;
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mRecyclerView = (VpRecyclerView) findViewById(R.id.rv_album_yun_list);
    loadResultView = (LoadResultView) findViewById(R.id.load_result_view);
    setToolbarTitle(getString(R.string.album_yun));
    setRightViews(false, 0, false, 0);
    albumCode = String.valueOf(UserInfoDbManager.getInstance().getCurrentUid());
    presenter = new AlbumYunPresenter(this, this);
    mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
    mRecyclerView.setAdapter(adapter);
    mRecyclerView.setPullRefreshEnabled(false);
    mRecyclerView.setLoadingListener(new VpRecyclerView.LoadingListener() {
      @Override public void onRefresh() {
      }

      @Override public void onLoadMore() {
        presenter.loadAlbumYunList(albumCode, ++pageNo);
      }
    });
    // The network-error state asks for a tap to retry.
    loadResultView.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        loadResultView.setState(0);
        pageNo = 1;
        presenter.loadAlbumYunList(albumCode, pageNo);
      }
    });
    presenter.loadAlbumYunList(albumCode, pageNo);
  }

  @Override public void showAlbumYunList(AlbumYunBean data) {
    mRecyclerView.loadMoreComplete();
    loadResultView.setState(4);
    if (pageNo == 1) {
      items.clear();
    }
    items.addAll(data.getResourceList());
    adapter.notifyDataSetChanged();
    // A grid short of the screen can't be scrolled to its end: once laid out, it asks for the next page itself.
    mRecyclerView.post(new Runnable() {
      @Override public void run() {
        if (!mRecyclerView.canScrollVertically(1)) {
          presenter.loadAlbumYunList(albumCode, ++pageNo);
        }
      }
    });
  }

  @Override public void showEmpty() {
    mRecyclerView.loadMoreComplete();
    // An empty page after the first is the end of the album.
    if (pageNo > 1) {
      pageNo--;
      mRecyclerView.setLoadingMoreEnabled(false);
      return;
    }
    loadResultView.setState(2);
    loadResultView.setClickable(false);
    loadResultView.setTvLoadResult(R.string.null_album);
    loadResultView.setIvResult(R.drawable.img_album_nopic);
  }

  @Override public void showNetworkError() {
    mRecyclerView.loadMoreComplete();
    if (pageNo > 1) {
      pageNo--;
      ToastUtils.showToast(this, getString(R.string.toast_no_network));
      return;
    }
    loadResultView.setState(3);
    loadResultView.setClickable(true);
  }

  @Override public void showError(String msg) {
    ToastUtils.showToast(this, msg);
  }

  /** Answers queryAlbumDetail, which nothing in the app calls. */
  @Override public void showAlbumDetail(AlbumBaseBean result) {
  }

  /** Answers AlbumYunDetailCallback, which nothing in the app uses. */
  @Override public void showAlbumInfoResult(AlbumBaseBean result) {
  }

  /** Opens the item full screen; its address is its path there. */
  private void openItem(AlbumYunBean.ResourceListBean item) {
    Intent intent = new Intent(this, AlbumDetailActivity.class);
    intent.putExtra("path", item.getResourceUrl());
    intent.putExtra("name", item.getResourceName());
    intent.putExtra("yun", true);
    if ("VIDEO".equals(item.getResourceType())) {
      intent.putExtra("len", item.getDuration() * 1000);
      intent.putExtra("type", 2);
    } else {
      // The detail pages through this item alone.
      SharedStringList.getInstance().list = null;
      intent.putExtra("type", 1);
    }
    startActivity(intent);
  }

  private final class YunListAdapter extends RecyclerView.Adapter<YunListAdapter.ViewHolder> {

    @Override public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      return new ViewHolder(LayoutInflater.from(AlbumYunActivity.this).inflate(R.layout.layout_album_yun_item, parent, false));
    }

    @Override public void onBindViewHolder(ViewHolder holder, int position) {
      final AlbumYunBean.ResourceListBean item = items.get(position);
      holder.tvName.setText(item.getResourceName());
      ImageLoader2.loadThumbnail(AlbumYunActivity.this, item.getThumbnailUrl(), holder.ivThumb);
      holder.itemView.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          openItem(item);
        }
      });
    }

    @Override public int getItemCount() {
      return items.size();
    }

    final class ViewHolder extends RecyclerView.ViewHolder {
      final ImageView ivThumb;
      final TextView tvName;

      ViewHolder(View itemView) {
        super(itemView);
        ivThumb = (ImageView) itemView.findViewById(R.id.iv_album_item);
        tvName = (TextView) itemView.findViewById(R.id.tv_album_yun_name);
      }
    }
  }
}
