package com.zalritix.videoplus.client.core.view.play.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zalritix.videoplus.client.BaseFragment;
import com.zalritix.videoplus.client.core.bean.play.AuthenticBean;
import com.zalritix.videoplus.client.core.bean.play.MediaData;
import com.zalritix.videoplus.client.core.bean.play.PlayData;
import com.zalritix.videoplus.client.core.bean.play.RecommendResult;
import com.zalritix.videoplus.client.core.presenter.media.ProgramListPresenter;
import com.zalritix.videoplus.client.core.presenter.play.PlayContract;
import com.zalritix.videoplus.client.core.view.order.ui.OpenVipActivity;
import com.zalritix.videoplus.client.core.view.play.adapter.MediaSourceAdapter;
import com.zalritix.videoplus.client.core.view.play.adapter.RecommendMediaAdapter;
import com.zalritix.videoplus.client.hlj.R;
import com.zalritix.videoplus.client.utils.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

/**
 * The detail tab under the player: title and summary (vod) or channel and program (live and
 * replay), the episode grid, the VIP ad and related recommendations. A tapped episode is played
 * through the hosting PlayCallback; the player reports the playing episode back with
 * selectEpisode(index, true).
 */
public class MediaDetailFragment extends BaseFragment implements PlayContract.RecommendView {

    /** Episodes shown before "more" is pressed. */
    private static final int FOLDED_EPISODES = 12;

    @BindView(R.id.tv_introduce)
    TextView tvIntroduce;
    @BindView(R.id.tv_vod_summary)
    TextView tvVodSummary;
    @BindView(R.id.rl_vod_introduce)
    RelativeLayout rlVodIntroduce;
    @BindView(R.id.iv_channel_icon)
    ImageView ivChannelIcon;
    @BindView(R.id.tv_channel_name)
    TextView tvChannelName;
    @BindView(R.id.ll_live_introduce)
    LinearLayout llLiveIntroduce;
    @BindView(R.id.iv_vod_spread)
    ImageView ivVodSpread;
    @BindView(R.id.gridview_series)
    GridView mSeriesGridView;
    @BindView(R.id.bt_series_more)
    Button btSeriesMore;
    @BindView(R.id.recommend_list)
    RecyclerView mRmdListGrid;
    @BindView(R.id.ll_movie_list)
    LinearLayout llMovieList;
    @BindView(R.id.iv_open_vip)
    ImageView ivOpenVip;

    public MediaSourceAdapter episodeAdapter;
    public int currentPosition = 0;
    public String videoType = "";
    public MediaData mediaData;
    public AuthenticBean.AdInfoBean adInfo;
    public Context context;

