/*
 * Concrete preference-backed config: the constructor runs an empty init after the base class opens
 * preferences, and getType reports SOFT.
 */
package com.valvirex.sdk.module.config;

import android.content.Context;

public class SoftAudioConfig extends BaseAudioConfig {

    public SoftAudioConfig(Context context, String sdkVersion) {
        super(context, sdkVersion);
        init();
    }

    private void init() {
    }

    @Override
    public String getType() {
        return "SOFT";
    }

}
