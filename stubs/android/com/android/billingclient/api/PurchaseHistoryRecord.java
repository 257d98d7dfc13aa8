// Play Billing stand-in: see BillingClient.
package com.android.billingclient.api;

public class PurchaseHistoryRecord extends Purchase {
    public PurchaseHistoryRecord(String originalJson, String signature) {
        super(originalJson, signature);
    }
}
