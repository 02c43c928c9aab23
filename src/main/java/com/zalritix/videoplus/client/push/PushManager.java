/*
 * Starts the push service with RMessageReceiver as its listener. It also reports this device's
 * push client id to the server through FamilyTvRepository: as bound when a user is signed in, and
 * as unbound on unRegister.
 */
package com.zalritix.videoplus.client.push;

import android.content.Context;
import android.text.TextUtils;

import com.getui.demo.PushHelper;
import com.zalritix.videoplus.client.App;
import com.zalritix.videoplus.client.core.api.FamilyTvRepository;
import com.zalritix.videoplus.client.core.bean.login.UserInfoBean;
import com.zalritix.videoplus.client.core.dao.UserInfoDbManager;

/**
 * Description: 推送
 */
public class PushManager {
    private static final String TAG = "PushManager";

    public static void init(Context context) {
        PushHelper.init(context, new RMessageReceiver());
    }

    /**
     * 取消推送绑定
     *
     * @param context
     */
    public static void unRegister(Context context) {
        try {
            FamilyTvRepository repository = new FamilyTvRepository();
            // A null context falls back to the application context; any exception during the
            // lookup or report is caught and dropped.
            Context context2 = (context == null) ? App.getInstance().getApplicationContext() : context;
            String clientid = com.igexin.sdk.PushManager.getInstance().getClientid(context2);
            if (!TextUtils.isEmpty(clientid)) {
                repository.reportPushClientId(false, clientid);
            }
        } catch (Exception e) {
        }
    }

    public static void register(Context context) {
        String clientid = com.igexin.sdk.PushManager.getInstance().getClientid(context);
        if (!TextUtils.isEmpty(clientid)) {
            UserInfoBean beans = UserInfoDbManager.getInstance().getCurrentUser();
            // Reports only for a signed-in user, meaning a stored user with a non-empty jid and a
            // non-zero uid; otherwise nothing is sent.
            if (beans == null || TextUtils.isEmpty(beans.getJid()) || beans.getUid() == 0) {
                return;
            }
            FamilyTvRepository repository = new FamilyTvRepository();
            repository.reportPushClientId(true, clientid);
        }
    }
}
