/*
 * Runnable that calls performTask on the held NemoSDK, so that step can be handed to any executor
 * or thread.
 */
package com.valvirex.sdk.callbacks;

final class SdkActionTask implements Runnable {

    private final NemoSDK sdk;

    private SdkActionTask(NemoSDK sdk) {
        this.sdk = sdk;
    }

    public static Runnable create(NemoSDK sdk) {
        return new SdkActionTask(sdk);
    }

    @Override
    public final void run() {
        this.sdk.performTask();
    }
}
