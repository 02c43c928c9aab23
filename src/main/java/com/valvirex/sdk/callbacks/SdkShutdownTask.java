/*
 * Shared stateless Runnable whose run calls the static NemoSDK.shutdown; getInstance always
 * returns the same single instance.
 */
package com.valvirex.sdk.callbacks;

final class SdkShutdownTask implements Runnable {

    private static final SdkShutdownTask INSTANCE = new SdkShutdownTask();

    private SdkShutdownTask() {
    }

    public static Runnable getInstance() {
        return INSTANCE;
    }

    @Override
    public final void run() {
        NemoSDK.shutdown();
    }
}
