/*
 * Declares the settings view: the loaded settings, plus separate error callbacks for loading and
 * for an update.
 */
package com.zalritix.videoplus.client.core.contract.person;

import com.zalritix.videoplus.client.core.bean.person.SettingBean;

/**
 * 设置
 */
public class UserAuthContract {

    public interface SettingView {

        void onSettingLoaded(SettingBean data);

        void onError(String msg);

        void onUpdateError(String msg);

    }

}
