/*
 * Declares the VIP purchase view, which receives the VIP products or an error message.
 */
package com.zalritix.videoplus.client.core.contract.order;

import com.zalritix.videoplus.client.core.bean.order.VipProductBean;

public final class OpenVipContract {

    public interface OpenVipView {

        void showVipProducts(VipProductBean data);

        void showError(String message);
    }

}
