package com.zalritix.videoplus.client.core.contract.launch;

/**
 * 引导页回调
 */
public final class GuiderPresenter {

    public interface GuiderView {

        /**
         * Reports whether the user has personal recommendations.
         */
        void setHavePersonal(boolean b);

        void onPersonalFailure(String error);

    }

}
