package com.zalritix.videoplus.client.core.api;

import com.tencent.bugly.crashreport.BuglyLog;
import com.zalritix.videoplus.client.core.bean.login.BaseBean;
import com.zalritix.videoplus.client.core.retrofit.RetrofitClient;

import java.util.HashMap;
import java.util.Map;

import rx.functions.Func1;

public final class SocialModel$10 implements Func1 {
    final SocialModel socialModel;

    public SocialModel$10(SocialModel socialModel) {
        super();
        this.socialModel = socialModel;
    }

    /**
     * Logs the previous step's response, then chains a getRecMenu request for the current uid; the
     * returned Observable replaces the first result.
     */
    @Override
    public Object call(Object o) {
        BaseBean baseBean = (BaseBean) o;
        BuglyLog.d("SHIJIA_LOGCAT", "updataUserContacts response = " + baseBean.getMessage());
        Map<String, String> map = new HashMap<>();
        map.put("uid", SocialModel.getCurrentUid());
        return RetrofitClient.getInstance().getFriendApi().getRecMenu(map);

    }
}
