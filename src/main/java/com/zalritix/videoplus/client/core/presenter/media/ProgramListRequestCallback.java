/*
 * Turns a live or replay program-list response into the MediaData shape the detail view expects:
 * the program set becomes the media entry and each program becomes one source. It also works out
 * whether the requested program is live or a replay and stores the requested video type in shared
 * preferences. The view then gets onMediaData, or onMediaError when the response has no program
 * list or the request fails.
 */
package com.zalritix.videoplus.client.core.presenter.media;

import android.text.TextUtils;

import com.zalritix.videoplus.client.App;
import com.zalritix.videoplus.client.core.api.ResponseCallback;
import com.zalritix.videoplus.client.core.bean.play.LiveReplayData;
import com.zalritix.videoplus.client.core.bean.play.MediaData;
import com.zalritix.videoplus.client.utils.SharedPrefUtils;

import java.util.ArrayList;
import java.util.List;

public final class ProgramListRequestCallback implements ResponseCallback {

    final PlayInfoPresenter presenter;
    final String videoType;
    /**
     * Holds the value passed as the constructor's uuid argument; it is compared against each
     * program's id when choosing live or replay.
     */
    final String programId;

    public ProgramListRequestCallback(PlayInfoPresenter presenter, String videoType, String uuid) {
        this.presenter = presenter;
        this.videoType = videoType;
        this.programId = uuid;
    }

    @Override
    public final void onResponse(Object o) {
        final LiveReplayData liveReplayData = (LiveReplayData) o;
        MediaData data = new MediaData();
        if (TextUtils.isEmpty(liveReplayData.getProgramSetId())) {
            data.setId("");
        }else {
            data.setId(""+liveReplayData.getProgramSetId());
        }
        data.setName(liveReplayData.getProgramSetName());
        // Only an exactly empty vertical poster switches to the horizontal one, and a null value
        // still takes the vertical branch. The other image is set to an empty string.
        if (!"".equals(liveReplayData.getVPosterAddr())) {
            data.setVImg(liveReplayData.getVPosterAddr());
            data.setHImg("");
        }else {
            data.setVImg("");
            data.setHImg(liveReplayData.getHPosterAddr());
        }
        data.setPlayCounts(liveReplayData.getClickRate());
        data.setDirector("");
        data.setActor("");
        data.setInformation("");
        // A program order of "0" maps to ascending play order; any other value, null included,
        // maps to descending.
        if ("0".equals(liveReplayData.getProgramOrder())) {
            data.setPlaySort("asc");
        } else {
            data.setPlaySort("desc");
        }
        data.setTypeCode(liveReplayData.getOrderType());
        // A replay request keeps its type; for other requests the type comes from the position of
        // the requested program in the list.
        if (videoType.equals("replay")) {
            data.setVideoType(videoType);
        } else {
            //设置videoType,用于区分正在直播live和回看replay
            String type = "";
            if (liveReplayData.getProgramList() != null) {
                // The first program whose id matches ends the loop: index 0 gives "live" and any
                // later index gives "replay". Without a match the type ends as the first program's
                // media type, and an empty or null list leaves it empty. With ids A, B, C and
                // programId B, the loop first sets the type from A, then finds B at index 1 and
                // picks "replay".
                for (int i =0;i<liveReplayData.getProgramList().size();i++) {
                    if (programId.equals(liveReplayData.getProgramList().get(i).getProgramId())) {
                        if (i == 0) {
                            type = "live";
                        }else {
                            type = "replay";
                        }
                        break;
                    }else {
                        type = liveReplayData.getProgramList().get(0).getMediaType();
                    }
                }
            }
            data.setVideoType(type);
        }
        //保存videoType
        SharedPrefUtils.getInstance().saveString(App.getInstance().getApplicationContext(), "videoType", this.videoType);
        
        data.setCorner(liveReplayData.getCorner());
        data.setPpvList(liveReplayData.getPpvList());

        List<LiveReplayData.ProgramListBean> programList = liveReplayData.getProgramList();
        List<MediaData.SourcesBean> sources = new ArrayList<>();
        if (programList != null) {
            for (LiveReplayData.ProgramListBean programPlayData : programList) {
                
                MediaData.SourcesBean playData = new MediaData.SourcesBean();
                // Null programs are skipped, so sources can be shorter than the program list.
                if (programPlayData != null) {

                    playData.setPpvList(programPlayData.getPpvList());
                    playData.setCorner(programPlayData.getCorner());
                    playData.setId(""+programPlayData.getProgramId());
                    playData.setName(programPlayData.getProgramName());

                    // The mobile URL is preferred; an empty one falls back to the program URL.
                    if (TextUtils.isEmpty(programPlayData.getProgramMobileUrl())) {
                        playData.setActionURL(programPlayData.getProgramUrl());
                    } else {
                        playData.setActionURL(programPlayData.getProgramMobileUrl());
                    }

                    // Without a channel uuid the program's own uuid fills both uuid fields, and
                    // channel name, series number and current flag stay unset.
                    if (TextUtils.isEmpty(programPlayData.getChannelUuid())) {
                        playData.setChannelUuid(programPlayData.getUuid());
                        playData.setUuid(programPlayData.getUuid());
                    } else {
                        playData.setChannelUuid(programPlayData.getChannelUuid());
                        playData.setUuid(programPlayData.getChannelUuid());
                        playData.setChannelName(programPlayData.getChannelName());
                        playData.setSetNumber(programPlayData.getSeriesNum());
                        playData.setCur(programPlayData.isCur());
                    }
                    playData.setStartTime(programPlayData.getStartTime());
                    playData.setEndTime(programPlayData.getEndTime());
                    playData.setMediaType(programPlayData.getMediaType());
                    sources.add(playData);
                }
            }
            // A program list that is present but empty still reaches onMediaData, with no sources.
            data.setSources(sources);
            this.presenter.view.onMediaData(data);
        } else {
            this.presenter.view.onMediaError("program list is null");
        }
    }

    @Override
    public final void onFailure(String errorMsg) {
        this.presenter.view.onMediaError(errorMsg);
    }
}