    private Unbinder unbinder;
    private PlayData playData;
    private ProgramListPresenter presenter;
    private RecommendMediaAdapter recommendAdapter;
    private boolean summaryExpanded = false;
    private boolean episodesExpanded = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_media_detail, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter = new ProgramListPresenter(this);
        playData = (PlayData) getArguments().getSerializable("PlayData");
        mediaData = playData.getMediaData();
        videoType = mediaData.getVideoType() == null ? "" : mediaData.getVideoType();
        boolean liveOrReplay = videoType.equals("live") || videoType.equals("replay");
        tvIntroduce.setText(mediaData.getName());
        if (liveOrReplay) {
            rlVodIntroduce.setVisibility(View.GONE);
            llLiveIntroduce.setVisibility(View.VISIBLE);
            ImageLoader2.loadImageOrHide(context, mediaData.getHImg(), ivChannelIcon);
        } else {
            llLiveIntroduce.setVisibility(View.GONE);
            rlVodIntroduce.setVisibility(View.VISIBLE);
            StringBuilder summary = new StringBuilder();
            if (!TextUtils.isEmpty(mediaData.getDirector())) {
                summary.append(getString(R.string.media_director)).append(mediaData.getDirector()).append('\n');
            }
            if (!TextUtils.isEmpty(mediaData.getActor())) {
                summary.append(getString(R.string.media_actor)).append(mediaData.getActor()).append('\n');
            }
            if (!TextUtils.isEmpty(mediaData.getInformation())) {
                summary.append(mediaData.getInformation());
            }
            tvVodSummary.setText(summary.toString().trim());
            tvVodSummary.setMaxLines(3);
        }
        // Series of a vod show their set numbers; live and replay lists show program names.
        episodeAdapter = new MediaSourceAdapter(context, false, !liveOrReplay && !mediaData.isHorShow());
        mSeriesGridView.setNumColumns(liveOrReplay || mediaData.isHorShow() ? 1 : 6);
        showEpisodes();
        mSeriesGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectEpisode(position, false);
            }
        });
        recommendAdapter = new RecommendMediaAdapter(context);
        recommendAdapter.onItemClickListener = new RecommendMediaAdapter.OnRecommendMediaClickListener() {
            @Override
            public void onMediaClick(int position) {
                playRecommend(recommendAdapter.items.get(position));
            }
        };
        mRmdListGrid.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        mRmdListGrid.setAdapter(recommendAdapter);
        llMovieList.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(playData.getVideoType())) {
            presenter.programModel.loadRecommendList(playData, new ProgramListPresenter.RecommendListCallback(presenter));
        }
        if (liveOrReplay && !mediaData.getSources().isEmpty()) {
            MediaData.SourcesBean source = mediaData.getSources().get(currentPosition);
            tvChannelName.setText(source.getChannelName() + "：" + source.getName());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /** The grid shows the first episodes until "more" is pressed, then all of them. */
    private void showEpisodes() {
        List<MediaData.SourcesBean> sources = mediaData.getSources();
        boolean fold = sources.size() > FOLDED_EPISODES && !episodesExpanded;
        btSeriesMore.setVisibility(sources.size() > FOLDED_EPISODES ? View.VISIBLE : View.GONE);
        btSeriesMore.setText(episodesExpanded ? R.string.media_series_fold : R.string.media_series_more);
        List<MediaData.SourcesBean> shown = fold ? new ArrayList<>(sources.subList(0, FOLDED_EPISODES)) : sources;
        boolean liveOrReplay = videoType.equals("live") || videoType.equals("replay");
        episodeAdapter.setSources(shown, liveOrReplay ? 2 : 1);
        episodeAdapter.selectedPosition = currentPosition;
        mSeriesGridView.setAdapter(episodeAdapter);
    }

    /**
     * Marks an episode as the playing one. fromPlayer is true when the player already plays it;
     * otherwise the host is asked to play it.
     */
    public void selectEpisode(int position, boolean fromPlayer) {
        if (position < 0 || position >= mediaData.getSources().size()) {
            return;
        }
        currentPosition = position;
        mediaData.getSources().get(position).setWatched(true);
        if (position >= FOLDED_EPISODES && !episodesExpanded) {
            episodesExpanded = true;
            showEpisodes();
        }
        episodeAdapter.selectedPosition = position;
        episodeAdapter.notifyDataSetChanged();
        mSeriesGridView.smoothScrollToPosition(position);
        if (!fromPlayer && getActivity() instanceof PlayCallback) {
            ((PlayCallback) getActivity()).onCurPosUpdated(position);
        }
    }

    /** Plays a recommended entry in place of the current one. */
    private void playRecommend(RecommendResult.ResultListEntity item) {
        if (item.getContent() == null || item.getContent().isEmpty()) {
            return;
        }
        RecommendResult.ResultListEntity.ContentEntity content = item.getContent().get(0);
        PlayData data = new PlayData();
        data.setEnterType("normal");
        data.setVideoType(content.getContentType());
        data.setProgramSetId(content.getContentInfo().getProgramSeriesId());
        data.setProgramName(content.getContentInfo().getProgramSeriesName());
        if (!TextUtils.equals("vod", content.getContentType()) && !TextUtils.equals("watchtv", content.getContentType())) {
            data.setUuid(content.getContentInfo().getChannelUuid());
            data.setStartTime(Long.parseLong(content.getContentInfo().getStartTime()) / 1000L);
            data.setEndTime(Long.parseLong(content.getContentInfo().getEndTime()) / 1000L);
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("PlayData", data);
        if (getActivity() instanceof PlayCallback) {
            ((PlayCallback) getActivity()).startNewPlay(bundle);
        }
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_vod_spread:
                summaryExpanded = !summaryExpanded;
                tvVodSummary.setMaxLines(summaryExpanded ? Integer.MAX_VALUE : 3);
                ivVodSpread.setRotation(summaryExpanded ? 180f : 0f);
                break;
            case R.id.bt_series_more:
                episodesExpanded = !episodesExpanded;
                showEpisodes();
                break;
            case R.id.iv_open_vip:
                startActivity(new Intent(context, OpenVipActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void showRecommendList(List<RecommendResult.ResultListEntity> resultList) {
        if (llMovieList == null) {
            return;
        }
        recommendAdapter.items.clear();
        if (resultList != null) {
            recommendAdapter.items.addAll(resultList);
        }
        recommendAdapter.notifyDataSetChanged();
        llMovieList.setVisibility(recommendAdapter.items.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /** The recommendation request failed: the block stays hidden. */
    @Override
    public void onLoadMore() {
        if (llMovieList != null) {
            llMovieList.setVisibility(View.GONE);
        }
    }
}
