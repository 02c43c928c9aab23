/*
 * Runnable that calls start on the held NemoSDK, so startup runs on whatever thread executes this
 * task.
 */
package com.valvirex.sdk.callbacks;

final class SdkStartTask implements Runnable {

    private final NemoSDK sdk;

    private SdkStartTask(NemoSDK sdk) {
        this.sdk = sdk;
    }

    public static Runnable create(NemoSDK sdk) {
        return new SdkStartTask(sdk);
    }

    @Override
    public final void run() {
        this.sdk.start();
    }
}
