/*
 * An empty final class; JsonBaseObserver and VideoClassSubscriber hold instances of it.
 */
package com.zalritix.videoplus.client.core.api;

public final class UserBaseApi {
}
