/*
 * Declares the relation view callbacks; the class is not final because DeviceListContract extends
 * it.
 */
package com.zalritix.videoplus.client.core.contract.launch;

/**
 * 关联回调
 */
public class RelationContract {


    public interface RelationView {

        void showLoading();

        void showError(String msg);

        void showRelationCreated();

        void showRelationError(String msg);

    }

}
