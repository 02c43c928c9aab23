/*
 * Passes the marketing description string from the reply straight to RelationPresenter's
 * PersonView.
 */
package com.zalritix.videoplus.client.core.presenter;

import com.zalritix.videoplus.client.core.api.ResponseCallback;

public final class MarketingDescCallback implements ResponseCallback {
    final RelationPresenter presenter;

    public MarketingDescCallback(RelationPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(Object data) {
        // The reply must be a String; any other type throws ClassCastException.
        String marketDesc = (String) data;
        presenter.view.showMarketingDesc(marketDesc);
    }

    @Override
    public void onFailure(String errorMsg) {}
}
