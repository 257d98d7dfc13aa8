// Play Billing stand-in: see BillingClient.
package com.android.billingclient.api;

public final class BillingFlowParams {
    SkuDetails skuDetails;

    /**
     * Returns the params itself, not a Builder.
     */
    public static BillingFlowParams newBuilder() {
        return new BillingFlowParams();
    }

    public BillingFlowParams setSkuDetails(SkuDetails skuDetails) {
        this.skuDetails = skuDetails;
        return this;
    }

    public BillingFlowParams build() {
        return this;
    }
}
