/*
 * Shows one page of the local album as a three-column grid, images or videos depending on the type
 * argument, and opens AlbumDetailActivity for a tapped item. onCreate reads the type and onAttach
 * captures the context. onViewCreated builds the grid and starts loading: images through the
 * presenter's model, and videos through an Rx observable that works on the io scheduler and
 * delivers on the main thread. The AlbumSubscribeView methods receive the data or the empty cases
 * and copy the data into the fragment's own lists and the adapter. The click listener reads those
 * same lists by position.
 */
package com.zalritix.videoplus.client.core.view.album.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalritix.videoplus.client.BaseFragment;
import com.zalritix.videoplus.client.core.api.AlbumLocalModel;
import com.zalritix.videoplus.client.core.api.AlbumLocalModel.VideoListOnSubscribe;
import com.zalritix.videoplus.client.core.api.AlbumLocalModel.VideoListSubscriber;
import com.zalritix.videoplus.client.core.bean.album.AlbumVideoBean;
import com.zalritix.videoplus.client.core.contract.album.subscribe.AlbumSubscribeView;
import com.zalritix.videoplus.client.core.album.AlbumSubscribePresenter;
import com.zalritix.videoplus.client.core.album.SubscribeRefreshCallback;
import com.zalritix.videoplus.client.core.album.SubscribeLoadMoreCallback;
import com.zalritix.videoplus.client.core.view.album.adapter.AlbumLocalListAdapter;
import com.zalritix.videoplus.client.hlj.R;
import com.zalritix.videoplus.client.utils.FileNameUtils;
import com.zalritix.videoplus.client.utils.SharedStringList;
import com.zalritix.videoplus.client.widget.LoadResultView;
import com.zalritix.videoplus.client.widget.VpRecyclerView;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

public class AlbumLocalListFragment extends BaseFragment implements AlbumSubscribeView {

  static final String TAG = AlbumLocalListFragment.class.getSimpleName();
  @BindView(R.id.rv_album_local_list)  VpRecyclerView mRecyclerView;
  @BindView(R.id.load_result_view)  LoadResultView loadResultView;
  private int type;//0是图片，1是视频
  private AlbumLocalListAdapter adapter;
  private AlbumSubscribePresenter presenter;

  /**
   * Image paths in display order, so a click at position n opens paths.get(n). The same list
   * object is handed to SharedStringList, so later refills by showImages show up there too.
   */
  ArrayList<String> paths = new ArrayList<>();
  /**
   * Video beans in display order, indexed by the click listener in the same way as paths.
   */
  List<AlbumVideoBean> videos = new ArrayList<>();
  /**
   * Set in onAttach, which runs before onViewCreated, so the grid and adapter built there receive
   * this context.
   */
  Context context;

