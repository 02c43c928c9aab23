package com.zalritix.videoplus.client.core.bean.play;

import java.io.Serializable;
import java.util.List;

/**
 * Response of movieAuthentic: result "ORD-000" (allowed) or "ORD-400" (needs purchase), with
 * products and ad.
 */
public class AuthenticBean {
    private String result;
    private String message;
    private String displayMsg;
    private AdInfoBean adInfo;
    private List<ProductlistEntity> productlist;

    public String getResult() {
        return this.result;
    }

    public String getMessage() {
        return this.message;
    }

    public String getDisplayMsg() {
        return this.displayMsg;
    }

    public AdInfoBean getAdInfo() {
        return this.adInfo;
    }

    public List<ProductlistEntity> getProductlist() {
        return this.productlist;
    }

    public static class AdInfoBean {
        private String imageUrl;

        public String getImageUrl() {
            return this.imageUrl;
        }
    }

    public static class ProductlistEntity implements Serializable {
        private static final long serialVersionUID = 1L;
        private String productId;
        private String contentId;
        private String businessType;
        private String eticket;
        private String expireDateDesc;
        private String price;
        private String payPrice;
        private String name;
        private String imgAddr;
        private String cpCode;
        private String ppCycleUnit;
        private String ppCycleNum;
        private String startTime;
        private String isCmsProduct;
        private boolean selected;

        public String getProductId() {
            return this.productId;
        }

        public String getContentId() {
            return this.contentId;
        }

        public String getBusinessType() {
            return this.businessType;
        }

        public String getEticket() {
            return this.eticket;
        }

        public String getExpireDateDesc() {
            return this.expireDateDesc;
        }

        public String getPrice() {
            return this.price;
        }

        public String getPayPrice() {
            return this.payPrice;
        }

        public String getName() {
            return this.name;
        }

        public String getImgAddr() {
            return this.imgAddr;
        }

        public String getCpCode() {
            return this.cpCode;
        }

        public String getPpCycleUnit() {
            return this.ppCycleUnit;
        }

        public String getPpCycleNum() {
            return this.ppCycleNum;
        }

        public String getStartTime() {
            return this.startTime;
        }

        public String getIsCmsProduct() {
            return this.isCmsProduct;
        }

        public boolean isSelected() {
            return this.selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
