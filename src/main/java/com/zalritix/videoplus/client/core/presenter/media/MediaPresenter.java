/*
 * Drives the media view from three kinds of request: a pay-per-view authentication of one source,
 * a recommend list, and a set of ready-made callbacks for history, collection, data-usage and
 * single-history requests. Each path ends by calling one method of the PlayView held in view,
 * which the nested static callbacks reach through their presenter field. authenticMovie answers at
 * once with an empty AuthenticBean when the chosen source has no PPV entries, and only otherwise
 * sends a request through the OrderManager.
 */
package com.zalritix.videoplus.client.core.presenter.media;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.zalritix.videoplus.client.core.api.OrderManager;
import com.zalritix.videoplus.client.core.api.RecommendRepository;
import com.zalritix.videoplus.client.core.api.ResponseCallback;
import com.zalritix.videoplus.client.core.api.UserService;
import com.zalritix.videoplus.client.core.bean.login.BaseBean;
import com.zalritix.videoplus.client.core.bean.login.DataUsageUrl;
import com.zalritix.videoplus.client.core.bean.person.SingleHistoryBean;
import com.zalritix.videoplus.client.core.bean.play.AuthenticBean;
import com.zalritix.videoplus.client.core.bean.play.MediaData;
import com.zalritix.videoplus.client.core.bean.play.PlayData;
import com.zalritix.videoplus.client.core.presenter.play.PlayContract;

import java.util.List;

public final class MediaPresenter {

    /**
     * Package-private so the nested callback classes, which hold the presenter, can report to the
     * view.
     */
    PlayContract.PlayView view;
    public UserService userModel;
    private OrderManager authRequester = new OrderManager();
    private RecommendRepository playListModel;

    public MediaPresenter(PlayContract.PlayView view) {
        this.view = view;
        userModel = new UserService();
        playListModel = new RecommendRepository();
    }

    public final void authenticMovie(MediaData mediaData, int programId, String contentType) {
        Log.d("MediaFragmentPresenter", "movieAuthentic() start");

        // An empty id falls back to the uuid of the first source, so in that case sources must
        // hold at least one entry before this line runs.
        String channelUuid = TextUtils.isEmpty(mediaData.getId()) ? mediaData.getSources().get(0).getUuid() : mediaData.getId();
        String entitys = "";
        MediaData.SourcesBean source = null;
        // programId is used as an index into sources: with three sources only 0 to 2 pick one, and
        // any other value leaves source null.
        if ((mediaData.getSources() != null) && (mediaData.getSources().size() > programId) && (programId >= 0)) {
            source = mediaData.getSources().get(programId);
        }
        if (source != null) {
            if ((source.getPpvList() != null) && (source.getPpvList().size() > 0)) {
                // The PPV list of the chosen source is sent as a JSON array string; an absent or
                // empty list leaves entitys empty.
                String json = new Gson().toJson(source.getPpvList());
                entitys = json;
            }
        }
        if (TextUtils.isEmpty(entitys)) {
            // No PPV entries means no request is sent: the view gets an empty AuthenticBean
            // straight away, on the calling thread.
            this.view.onAuthenticResult(new AuthenticBean());
        } else {
            this.authRequester.movieAuthentic2(channelUuid, entitys, mediaData.getPpvId(), contentType, new ResponseCallback() {
                @Override
                public final void onResponse(Object o) {
                    AuthenticBean bean = (AuthenticBean) o;
                    Log.d("MediaFragmentPresenter", "movieAuthentic onResponse() start");
                    // Result "ORD-000" goes to onAuthenticResult and "ORD-400" to
                    // onAuthenticSuccess. Any other result shows the bean's message through
                    // onErrorMessage, as a transport failure does.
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
    /**
     * Asks the recommend repository for the list related to the given play data and passes the
     * response, cast to a raw List, to onRecommendResult; a failure is ignored, so the view gets
     * no call at all.
     */
    public final void loadProgramList(PlayData uuid) {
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

    /**
     * Ignores both the response and any failure, so the view hears nothing from the request this
     * callback is given to.
     */
    public static final class AddHistoryCallback implements ResponseCallback {
        final MediaPresenter presenter;

        public AddHistoryCallback(MediaPresenter presenter) {
            this.presenter = presenter;
        }
        @Override
        public final void onResponse(Object obj) {
        }
        @Override
        public final void onFailure(String errorMsg) {
        }
    }

    /**
     * Passes a successful response, cast to BaseBean, to onBaseResult; a failure leaves the view
     * without a call.
     */
    public static final class CheckCollectionCallback implements ResponseCallback {
        final MediaPresenter presenter;

        public CheckCollectionCallback(MediaPresenter presenter) {
            this.presenter = presenter;
        }
        @Override
        public final void onResponse(Object obj) {
            BaseBean resultBean = (BaseBean) obj;
            this.presenter.view.onBaseResult(resultBean);
        }
        @Override
        public final void onFailure(String errorMsg) {
        }
    }

    /**
     * Forwards the response, cast to DataUsageUrl, to onDataUsageResult and ignores failures.
     */
    public static final class DataUsageUrlCallback implements ResponseCallback {
        final MediaPresenter presenter;

        public DataUsageUrlCallback(MediaPresenter presenter) {
            this.presenter = presenter;
        }
        @Override
        public final void onResponse(Object obj) {
            this.presenter.view.onDataUsageResult((DataUsageUrl) obj);
        }
        @Override
        public final void onFailure(String errorMsg) {
        }
    }

    /**
     * A code of 0 in the BaseBean calls onRequestStart; any other code, and any failure, calls
     * onRequestComplete.
     */
    public static final class AddCollectionCallback implements ResponseCallback {
        final MediaPresenter presenter;

        public AddCollectionCallback(MediaPresenter mediaPresenter) {
            this.presenter = mediaPresenter;
        }
        @Override
        public final void onResponse(Object obj) {
            if (((BaseBean) obj).getCode() == 0) {
                this.presenter.view.onRequestStart();
            } else {
                this.presenter.view.onRequestComplete();
            }
        }
        @Override
        public final void onFailure(String errorMsg) {
            this.presenter.view.onRequestComplete();
        }
    }

    /**
     * A code of 0 calls onEmpty; any other code, and any failure, calls onNetworkError.
     */
    public static final class DeleteCollectionCallback implements ResponseCallback {
        final MediaPresenter presenter;

        public DeleteCollectionCallback(MediaPresenter mediaPresenter) {
            this.presenter = mediaPresenter;
        }
        @Override
        public final void onResponse(Object obj) {
            if (((BaseBean) obj).getCode() == 0) {
                this.presenter.view.onEmpty();
            } else {
                this.presenter.view.onNetworkError();
            }
        }
        @Override
        public final void onFailure(String errorMsg) {
            this.presenter.view.onNetworkError();
        }
    }

    /**
     * The view gets the SingleHistoryBean on success and null on failure, so onHistoryResult must
     * accept null.
     */
    public static final class SingleHistoryCallback implements ResponseCallback {
        final MediaPresenter presenter;

        public SingleHistoryCallback(MediaPresenter presenter) {
            this.presenter = presenter;
        }
        @Override
        public final void onResponse(Object obj) {
            this.presenter.view.onHistoryResult((SingleHistoryBean) obj);
        }
        @Override
        public final void onFailure(String errorMsg) {
            this.presenter.view.onHistoryResult(null);
        }
    }
}
