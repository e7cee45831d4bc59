/*
 * Stand-in for the VIVO union SDK (com.vivo.unionsdk.open), a sign-in and billing service that no
 * package registry serves. Only what the project calls; a game ships the real SDK.
 */
package com.vivo.unionsdk.open;

public class VivoPayInfo {
    String appId, cpOrderNo, productName, productDesc, orderAmount, vivoSignature, extUid, notifyUrl;

    public static class Builder {
        private final VivoPayInfo info = new VivoPayInfo();

        public Builder setAppId(String appId) {
            info.appId = appId;
            return this;
        }

        public Builder setCpOrderNo(String cpOrderNo) {
            info.cpOrderNo = cpOrderNo;
            return this;
        }

        public Builder setProductName(String productName) {
            info.productName = productName;
            return this;
        }

        public Builder setProductDesc(String productDesc) {
            info.productDesc = productDesc;
            return this;
        }

        public Builder setOrderAmount(String orderAmount) {
            info.orderAmount = orderAmount;
            return this;
        }

        public Builder setVivoSignature(String vivoSignature) {
            info.vivoSignature = vivoSignature;
            return this;
        }

        public Builder setExtUid(String extUid) {
            info.extUid = extUid;
            return this;
        }

        public Builder setNotifyUrl(String notifyUrl) {
            info.notifyUrl = notifyUrl;
            return this;
        }

        public VivoPayInfo build() {
            return info;
        }
    }
}
