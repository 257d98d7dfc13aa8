// Play Billing stand-in: see BillingClient.
package com.android.billingclient.api;

/**
 * Unlike the library's, a Purchase subclass.
 */
public class SkuDetails extends Purchase {
    public SkuDetails(String originalJson) {
        super(originalJson, "");
    }

    public String getSku() {
        return getSkus().get(0);
    }
}
