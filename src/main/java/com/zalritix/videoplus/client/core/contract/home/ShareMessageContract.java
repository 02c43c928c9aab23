/*
 * Declares a view that receives a ShareMsg, or an error callback that carries no detail.
 */
package com.zalritix.videoplus.client.core.contract.home;

import com.zalritix.videoplus.client.core.bean.home.ShareMsg;

public final class ShareMessageContract {

    public interface ShareMessageView {

        void showShareMsg(ShareMsg data);

        void showError();
    }

}
