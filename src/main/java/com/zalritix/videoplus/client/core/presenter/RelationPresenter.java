/*
 * Holds a PersonView and a UserService, SocialModel and OrderManager created once per presenter.
 * The relation, unread-message, user-info and marketing callbacks in this package report through
 * its view field.
 */
package com.zalritix.videoplus.client.core.presenter;

import com.zalritix.videoplus.client.core.api.OrderManager;
import com.zalritix.videoplus.client.core.api.SocialModel;
import com.zalritix.videoplus.client.core.api.UserService;
import com.zalritix.videoplus.client.core.contract.person.PersonContract;
import com.zalritix.videoplus.client.core.contract.person.PersonContract.PersonView;

public final class RelationPresenter {

    /**
     * Log tag taken from PersonContract's name; UserInfoCallback logs under it.
     */
    final String TAG = PersonContract.class.getSimpleName();

    PersonView view;
    public UserService api;
    public SocialModel repo;
    public OrderManager store;

    public RelationPresenter(PersonView view) {
        this.view = view;
        api = new UserService();
        repo = new SocialModel();
        store = new OrderManager();
    }

}
