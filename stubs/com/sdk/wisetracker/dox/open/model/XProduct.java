package com.sdk.wisetracker.dox.open.model;

/**
 * Stand-in for the tracking SDK's purchased product (the SDK is not rebuilt here), set through
 * the Builder.
 */
public class XProduct {
    private String firstCategory;
    private String secondCategory;
    private String thirdCategory;
    private String detailCategory;
    private String productCode;
    private Double orderAmount;
    private Long orderQuantity;
    private String productOrderNo;
    private XProperties properties;

    public static class Builder {
        private final XProduct data = new XProduct();

        public Builder setFirstCategory(String firstCategory) {
            data.firstCategory = firstCategory;
            return this;
        }

        public Builder setSecondCategory(String secondCategory) {
            data.secondCategory = secondCategory;
            return this;
        }

        public Builder setThirdCategory(String thirdCategory) {
            data.thirdCategory = thirdCategory;
            return this;
        }

        public Builder setDetailCategory(String detailCategory) {
            data.detailCategory = detailCategory;
            return this;
        }

        public Builder setProductCode(String productCode) {
            data.productCode = productCode;
            return this;
        }

        public Builder setOrderAmount(Double orderAmount) {
            data.orderAmount = orderAmount;
            return this;
        }

        public Builder setOrderQuantity(Long orderQuantity) {
            data.orderQuantity = orderQuantity;
            return this;
        }

        public Builder setProductOrderNo(String productOrderNo) {
            data.productOrderNo = productOrderNo;
            return this;
        }

        public Builder setProperties(XProperties properties) {
            data.properties = properties;
            return this;
        }

        public XProduct build() {
            return data;
        }
    }
}
