package com.zalritix.videoplus.client;

/**
 * The title-bar base of most pages; the same bar as BaseToolbarNoSwipeActivity.
 */
public abstract class BaseToolbarActivity extends BaseToolbarNoSwipeActivity {
}
