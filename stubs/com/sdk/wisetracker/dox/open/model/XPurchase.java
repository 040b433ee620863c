package com.sdk.wisetracker.dox.open.model;

import java.util.List;

/**
 * Stand-in for the tracking SDK's purchase model (the SDK is not rebuilt here), set through the
 * Builder; build() with nothing set gives an empty XPurchase.
 */
public class XPurchase {
    private String orderNo;
    private String revenueType;
    private String currency;
    private XProperties properties;
    private List<XProduct> productList;

    public static class Builder {
        private final XPurchase data = new XPurchase();

        public Builder setOrderNo(String orderNo) {
            data.orderNo = orderNo;
            return this;
        }

        public Builder setRevenueType(String revenueType) {
            data.revenueType = revenueType;
            return this;
        }

        public Builder setCurrency(String currency) {
            data.currency = currency;
            return this;
        }

        public Builder setProperties(XProperties properties) {
            data.properties = properties;
            return this;
        }

        public Builder setProductList(List<XProduct> productList) {
            data.productList = productList;
            return this;
        }

        public XPurchase build() {
            return data;
        }
    }
}
