/*
 * Holds the share message view and a ShareApi, and ShareMsgCallback shows a share message reply or
 * an error on that view.
 */
package com.zalritix.videoplus.client.core.home;

import android.text.TextUtils;

import com.zalritix.videoplus.client.core.api.ResponseCallback;
import com.zalritix.videoplus.client.core.bean.home.ShareMsg;
import com.zalritix.videoplus.client.core.share.ShareApi;
import com.zalritix.videoplus.client.core.contract.home.ShareMessageContract;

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

	public static final class ShareMsgCallback implements ResponseCallback {

		public ShareMsgCallback(SharePresenter presenter) {
			this.presenter = presenter;
		}

		final SharePresenter presenter;

		@Override
		public final void onResponse(Object object) {
			ShareMsg msg = (ShareMsg) object;
			// TextUtils.equals accepts a null result code. A null code therefore ends in
			// showError, like a null reply or any code other than "000".
			if (msg != null && TextUtils.equals("000", msg.getResultCode())) {
				presenter.view.showShareMsg(msg);
			} else {
				presenter.view.showError();
			}
		}

		@Override
		public final void onFailure(String e) {
			// Every failure, network or not, gives the same error state.
			presenter.view.showError();
		}
	}
}
