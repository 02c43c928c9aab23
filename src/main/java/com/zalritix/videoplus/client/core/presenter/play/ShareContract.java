/*
 * Holds one nested callback interface, which delivers a ShareBean and a separate completion
 * signal.
 */
package com.zalritix.videoplus.client.core.presenter.play;

import com.zalritix.videoplus.client.core.bean.play.ShareBean;

public class ShareContract {

    public interface ShareView {

        void onShareData(ShareBean shareBean);

        void onShareComplete();
    }

}
