/*
 * Adapts the held NemoSDK's receiveMsg to an RxJava Action1, casting each received Object to Msg
 * before passing it on.
 */
package com.valvirex.sdk.callbacks;

import com.valvirex.msg.Msg;

import rx.functions.Action1;

final class ReceiveMsgAction implements Action1 {

    private final NemoSDK sdk;

    private ReceiveMsgAction(NemoSDK sdk) {
        this.sdk = sdk;
    }

    public static Action1 create(NemoSDK sdk) {
        return new ReceiveMsgAction(sdk);
    }

    @Override
    public final void call(Object o) {
        this.sdk.receiveMsg((Msg) o);
    }
}
