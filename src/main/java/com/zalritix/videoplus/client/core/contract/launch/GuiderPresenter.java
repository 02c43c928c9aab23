package com.zalritix.videoplus.client.core.contract.launch;

/**
 * 引导页回调
 */
public final class GuiderPresenter {

    public interface GuiderView {

        /**
         * Reports the guide page result as a single flag.
         */
        void showResult(boolean b);

        void showError(String error);

    }

}