  /**
   * The type travels in the arguments bundle so that a fragment re-created by the system still has
   * it; onCreate reads it back.
   */
  public static AlbumLocalListFragment newInstance(int type) {
    AlbumLocalListFragment fragment = new AlbumLocalListFragment();
    Bundle args = new Bundle();
    args.putInt("type", type);
    fragment.setArguments(args);
    return fragment;
  }

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_album_local_page, container, false);
    ButterKnife.bind(this, view);
    return view;
  }

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Requires the arguments set by newInstance. Without them getArguments returns null and this
    // line throws.
    type = getArguments().getInt("type");
  }

  @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    presenter = new AlbumSubscribePresenter(getActivity(), this);
    // Three columns: for example, 7 items fill rows of 3, 3 and 1.
    GridLayoutManager mGridLayoutManager = new GridLayoutManager(context, 3);
    mGridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
    mRecyclerView.setLayoutManager(mGridLayoutManager);
    adapter = new AlbumLocalListAdapter(context);
    adapter.onItemClickListener = new OpenDetailClickListener(this);
    mRecyclerView.setAdapter(adapter);
    // Pull-to-refresh and load-more are switched off, so loading starts only from onViewCreated.
    mRecyclerView.setPullRefreshEnabled(false);
    mRecyclerView.setLoadingMoreEnabled(false);
    // type 0 loads the images, any other type the videos
    if (type == 0) {
      presenter.model.loadImages(presenter.context, new SubscribeRefreshCallback(presenter));
    } else {
      AlbumLocalModel model = presenter.model;
      Context modelContext = presenter.context;
      // The video branch subscribes directly. VideoListOnSubscribe runs on an io thread, and
      // VideoListSubscriber receives the result on the main thread, so whatever the callback does
      // happens there.
      SubscribeLoadMoreCallback callback = new SubscribeLoadMoreCallback(presenter);
      Observable.create(new VideoListOnSubscribe(model, modelContext)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
          .subscribe(new VideoListSubscriber(model, callback));
    }
  }

  @Override public void onAttach(Context context) {
    super.onAttach(context);
    this.context = context;
  }

  @Override public void showImages(List<String> photos) {
    // The fragment's list is refilled as well as the adapter's, because the click listener reads
    // paths and not the adapter's copy. Both end up in the same order.
    paths.clear();
    paths.addAll(photos);
    loadResultView.setState(4);
    adapter.imagePaths.clear();
    adapter.imagePaths.addAll(paths);
    adapter.isVideo = false;
    adapter.notifyDataSetChanged();
  }

  @Override public void showVideos(List<AlbumVideoBean> videos) {
    this.videos.clear();
    this.videos.addAll(videos);
    loadResultView.setState(4);
    // This local list shadows the paths field and holds only video paths for the file name loader;
    // the field of image paths is left untouched.
    ArrayList<String> paths = new ArrayList<>();
    for (AlbumVideoBean video : this.videos) {
      paths.add(video.getPath());
    }
    FileNameUtils fileNameUtils = new FileNameUtils(mRecyclerView, paths);
    adapter.fileNameLoader = fileNameUtils;
    // let the loader follow the scrolling of the list it was created for
    FileNameUtils loader = adapter.fileNameLoader;
    // An AbsListView has its single scroll listener replaced, while a RecyclerView gets one more
    // listener added. Any other type gets none.
    if (loader.listView instanceof AbsListView) {
      ((AbsListView) loader.listView).setOnScrollListener(new FileNameUtils.AbsListScrollListener(loader));
    } else if (loader.listView instanceof RecyclerView) {
      ((RecyclerView) loader.listView).addOnScrollListener(new FileNameUtils.RecyclerScrollListener(loader));
    }
    adapter.videos.clear();
    adapter.videos.addAll(this.videos);
    adapter.isVideo = true;
    adapter.notifyDataSetChanged();
  }

  @Override public void showNoImages() {
    // Same state, clickability and picture as showNoVideos; only the text differs.
    loadResultView.setState(2);
    loadResultView.setClickable(false);
    loadResultView.setTvLoadResult(R.string.album_no_photo_find);
    loadResultView.setIvResult(R.drawable.img_album_nopic);
  }

  @Override public void showNoVideos() {
    loadResultView.setState(2);
    loadResultView.setClickable(false);
    loadResultView.setTvLoadResult(R.string.album_no_video_find);
    loadResultView.setIvResult(R.drawable.img_album_nopic);
  }

  /**
   * Maps a grid position back to the fragment's lists and starts AlbumDetailActivity with type 1
   * for an image or type 2 for a video.
   */
  static final class OpenDetailClickListener implements AlbumLocalListAdapter.OnItemClickListener {
    final AlbumLocalListFragment fragment;

    OpenDetailClickListener(AlbumLocalListFragment fragment) {
      this.fragment = fragment;
    }

    @Override
    public void onItemClick(boolean isVideo, int position) {
      Log.i(AlbumLocalListFragment.TAG, "onitemclick:" + position);
      Intent intent = new Intent(this.fragment.context, AlbumDetailActivity.class);
      if (isVideo) {
        intent.putExtra("path", ((AlbumVideoBean) this.fragment.videos.get(position)).getPath());
        // The duration is multiplied by 1000 before it is sent; for example, a duration of 12 is
        // passed as len 12000.
        intent.putExtra("len", ((AlbumVideoBean) this.fragment.videos.get(position)).getDuration() * 1000);
        intent.putExtra("type", 2);
      } else {
        // position must lie inside paths; a position beyond the current list throws
        // IndexOutOfBoundsException.
        intent.putExtra("path", (String) this.fragment.paths.get(position));
        intent.putExtra("position", position);
        // Assigns the list itself, not a copy, so the detail screen reads the fragment's live list
        // through the singleton.
        SharedStringList.getInstance().list = this.fragment.paths;
        intent.putExtra("type", 1);
      }
      this.fragment.startActivity(intent);
    }
  }
}
