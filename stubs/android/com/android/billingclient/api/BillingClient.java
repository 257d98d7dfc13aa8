// Stand-in for Google Play Billing (a billing service): the store of this device, knowing every
// product. A flow ends USER_CANCELED unless a test's own payNextFlow set it paid; a paid one is
// kept in the history, owned until consumed. Each builder is the object that it builds.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import org.json.JSONObject;

import java.util.*;

public class BillingClient {
    public static final class SkuType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;
    }

    public interface PurchasesUpdatedListener {
        void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
    }

    public interface SkuDetailsResponseListener {
        void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList);
    }

    public interface ConsumeResponseListener {
        void onConsumeResponse(BillingResult billingResult, String purchaseToken);
    }

    public interface AcknowledgePurchaseResponseListener {
        void onAcknowledgePurchaseResponse(BillingResult billingResult);
    }

    public interface PurchaseHistoryResponseListener {
        void onPurchaseHistoryResponse(BillingResult billingResult, List<PurchaseHistoryRecord> purchaseHistoryRecordList);
    }

    /** One store per application: each run starts empty. */
    private static final Map<Context, Store> stores = new WeakHashMap<>();

    private static class Store {
        boolean nextFlowPaid;
        final Map<String, PurchaseHistoryRecord> history = new LinkedHashMap<>();
        final Map<String, String> owned = new HashMap<>();
    }

    private static final BillingResult DONE = new BillingResult(BillingResponseCode.OK);
    private final Store store;
    private PurchasesUpdatedListener listener;

    private BillingClient(Context context) {
        this.store = store(context);
    }

    private static synchronized Store store(Context context) {
        return stores.computeIfAbsent(context.getApplicationContext(), c -> new Store());
    }

    /** For tests only: the next billing flow on this device ends paid. */
    public static void payNextFlow(Context context) {
        store(context).nextFlowPaid = true;
    }

    public static BillingClient newBuilder(Context context) {
        return new BillingClient(context);
    }

    public BillingClient setListener(PurchasesUpdatedListener listener) {
        this.listener = listener;
        return this;
    }

    public BillingClient enablePendingPurchases() {
        return this;
    }

    public BillingClient build() {
        return this;
    }

    public void startConnection(BillingClientStateListener listener) {
        // Setup ends OK at once, on the calling thread, unlike the library, which connects to the
        // Play service and answers later.
        listener.onBillingSetupFinished(DONE);
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        List<SkuDetails> list = new ArrayList<>();
        // Any SKU gets details holding only its productId, where the library returns only products
        // defined for the app, with price and title.
        params.skus.forEach(sku -> list.add(new SkuDetails(new JSONObject(Map.of("productId", sku)).toString())));
        listener.onSkuDetailsResponse(DONE, list);
    }

    /**
     * No purchase screen appears here: the listener is called before this method returns.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        String sku = params.skuDetails.getSku();
        if (store.owned.containsValue(sku)) {
            listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.ITEM_ALREADY_OWNED), null);
        } else if (!store.nextFlowPaid) {
            listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED), null);
        } else {
            store.nextFlowPaid = false;
            String token = UUID.randomUUID().toString();
            // The signature is empty, unlike real purchases, which come signed.
            PurchaseHistoryRecord purchase = new PurchaseHistoryRecord(new JSONObject(Map.of("orderId", "GPA." + store.history.size(), "productId", sku,
                    "purchaseTime", System.currentTimeMillis(), "purchaseToken", token)).toString(), "");
            store.history.put(token, purchase);
            store.owned.put(token, sku);
            listener.onPurchasesUpdated(DONE, List.of(purchase));
        }
        return DONE;
    }

    private BillingResult known(String purchaseToken) {
        return new BillingResult(store.history.containsKey(purchaseToken) ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED);
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        store.owned.remove(params.purchaseToken);
        listener.onConsumeResponse(known(params.purchaseToken), params.purchaseToken);
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        listener.onAcknowledgePurchaseResponse(known(params.purchaseToken));
    }

    public void queryPurchaseHistoryAsync(String skuType, PurchaseHistoryResponseListener listener) {
        // Subscriptions always give an empty history in this stub.
        listener.onPurchaseHistoryResponse(DONE, new ArrayList<>(skuType.equals(SkuType.INAPP) ? store.history.values() : List.of()));
    }
}
