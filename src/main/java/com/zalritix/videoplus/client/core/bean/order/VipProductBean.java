package com.zalritix.videoplus.client.core.bean.order;

import com.zalritix.videoplus.client.core.bean.play.AuthenticBean;
import java.util.List;

/**
 * Response of getVipPkgList; result "ORD-000" means success.
 */
public class VipProductBean {
    private String result;
    private String message;
    private List<AuthenticBean.ProductlistEntity> productList;

    public String getResult() {
        return this.result;
    }

    public String getMessage() {
        return this.message;
    }

    public List<AuthenticBean.ProductlistEntity> getProductList() {
        return this.productList;
    }
}
