/*
 * Builds the query for a play detail request from a PlayData, runs it on the IO scheduler and
 * delivers the result on the Android main thread. The request and its callback are picked by the
 * video type. Only the exact value "vod" takes the detail path; every other type, null included,
 * takes the program-list path.
 */
package com.zalritix.videoplus.client.core.presenter.media;

import android.text.TextUtils;

import com.zalritix.videoplus.client.core.api.ContentRepository;
import com.zalritix.videoplus.client.core.api.ContentRepository.DetailSubscriber;
import com.zalritix.videoplus.client.core.api.ContentRepository.ProgramListSubscriber;
import com.zalritix.videoplus.client.core.bean.play.PlayData;
import com.zalritix.videoplus.client.core.presenter.play.PlayContract;
import com.zalritix.videoplus.client.core.retrofit.IVodApi;
import com.zalritix.videoplus.client.core.retrofit.RetrofitClient;
import com.zalritix.videoplus.client.utils.ServerConfig;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Loads the play detail; the request callbacks report back through view.
 */
public final class PlayInfoPresenter {

    /**
     * Package-private so DetailRequestCallback and ProgramListRequestCallback can report through
     * presenter.view.
     */
    PlayContract.MediaView view;
    public ContentRepository playInfoModel;

    public PlayInfoPresenter(PlayContract.MediaView view) {
        this.view = view;
        playInfoModel = new ContentRepository();
    }

    /**
     * VOD loads the program set detail (DetailRequestCallback); live and replay load the program
     * list of the channel (ProgramListRequestCallback). Both report onMediaData or onMediaError.
     */
    public final void loadData(PlayData playData) {
        String videoType = playData.getVideoType();
        Map<String, String> params = new HashMap<>();
        // Both paths send the same ability string from the server config, while the template id
        // differs per path.
        params.put("abilityString", ServerConfig.getConfig("STBext"));
        if (TextUtils.equals("vod", videoType)) {
            params.put("psId", playData.getProgramSetId());
            params.put("templateId", ServerConfig.getConfig("BIMS_MOBILE_EPG_GROUPID"));
            RetrofitClient.getInstance().getVodApi().getDetails(params).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DetailSubscriber(playInfoModel, IVodApi.COS.getDetails, new DetailRequestCallback(this, videoType)));
        } else {
            params.put("uuid", playData.getUuid());
            // The program id goes both into the query and into the callback, which uses it to tell
            // live from replay in the returned list.
            params.put("programId", playData.getProgramId());
            params.put("templateId", ServerConfig.getConfig("BIMS_LIVE_TEMPLATEID"));
            RetrofitClient.getInstance().getVodApi().getReleProgramList(params).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ProgramListSubscriber(playInfoModel, IVodApi.COS.getReleProgramList, new ProgramListRequestCallback(this, videoType, playData.getProgramId())));
        }
    }
}
