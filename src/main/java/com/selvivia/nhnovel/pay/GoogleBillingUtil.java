/*
 * Wraps one Play Billing client in a process-wide singleton. build creates the client and routes
 * purchase updates to onPurchasesUpdated, startConnection reports setup through the setup
 * listener, and purchaseInApp looks up one in-app product and launches its purchase flow. The
 * listeners are static, so the last caller to set them gets every callback until cleanListener
 * clears them. Consume and acknowledge add the token to the kept list before asking the store, and
 * drop it only when the store answers OK.
 */
package com.selvivia.nhnovel.pay;

import static com.android.billingclient.api.BillingClient.BillingResponseCode.OK;
import static com.android.billingclient.api.BillingClient.SkuType.INAPP;
import static com.android.billingclient.api.BillingClient.SkuType.SUBS;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.selvivia.nhnovel.model.PayBean;
import com.selvivia.nhnovel.utils.ObjectBoxUtils;
import com.selvivia.nhnovel.utils.SystemUtil;

import java.util.Collections;
import java.util.List;

/** A token to consume or acknowledge is kept until the store confirms it, a replayed one already. */
public class GoogleBillingUtil {
    public static long GooglePayStartTime;
    public static boolean REFRESH_PURCHASE;
    private static final GoogleBillingUtil instance = new GoogleBillingUtil();
    /**
     * Static and replaced by each build; build must run before startConnection, purchaseInApp, the
     * consume and acknowledge helpers or the history query.
     */
    private static BillingClient billingClient;
    /**
     * Activity from the latest build, used here only for the googleResult report.
     */
    private static Activity activity;
    private static OnPurchaseFinishedListener onPurchaseFinishedListener;
    private static OnQueryFinishedListener onQueryFinishedListener;
    private static OnStartSetupFinishedListener onStartSetupFinishedListener;

    /**
     * In this class onPurchaseFail always gets a null purchase, and onPurchaseError means the
     * product lookup returned nothing.
     */
    public interface OnPurchaseFinishedListener {
        void onPurchaseSuccess(Purchase purchase);
        void onPurchaseFail(int responseCode, Purchase purchase);
        void onPurchaseError();
    }

    /**
     * This class calls only onQuerySuccess, with INAPP as the id, just before a purchase flow
     * starts.
     */
    public interface OnQueryFinishedListener {
        void onQueryError();
        void onQueryFail(int responseCode);
        void onQuerySuccess(String id, List<SkuDetails> skuDetailsLists);
    }

    /**
     * onSetupError is sent when the billing service disconnects after setup.
     */
    public interface OnStartSetupFinishedListener {
        void onSetupSuccess();
        void onSetupError();
        void onSetupFail(int responseCode);
    }

    /**
     * Answer of queryPurchaseHistoryAsync: onSuccess gets the store's list on OK, onFail covers
     * every other code.
     */
    public interface MyPurchaseHistoryResponseListener {
        void onFail();
        void onSuccess(List<PurchaseHistoryRecord> purchaseHistoryRecordList);
    }

    public static GoogleBillingUtil getInstance() {
        return instance;
    }

    /**
     * Returns this so the setters, build and startConnection can be chained; the stored listener
     * is shared by every caller of getInstance.
     */
    public GoogleBillingUtil setOnPurchaseFinishedListener(OnPurchaseFinishedListener listener) {
        onPurchaseFinishedListener = listener;
        return this;
    }

    public GoogleBillingUtil setOnQueryFinishedListener(OnQueryFinishedListener listener) {
        onQueryFinishedListener = listener;
        return this;
    }

    public GoogleBillingUtil setOnStartSetupFinishedListener(OnStartSetupFinishedListener listener) {
        onStartSetupFinishedListener = listener;
        return this;
    }

    /**
     * Each call builds a fresh client bound to the given activity; enablePendingPurchases lets the
     * client accept purchases that complete later.
     */
    public GoogleBillingUtil build(Activity activity) {
        GoogleBillingUtil.activity = activity;
        billingClient = BillingClient.newBuilder(activity).setListener(this::onPurchasesUpdated).enablePendingPurchases().build();
        return this;
    }

    /**
     * The setup listener must be set first, since both callbacks call it directly.
     */
    public void startConnection() {
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Any non-OK code is passed to onSetupFail unchanged.
                if (billingResult.getResponseCode() == OK) onStartSetupFinishedListener.onSetupSuccess();
                else onStartSetupFinishedListener.onSetupFail(billingResult.getResponseCode());
            }

