package com.zalritix.videoplus.client.core.presenter.media;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.zalritix.videoplus.client.core.api.OrderManager;
import com.zalritix.videoplus.client.core.api.RecommendRepository;
import com.zalritix.videoplus.client.core.api.ResponseCallback;
import com.zalritix.videoplus.client.core.api.UserService;
import com.zalritix.videoplus.client.core.bean.play.AuthenticBean;
import com.zalritix.videoplus.client.core.bean.play.MediaData;
import com.zalritix.videoplus.client.core.bean.play.PlayData;
import com.zalritix.videoplus.client.core.presenter.play.PlayContract;

import java.util.List;

public final class MediaPresenter {

    PlayContract.PlayView view;
    public UserService userModel;
    private OrderManager authRequester = new OrderManager();
    private RecommendRepository playListModel;

    public MediaPresenter(PlayContract.PlayView view) {
        this.view = view;
        userModel = new UserService();
        playListModel = new RecommendRepository();
    }

    /**
     * Authenticates the source chosen by programId. If that source has no ppv entries, no request
     * is sent and the view gets an empty AuthenticBean.
     */
    public final void authenticMovie(MediaData mediaData, int programId, String contentType) {
        Log.d("MediaFragmentPresenter", "movieAuthentic() start");

        // This line runs before the null check below. An empty id with null or empty sources
        // therefore throws here.
        String channelUuid = TextUtils.isEmpty(mediaData.getId()) ? mediaData.getSources().get(0).getUuid() : mediaData.getId();
        String entitys = "";
        MediaData.SourcesBean source = null;
        // An out-of-range programId, including a negative one, leaves source null, so the
        // empty-bean branch is taken.
        if ((mediaData.getSources() != null) && (mediaData.getSources().size() > programId) && (programId >= 0)) {
            source = mediaData.getSources().get(programId);
        }
        if (source != null) {
            if ((source.getPpvList() != null) && (source.getPpvList().size() > 0)) {
                String json = new Gson().toJson(source.getPpvList());
                entitys = json;
            }
        }
        if (TextUtils.isEmpty(entitys)) {
            this.view.onAuthenticResult(new AuthenticBean());
        } else {
            // ORD-000 goes to onAuthenticResult and ORD-400 to onAuthenticSuccess. Any other
            // result code, or a transport failure, goes to onErrorMessage.
            this.authRequester.movieAuthentic2(channelUuid, entitys, mediaData.getPpvId(), contentType, new ResponseCallback() {
                @Override
                public final void onResponse(Object o) {
                    AuthenticBean bean = (AuthenticBean) o;
                    Log.d("MediaFragmentPresenter", "movieAuthentic onResponse() start");
                    if ("ORD-000".equals(bean.getResult())) {
                        MediaPresenter.this.view.onAuthenticResult(bean);
                    }else if ("ORD-400".equals(bean.getResult())) {
                        MediaPresenter.this.view.onAuthenticSuccess(bean);
                    } else {
                        MediaPresenter.this.view.onErrorMessage(bean.getMessage());
                    }
                }
                @Override
                public final void onFailure(String errorMsg) {
                    MediaPresenter.this.view.onErrorMessage(errorMsg);
                }
            });
        }
    }
    public final void loadProgramList(PlayData uuid) {
        // A failure here is ignored, so the view gets no recommend result at all.
        this.playListModel.loadRecommendList(uuid, new ResponseCallback() {
            @Override
            public final void onResponse(Object o) {
                List data = (List) o;
                MediaPresenter.this.view.onRecommendResult(data);
            }

            @Override
            public final void onFailure(String errorMsg) {
            }
        });
    }
}
