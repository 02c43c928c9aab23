package com.zalritix.videoplus.client.core.home;

import com.zalritix.videoplus.client.core.share.ShareApi;
import com.zalritix.videoplus.client.core.contract.home.ShareMessageContract;

/**
 * Holds the share view and the share model.
 */
public final class SharePresenter {
	ShareMessageContract.ShareMessageView view;
	public ShareApi model;

	/**
	 * 构造函数
	 * @param shareView
	 */
	public SharePresenter(ShareMessageContract.ShareMessageView shareView) {
		this.view = shareView;
		this.model = new ShareApi();
	}
}
