/*
 * Lets any user of a ThreadFactory get threads from NemoSDK: newThread hands each Runnable to
 * createThread and returns whatever Thread that method builds.
 */
package com.valvirex.sdk.callbacks;

import java.util.concurrent.ThreadFactory;

final class NemoThreadFactory implements ThreadFactory {

    private final NemoSDK sdk;

    private NemoThreadFactory(NemoSDK sdk) {
        this.sdk = sdk;
    }

    public static ThreadFactory create(NemoSDK sdk) {
        return new NemoThreadFactory(sdk);
    }

    @Override
    public final Thread newThread(Runnable r) {
        return this.sdk.createThread(r);
    }
}
