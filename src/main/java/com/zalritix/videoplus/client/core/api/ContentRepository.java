package com.zalritix.videoplus.client.core.api;

/**
 * Holds no state or members; the nested subscribers keep a reference to it but never call into it.
 */
public final class ContentRepository {
}
