package com.zalritix.videoplus.client.core.api.bims;

import android.text.TextUtils;
import android.util.Log;

import com.zalritix.videoplus.client.App;
import com.zalritix.videoplus.client.ApiSubscriber;
import com.zalritix.videoplus.client.core.api.ResponseCallback;
import com.zalritix.videoplus.client.core.bean.BIMSBean;
import com.zalritix.videoplus.client.core.bean.RequestBIMS;
import com.zalritix.videoplus.client.core.retrofit.ApiRequest;
import com.zalritix.videoplus.client.utils.ServerConfig;
import com.zalritix.videoplus.client.utils.SharedPrefUtils;

import rx.functions.Action1;

/**
 * BIMS boot: the boot answer is a flat key/value table that becomes the server config.
 */
public final class BimsModel {
    public static final String TAG = BimsModel.class.getSimpleName();

    /**
     * Stores every known config key the boot answer carries, before the subscriber sees the
     * answer; keys the answer leaves out keep their stored or default values.
     */
    public static final class BimsResultFilter implements Action1<BIMSBean> {
        final BimsModel model;

        public BimsResultFilter(BimsModel model) {
            this.model = model;
        }

        @Override
        public final void call(BIMSBean bims) {
            if (bims == null) {
                return;
            }
            for (String key : ServerConfig.getConfigKeys()) {
                String value = bims.get(key);
                if (!TextUtils.isEmpty(value)) {
                    ServerConfig.setStoredValue(key, value);
                }
            }
            // The id BIMS hands out is sent back with the next boot request.
            String zalritixId = bims.get("zalritixId");
            if (!TextUtils.isEmpty(zalritixId)) {
                SharedPrefUtils.getInstance().saveString(App.instance, "zalritixId", zalritixId);
            }
        }
    }

    /**
     * Hands the boot answer (already stored by BimsResultFilter) or the failure to the callback.
     */
    public static final class BimsCall extends ApiSubscriber<BIMSBean> {
        final BimsModel model;
        final ResponseCallback callback;
        final RequestBIMS request;

        public BimsCall(BimsModel model, ApiRequest apiRequest, ResponseCallback callback, RequestBIMS request) {
            super(apiRequest);
            this.model = model;
            this.callback = callback;
            this.request = request;
        }

        @Override
        public final void onNext(BIMSBean bims) {
            super.onNext(bims);
            Log.i(TAG, "BIMS boot success");
            callback.onResponse(bims);
        }

        @Override
        public final void onError(Throwable e) {
            super.onError(e);
            callback.onFailure(e.toString());
        }
    }
}
