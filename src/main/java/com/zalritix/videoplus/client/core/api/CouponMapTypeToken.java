/*
 * Captures the generic type Map<String, String> as a Gson TypeToken, so that JSON objects can be
 * parsed into string-to-string maps.
 */
package com.zalritix.videoplus.client.core.api;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

final class CouponMapTypeToken extends TypeToken<Map<String, String>> {
    final QueryPriceSubscriber subscriber;

    CouponMapTypeToken(QueryPriceSubscriber subscriber) {

        this.subscriber = subscriber;
    }
}
