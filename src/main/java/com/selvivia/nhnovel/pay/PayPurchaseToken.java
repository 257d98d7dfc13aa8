package com.selvivia.nhnovel.pay;

/**
 * A kept purchase token, stored as JSON in preferences; isSubscription is true for tokens sent for
 * acknowledgement rather than consumption.
 */
public class PayPurchaseToken {
    public String purchaseToken;
    public boolean isSubscription;

    public PayPurchaseToken(String purchaseToken, boolean isSubscription) {
        this.purchaseToken = purchaseToken;
        this.isSubscription = isSubscription;
    }
}
