package com.zalritix.videoplus.client.core.share;

/**
 * Declares no members of its own.
 */
public final class ShareApi {
}
