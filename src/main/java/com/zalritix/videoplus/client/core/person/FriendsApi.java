package com.zalritix.videoplus.client.core.person;

/**
 * Its only member is a tag built from the class name.
 */
public class FriendsApi {
    private static final String TAG = FriendsApi.class.getSimpleName();
}