            @Override
            public void onBillingServiceDisconnected() {
                onStartSetupFinishedListener.onSetupError();
            }
        });
    }

    /**
     * True when a package with the Play services name is installed; its version is not checked.
     */
    public static boolean isGooglePlayServicesAvailable(Context context) {
        return SystemUtil.isCheckGooglePlayServices(context);
    }

    /**
     * Reports clickGoods with the goods id, then queries the store for the single product named by
     * google_id. An empty result goes to onPurchaseError. Otherwise the query listener is told
     * first, then the flow launches for the first detail, and its outcome arrives later through
     * onPurchasesUpdated.
     */
    public void purchaseInApp(Activity activity, PayBean.ItemsBean itemsBean) {
        GooglePayActivity.PayReport(activity, "clickGoods", itemsBean.goods_id);
        SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(Collections.singletonList(itemsBean.google_id)).setType(INAPP).build();
        billingClient.querySkuDetailsAsync(params, (billingResult, list) -> {
            if (list.isEmpty()) {
                onPurchaseFinishedListener.onPurchaseError();
            } else {
                onQueryFinishedListener.onQuerySuccess(INAPP, list);
                billingClient.launchBillingFlow(activity, BillingFlowParams.newBuilder().setSkuDetails(list.get(0)).build());
            }
        });
    }

    private void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        int code = billingResult.getResponseCode();
        // Every outcome is reported with its code, even when no purchase listener is set.
        GooglePayActivity.PayReport(activity, "googleResult", String.valueOf(code));
        if (onPurchaseFinishedListener == null) return;
        // OK with a list calls onPurchaseSuccess once per purchase; every other case, including OK
        // with a null list or a user cancel, calls onPurchaseFail once with the code.
        if (code == OK && purchases != null) {
            for (Purchase purchase : purchases) onPurchaseFinishedListener.onPurchaseSuccess(purchase);
        } else {
            onPurchaseFinishedListener.onPurchaseFail(code, null);
        }
    }

    /**
     * After this call purchase outcomes are still reported, but no listener hears them.
     */
    public static void cleanListener() {
        onPurchaseFinishedListener = null;
        onQueryFinishedListener = null;
        onStartSetupFinishedListener = null;
    }

    /**
     * With isReplay false the token is first kept as a non-subscription entry, so a consume the
     * store never confirms stays on record. A replay of an already kept token skips the add, so
     * the token is not listed twice.
     */
    public static void consumeAsync(String purchaseToken, boolean isReplay) {
        if (!isReplay) ObjectBoxUtils.addPayPurchaseToken(new PayPurchaseToken(purchaseToken, false));
        billingClient.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(purchaseToken).build(), (billingResult, token) -> confirmed(billingResult, token));
    }

    /**
     * Same bookkeeping as consumeAsync, but the entry is marked as a subscription and the store
     * acknowledges the purchase instead of using it up.
     */
    public static void acknowledgePurchase(String purchaseToken, boolean isReplay) {
        if (!isReplay) ObjectBoxUtils.addPayPurchaseToken(new PayPurchaseToken(purchaseToken, true));
        billingClient.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchaseToken).build(), billingResult -> confirmed(billingResult, purchaseToken));
    }

    /**
     * OK removes every kept entry with this token; any other code leaves it kept.
     */
    private static void confirmed(BillingResult billingResult, String purchaseToken) {
        if (billingResult.getResponseCode() == OK) ObjectBoxUtils.removePayPurchaseToken(purchaseToken);
    }

    /**
     * true acknowledges and false consumes; both treat the token as new and add it to the kept
     * list.
     */
    public void ConsumeAsyncAcknowledgePurchase(Purchase purchase, boolean isAcknowledge) {
        if (isAcknowledge) acknowledgePurchase(purchase.getPurchaseToken(), false);
        else consumeAsync(purchase.getPurchaseToken(), false);
    }

    /**
     * true queries subscription history, false in-app history; the list reaches the listener only
     * on OK.
     */
    public void queryPurchaseHistoryAsync(boolean isAcknowledge, MyPurchaseHistoryResponseListener listener) {
        billingClient.queryPurchaseHistoryAsync(isAcknowledge ? SUBS : INAPP, (billingResult, list) -> {
            if (billingResult.getResponseCode() == OK) listener.onSuccess(list);
            else listener.onFail();
        });
    }
}
