/*
 * Base screen for buying coins, VIP plans or month cards. Subclasses fill payListBeanList, items
 * and palChannelBeanList. The user's picks end up in itemsBean (via clickItem or getNewData) and
 * palChannelBean (via clickItemChannel), and payGood reads both to start either Google Play
 * billing or a web gateway page. Billing callbacks report the order to the server, log analytics
 * events and show a cancel dialog on failure. After the billing connection is set up, purchase
 * history is restored and sent to the server. Subclasses must assign MethodRecyclerView before
 * initView and monthCardBean before initInfo, and must call initPlay before any billing or history
 * call.
 */
package com.selvivia.nhnovel.pay;

import static com.android.billingclient.api.BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.SkuDetails;
import com.lihang.ShadowLayout;
import com.selvivia.nhnovel.R;
import com.selvivia.nhnovel.base.BaseActivity;
import com.selvivia.nhnovel.constant.Constant;
import com.selvivia.nhnovel.eventbus.RefreshMine;
import com.selvivia.nhnovel.eventbus.RefreshMineCoins;
import com.selvivia.nhnovel.model.MonthCardBean;
import com.selvivia.nhnovel.model.PayBean;
import com.selvivia.nhnovel.model.UserCancelPayModel;
import com.selvivia.nhnovel.net.HttpUtils;
import com.selvivia.nhnovel.net.ReaderParams;
import com.selvivia.nhnovel.ui.activity.MonthCardInfoActivity;
import com.selvivia.nhnovel.ui.activity.RechargeActivity;
import com.selvivia.nhnovel.ui.activity.VipRechargeActivity;
import com.selvivia.nhnovel.ui.activity.WebViewActivity;
import com.selvivia.nhnovel.ui.adapter.RechargeChannelAdapter;
import com.selvivia.nhnovel.ui.adapter.RechargeGoldAdapter;
import com.selvivia.nhnovel.ui.adapter.RechargeVipAdapter;
import com.selvivia.nhnovel.ui.dialog.UserCancelPayDialog;
import com.selvivia.nhnovel.ui.dialog.WaitDialogUtils;
import com.selvivia.nhnovel.ui.link.EventReportUtils;
import com.selvivia.nhnovel.ui.utils.LoginUtils;
import com.selvivia.nhnovel.ui.utils.MyToast;
import com.selvivia.nhnovel.ui.utils.TextStyleUtils;
import com.selvivia.nhnovel.ui.view.SizeAnimationTextView;
import com.selvivia.nhnovel.utils.InternetUtils;
import com.selvivia.nhnovel.utils.LanguageUtil;
import com.selvivia.nhnovel.utils.ObjectBoxUtils;
import com.selvivia.nhnovel.utils.ShareUtils;
import com.selvivia.nhnovel.utils.SystemUtil;
import com.selvivia.nhnovel.utils.UserUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class GooglePayActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    public TextView activity_pay_tv;
    protected ShadowLayout bottomLayout;
    public RechargeGoldAdapter rechargeGoldAdapter;
    public RechargeVipAdapter rechargeVipAdapter;
    protected List<PayBean.ItemsBean> items;
    public List<PayBean.ItemsBean> payListBeanList;
    public String dataResultString;
    public TextView pay_recharge_tv;
    public List<PayBean.ItemsBean.PalChannelBean> palChannelBeanList;
    public RechargeChannelAdapter rechargeChannelAdapter;
    public PayBean.ItemsBean itemsBean;
    public PayBean.ItemsBean.PalChannelBean palChannelBean;
    /**
     * isdown is read from the launching intent and marks entry from a download flow; isVipPage
     * makes item lookups use rechargeVipAdapter instead of rechargeGoldAdapter.
     */
    public boolean isdown,isVipPage;
    public GoogleBillingUtil googleBillingUtil = null;
    public MyOnPurchaseFinishedListener mOnPurchaseFinishedListener;
    public MyOnQueryFinishedListener mOnQueryFinishedListener;
    public MyOnStartSetupFinishedListener mOnStartSetupFinishedListener;
    public long novel_id;
    public int novel_type;
    public boolean isMain;
    public RecyclerView MethodRecyclerView;
    /**
     * Set while a Google order is being reported to the server, so a repeated success callback
     * does not post the same order twice.
     */
    private boolean startHttp;

    /**
     * Has to be assigned before initInfo runs, because initInfo reads it without a null check.
     */
    protected MonthCardBean monthCardBean;

    /**
     * The three billing listeners are created here so initPlay can hand the same instances to the
     * billing builder.
     */
    public GooglePayActivity() {
        mOnPurchaseFinishedListener = new MyOnPurchaseFinishedListener();
        this.mOnQueryFinishedListener = new MyOnQueryFinishedListener();
        mOnStartSetupFinishedListener = new MyOnStartSetupFinishedListener();
    }




    @Override
    public void initView() {
        // Registration lets RefreshPay receive RefreshMine events; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        initListAdapter();
        loadCancelPopup();
        initParams();
        Constant.initOneLine(activity, null, 0);
    }
    /**
     * Source code is 3 for a download entry, 2 when a novel id was passed and 1 otherwise. For
     * example, isdown false with novel_id 42 gives 2.
     */
    public void initParams() {
        novel_type = intent.getIntExtra("novel_type", 0);
        novel_id = intent.getLongExtra("novel_id", 0);
        isdown = intent.getBooleanExtra("isdown", false);
        Map<String, Object> params = new HashMap<>();
        params.put("novel_type", novel_type);
        params.put("novel_id", novel_id);
        params.put("source", isdown ? 3 : (novel_id != 0 ? 2 : 1));
        // Any activity other than RechargeActivity is reported as product type 2 here, while
        // payEvent distinguishes three types.
        params.put("product_type", activity instanceof RechargeActivity ? 1 : 2);
        EventReportUtils.EventReport(activity, "open_recharge", params);
    }

    /**
     * MethodRecyclerView is used without a null check, so it must already be bound when this runs.
     */
    public void initListAdapter() {
        payListBeanList = new ArrayList<>();
        palChannelBeanList = new ArrayList<>();
        activity_pay_tv = findViewById(R.id.activity_pay_tv);
        pay_recharge_tv = findViewById(R.id.pay_recharge_tv);
        bottomLayout = findViewById(R.id.activity_recharge_botton_layout);
        activity_pay_tv.setText(LanguageUtil.getString(activity, R.string.BaoyueActivity_now_pay));
        activity_pay_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is re-read from the adapter first, so payGood uses the highlighted
                // item even if the list was reloaded since the last click.
                getNewData();
                payGood();

            }
        });
        MethodRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        rechargeChannelAdapter = new RechargeChannelAdapter(palChannelBeanList, activity);
        MethodRecyclerView.setAdapter(rechargeChannelAdapter);
        rechargeChannelAdapter.setOnRechargeClick((position) -> clickItemChannel(position));
    }

    /**
     * A stale position is clamped to the first entry. For example, oldPosition 5 with 3 items
     * selects item 0. Screens that are neither VIP nor RechargeActivity keep whatever itemsBean
     * clickItem set.
     */
    private void getNewData() {
        if (isVipPage) {
            if (rechargeVipAdapter.oldPosition >= payListBeanList.size()){
                rechargeVipAdapter.oldPosition = 0;
            }
            itemsBean = payListBeanList.get(rechargeVipAdapter.oldPosition);
        } else if (this instanceof RechargeActivity) {
            if (rechargeGoldAdapter.oldPosition >= payListBeanList.size()) {
                rechargeGoldAdapter.oldPosition = 0;
            }
            itemsBean = payListBeanList.get(rechargeGoldAdapter.oldPosition);
        }

    }

    @Override
    public void initInfo(String s) {
        // The channel list and bottom bar are only made visible when the month card data enables
        // third-party payment; otherwise they keep their layout visibility.
        if (monthCardBean.getThirdOn()==1){
            bottomLayout.setVisibility(View.VISIBLE);
            MethodRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    public void initPlay() {
        // Builds the shared billing helper and starts connecting. A successful connection triggers
        // MyOnStartSetupFinishedListener.onSetupSuccess, which restores purchase history.
        googleBillingUtil = GoogleBillingUtil.getInstance()
                .setOnPurchaseFinishedListener(mOnPurchaseFinishedListener)
                .setOnQueryFinishedListener(mOnQueryFinishedListener)
                .setOnStartSetupFinishedListener(mOnStartSetupFinishedListener)
                .build(activity);
        googleBillingUtil.startConnection();
    }

    /**
     * Needs a logged-in user, a chosen item and a chosen channel; without any of these it returns
     * silently. Pay type 1 goes to Google billing and types 2 and 4 go to the web gateway. Both
     * events after the switch are still sent for any other type, even though no payment starts.
     */
    public void payGood() {
        if (!LoginUtils.goToLogin(activity)) return;
        if (itemsBean == null) {
            return;
        }
        if (palChannelBean == null) {
            return;
        }
        switch (palChannelBean.getPay_type()) {
            case 1: //谷歌支付
                payGood(itemsBean);
                break;
            case 2://web
            case 4:
                webPay(itemsBean.goods_id);
                break;

        }
        payEvent("action_recharge", null);
        PayClick(itemsBean.goods_id);

    }

    /**
     * An empty or null gateway does nothing. Otherwise goods_id is joined with "?" or "&"
     * depending on whether the gateway already has a query, and then each common request parameter
     * is appended. For example, gateway "g?a=1" with goods 7 becomes
     * "g?a=1&goods_id=7&key=value...".
     */
    public void webPay(String goods_id) {
        if (palChannelBean.getGateway() != null && !TextUtils.isEmpty(palChannelBean.getGateway())) {
            Intent intent = new Intent();
            intent.setClass(activity, WebViewActivity.class);
            intent.putExtra("title", palChannelBean.getTitle());
            StringBuilder url = new StringBuilder(palChannelBean.getGateway());
            if (palChannelBean.getGateway().contains("?")) {
                url.append("&goods_id=");
                url.append(goods_id);
            } else {
                url.append("?goods_id=");
                url.append(goods_id);
            }
            Map<String, String> map = new ReaderParams(activity).generateParamsMap();
            if (map != null && !map.isEmpty()) {
                for (String str : map.keySet()) {
                    url.append("&");
                    url.append(str);
                    url.append("=");
                    url.append(map.get(str));
                }
            }
            intent.putExtra("url", url.toString());
            // Only pay type 2 asks WebViewActivity to open the page in another browser; type 4
            // stays in the web view.
            if (palChannelBean.getPay_type() == 2) {
               intent.putExtra("is_otherBrowser",true);
            }
                intent.putExtra("pay_gateway",palChannelBean.getPay_type())
                        .putExtra("isdown",isdown)
                        .putExtra("novel_id",novel_id)
                        .putExtra("novel_type",novel_type);

            startActivity(intent);
        }
    }

    /**
     * Shows the same payment-error toast when Play services are missing or when the item lacks
     * goods_id, google_id or fat price.
     */
    public void payGood(PayBean.ItemsBean itemsBean) {
        if (GoogleBillingUtil.isGooglePlayServicesAvailable(activity)) {
            if (itemsBean == null ||
                    TextUtils.isEmpty(itemsBean.goods_id) ||
                    TextUtils.isEmpty(itemsBean.google_id) ||
                    TextUtils.isEmpty(itemsBean.getFat_price())) {
                MyToast.ToastError(activity, LanguageUtil.getString(activity, R.string.PayActivity_zhifucuowu));
                return;
            } else {
                startPurchase(itemsBean);
            }
        } else {
            MyToast.ToastError(activity, LanguageUtil.getString(activity, R.string.PayActivity_zhifucuowu));
        }
    }

    /**
     * The wait dialog shown here is dismissed later by a billing callback, or by the error branch
     * below. Items that are not limited go straight to billing; limited items are first checked by
     * the server.
     */
    public void startPurchase(PayBean.ItemsBean itemsBean) {
        WaitDialogUtils.showDialog(activity,1);
        if (!itemsBean.is_limit) {
            googleBillingUtil.purchaseInApp(activity, itemsBean);
            return;
        }
        ReaderParams params = new ReaderParams(activity);
        params.putExtraParams("goods_id", itemsBean.goods_id);
        HttpUtils.getInstance().sendRequestRequestParams(activity,
                "/pay/limit-check", params.generateParamsJson(),
                new HttpUtils.ResponseListener() {
                    @Override
                    public void onResponse(String s) {
                        // Each approved limited purchase appends "@uid#goods_id" to the stored
                        // string. For example, "" becomes "@12#g1", and a second one makes
                        // "@12#g1@12#g2".
                        String str = ShareUtils.getString(activity, "is_limit", "");
                        str += "@" + UserUtils.getUID(activity) + "#" + itemsBean.goods_id;
                        ShareUtils.putString(activity, "is_limit", str);
                        googleBillingUtil.purchaseInApp(activity, itemsBean);
                    }

                    @Override
                    public void onErrorResponse(String s) {
                        WaitDialogUtils.dismissDialog();

                    }
                });

    }
    /**
     * Sent with no listener, so the server answer and any failure are ignored.
     */
    private void PayClick(String goods_id) {
        ReaderParams params = new ReaderParams(activity);
        params.putExtraParams("goods_id", goods_id);
        HttpUtils.getInstance().sendRequestRequestParams(activity,
                "/pay/click",
                params.generateParamsJson(), null);
    }
    /**
     * "clickGoods" resets the shared start time. Every later report then carries both its own
     * trigger time and the start of the current purchase attempt.
     */
    public static void PayReport(Activity activity, String action, String content) {
        ReaderParams params = new ReaderParams(activity);
        long time = System.currentTimeMillis();
        if (action.equals("clickGoods")) {
            GoogleBillingUtil.GooglePayStartTime = time;
        }
        params.putExtraParams("action", action);
        params.putExtraParams("trigger_time", time);
        params.putExtraParams("start_time", GoogleBillingUtil.GooglePayStartTime);
        params.putExtraParams("content", content);
        HttpUtils.getInstance().sendRequestRequestParams(activity,
                "/report/pay", params.generateParamsJson(), null);
    }

    /**
     * Reads itemsBean and palChannelBean, so both must be set before this is called. getPrice must
     * hold numeric text because Double.parseDouble throws otherwise.
     */
    public void payEvent(String event,Purchase purchase){
        Map<String, Object> params = new HashMap<>();
        params.put("novel_type", novel_type);
        params.put("novel_id", novel_id);
        params.put("source", isdown ? 3 : (novel_id != 0 ? 2 : 1));
        if(activity instanceof RechargeActivity){
            params.put("product_type", 1);
        }else if(activity instanceof VipRechargeActivity){
            params.put("product_type", 2);
        }else {
            params.put("product_type", 3);
        }
        params.put("product_id", itemsBean.google_id);
        // Google billing (pay type 1) is reported as gateway 2, so it shares a code with web pay
        // type 2; other types pass through unchanged.
        params.put("pay_gateway", palChannelBean.getPay_type()==1?2: palChannelBean.getPay_type());
        params.put("price", Double.parseDouble(itemsBean.getPrice()));
        if (purchase != null) {
            params.put("CONTENT_ID", purchase.getOrderId());
            params.put("CONTENT", purchase.getOriginalJson());

        }
        EventReportUtils.EventReport(activity, event, params);
    }

    /**
     * The model is cached for the cancel dialog. If the request fails it stays null, and
     * onPurchaseFailed then shows no dialog.
     */
    protected void loadCancelPopup() {
        HttpUtils.getInstance().sendRequestRequestParams(activity,
                "/pay/cancel-popup", new ReaderParams(activity).generateParamsJson(),
                new HttpUtils.ResponseListener() {
                    @Override
                    public void onResponse(String s) {
                        userCancelPayModel = gson.fromJson(s, UserCancelPayModel.class);
                    }

                    @Override
                    public void onErrorResponse(String s) {

                    }
                });
    }

    private UserCancelPayDialog userCancelPayDialog;
    private UserCancelPayModel userCancelPayModel;


    /**
     * Billing callbacks may arrive off the main thread, so the dialog work is posted to the UI
     * thread. A finishing or destroyed activity is ignored.
     */
    protected void onPurchaseFailed(int responseCode, Purchase purchase) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WaitDialogUtils.dismissDialog();
                // An already-owned item means an earlier purchase was not consumed, so a silent
                // history query consumes it. No cancel dialog is shown for this code.
                if (responseCode == ITEM_ALREADY_OWNED) {
                    queryPurchaseHistoryAsync(false, false);
                }
                if (userCancelPayModel == null || itemsBean == null) {
                    return;
                }
                if (responseCode == ITEM_ALREADY_OWNED) {
                    return;
                }
                userCancelPayDialog = new UserCancelPayDialog(responseCode, activity, userCancelPayModel, purchase, itemsBean);
                userCancelPayDialog.setAnimationStyle(R.style.AnimBottom);
                userCancelPayDialog.showAtLocation(new View(activity), Gravity.BOTTOM, 0, 0);
            }
        });
    }


    /**
     * The back key is swallowed while the cancel dialog is up, so the user must answer it.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (userCancelPayDialog != null && userCancelPayDialog.isShowing()) {
                return true;
            }

        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While the cancel dialog is showing, every touch on the activity window is dropped.
        if (userCancelPayDialog != null && userCancelPayDialog.isShowing()) {
            return false;
        } else {
            return super.dispatchTouchEvent(ev);
        }

    }

    @Override
    public void onBackPressed() {
        // Listeners are detached from the shared billing helper so later callbacks do not reach
        // this finishing screen.
        GoogleBillingUtil.cleanListener();
        super.onBackPressed();
    }


    private class MyOnPurchaseFinishedListener implements GoogleBillingUtil.OnPurchaseFinishedListener {
        @Override
        public void onPurchaseSuccess(final Purchase purchase) {
            // A null purchase, a missing item or an order already in flight only closes the wait
            // dialog.
            if (purchase != null && !startHttp && itemsBean != null) {
                startHttp = true;
                GoPay.httpPayOrder(activity, purchase, itemsBean, new GoPay.UpPay() {
                    @Override
                    public void payResult(String msg, boolean isSuccess) {
                        startHttp = false;
                        WaitDialogUtils.dismissDialog();
                        if (isSuccess) {
                            payEvent("writeoff_successed",purchase);
                            MyToast.ToastSuccess(activity, msg);
                        } else {
                            // A server rejection reuses the failure path with code 500, which
                            // shows the cancel dialog when its model is loaded.
                            onPurchaseFailed(500, purchase);
                            payEvent("recharge_failed",purchase);
                            MyToast.ToastError(activity, msg);
                        }
                    }
                });
                // This event is logged as soon as the order request is sent, before the server
                // answers.
                payEvent("recharge_succeeded",purchase);

            } else {
                WaitDialogUtils.dismissDialog();
            }
        }

        @Override
        public void onPurchaseFail(int responseCode, Purchase purchase) {
            onPurchaseFailed(responseCode, purchase);
            payEvent("recharge_failed",purchase);
        }

        @Override
        public void onPurchaseError() {
            WaitDialogUtils.dismissDialog();
        }
    }


    private class MyOnQueryFinishedListener implements GoogleBillingUtil.OnQueryFinishedListener {
        @Override
        public void onQueryError() {
        }

        @Override
        public void onQueryFail(int responseCode) {
        }

        @Override
        public void onQuerySuccess(String id, List<SkuDetails> skuDetailsLists) {
        }
    }

    /**
     * 谷歌服务连接回调
     */
    private class MyOnStartSetupFinishedListener implements GoogleBillingUtil.OnStartSetupFinishedListener {
        /**
         * Pending tokens stored in ObjectBox are retried on every connection: one-time items are
         * consumed and subscriptions are acknowledged. The boolean flag is passed through to the
         * helper.
         */
        @Override
        public void onSetupSuccess() {
            queryPurchaseHistoryAsync(false, false);
            List<PayPurchaseToken> payPurchaseToken = ObjectBoxUtils.getPayPurchaseTokenList();
            if (!payPurchaseToken.isEmpty()) {
                for (PayPurchaseToken bean : payPurchaseToken) {
                    if (!bean.isSubscription) {
                        GoogleBillingUtil.consumeAsync(bean.purchaseToken, true);
                    } else {
                        GoogleBillingUtil.acknowledgePurchase(bean.purchaseToken, true);
                    }
                }
            }
        }

        @Override
        public void onSetupError() {

        }

        @Override
        public void onSetupFail(int responseCode) {
        }
    }

    private boolean isRestore = false;

    /**
     * 查询历史记录并保存
     */
    public void queryPurchaseHistoryAsync(boolean isAcknowledge, boolean isTips) {

        // isTips marks a restore the user asked for. Only then does it prompt for login, show the
        // error toast and show a wait dialog. Otherwise the method returns silently when offline,
        // logged out, or when billing is unavailable.
        if (!InternetUtils.isConnected(activity)) return;
        if (isTips) {
            if (!LoginUtils.goToLogin(activity)) return;
        }
        if (!UserUtils.isLogin(activity)) return;
        if (!SystemUtil.isCheckGooglePlayServices(this) || googleBillingUtil == null) {
            isRestore = false;
            if (isTips)
                MyToast.ToastError(activity, LanguageUtil.getString(activity, R.string.app_google_login_error));
            return;
        }
        if (isTips) {
            WaitDialogUtils.showDialog(activity,1);
        }
        queryPurchaseHistory(isAcknowledge, isTips);

    }

    private int queryCount = 0;
    private boolean hasHisOrder = false;

    /**
     * Callbacks can run off the main thread, which is why setTips is called with onUiThread false.
     */
    private void queryPurchaseHistory(boolean isAcknowledge, boolean isTips) {
        googleBillingUtil.queryPurchaseHistoryAsync(isAcknowledge, new GoogleBillingUtil.MyPurchaseHistoryResponseListener() {
            @Override
            public void onFail() {
                isRestore = false;
                setTips(false, isTips);
            }

            @Override
            public void onSuccess(List<PurchaseHistoryRecord> purchaseHistoryRecordList) {
                isRestore = false;
                // An empty history shows the "nothing to restore" tip and clears the global
                // refresh flag.
                if (purchaseHistoryRecordList == null || purchaseHistoryRecordList.isEmpty()) {
                    //------没有查到历史记录
                    setTips(false, isTips);
                    GoogleBillingUtil.REFRESH_PURCHASE = false;
                    return;
                }
                JSONArray datas = new JSONArray();
                for (PurchaseHistoryRecord bean : purchaseHistoryRecordList) {
                    try {
                        Purchase purchase = new Purchase(bean.getOriginalJson(), bean.getSignature());
                        String pay_time = "";
                        try {
                            // If formatting fails, pay_time stays empty and the record is still
                            // sent.
                            pay_time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(purchase.getPurchaseTime()));
                        } catch (Exception ignored) {
                        }
                        JSONObject data = new JSONObject();
                        data.put("pay_time", pay_time);
                        // Only the first SKU of each record is reported.
                        data.put("productId", bean.getSkus().get(0));
                        data.put("pay_json", purchase.getOriginalJson());
                        data.put("productToken", purchase.getPurchaseToken());
                        datas.put(data);
                        // Each record found is consumed or acknowledged here, before the whole
                        // batch is sent to the server.
                        googleBillingUtil.ConsumeAsyncAcknowledgePurchase(purchase, isAcknowledge);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                purchaseHistoryRecordAll(isTips, datas.toString());
                WaitDialogUtils.dismissDialog();
            }
        });
    }

    //订阅更新接口
    private void purchaseHistoryRecordAll(boolean isTips, String json) {
        //发消息到服务器刷新
        if (TextUtils.isEmpty(json)) return;
        // need_retry other than 1 clears the global refresh flag. need_refresh 1 posts RefreshMine
        // and RefreshMineCoins, which also makes this screen reload through RefreshPay; any other
        // value shows the "nothing to restore" tip. Unparseable replies are ignored.
        ReaderParams params = new ReaderParams(activity);
        params.putExtraParams("receipts", json);
        HttpUtils.getInstance().sendRequestRequestParams(activity,
                "/pay/google-pay-renew",
                params.generateParamsJson(),
                new HttpUtils.ResponseListener() {
                    @Override
                    public void onResponse(String s) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            int isRefresh = jsonObject.getInt("need_refresh");
                            int needRetry = jsonObject.getInt("need_retry");
                            if (needRetry != 1) {
                                GoogleBillingUtil.REFRESH_PURCHASE = false;
                            }
                            if (isRefresh == 1) {
                                EventBus.getDefault().post(new RefreshMine(1));
                                EventBus.getDefault().post(new RefreshMineCoins());
                            } else {
                                setTips(false, isTips);
                            }

                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onErrorResponse(String s) {
                        setTips(false, isTips);

                    }
                });
    }

    /**
     * The dialog is closed even when the activity is finishing. onUiThread true shows the toast directly,
     * while false posts it through runOnUiThread. Both show the same text.
     */
    public void setTips(boolean onUiThread, boolean isTips) {
        WaitDialogUtils.dismissDialog();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) return;
        if (isTips) {
            if (onUiThread) {
                MyToast.ToastError(activity, LanguageUtil.getString(activity, R.string.Recharge_no_restore_list));
            } else {
                activity.runOnUiThread(() -> MyToast.ToastError(activity, LanguageUtil.getString(activity, R.string.Recharge_no_restore_list)));
            }
        }
    }


    /**
     * Channels work as single choice: every flag is cleared before the picked one is set. An empty
     * list ignores the click.
     */
    public void clickItemChannel(int position) {
        if (palChannelBeanList == null || palChannelBeanList.isEmpty()) return;
        for (PayBean.ItemsBean.PalChannelBean bean : palChannelBeanList) {
            bean.choose = false;
        }
        palChannelBean = palChannelBeanList.get(position);
        palChannelBean.choose = true;
        rechargeChannelAdapter.notifyDataSetChanged();

    }


    public void clickItem(int position, int type) {
        // Type 1 takes the item at the adapter's oldPosition rather than the position argument,
        // resetting to 0 when the position is out of range. Types 2 and 3 take items[position] and
        // keep the previous item when it is out of range. Type 0 keeps the current itemsBean.
        if (type == 1) {
            if (position >= payListBeanList.size()){
                if(isVipPage){
                    rechargeVipAdapter.oldPosition=0;
                }else {
                    rechargeGoldAdapter.oldPosition = 0;
                }
            }

            itemsBean = payListBeanList.get(isVipPage ? rechargeVipAdapter.oldPosition : rechargeGoldAdapter.oldPosition);
        } else if (type == 2 || type == 3) {
            if (position < items.size()) {
                itemsBean = items.get(position);
            }
        }
        itemsBean.novel_id = novel_id;
        itemsBean.novel_type = novel_type;
        // Types 1 and 3 only refresh the price label; types 0 and 2 start payment right away.
        // MonthCardInfoActivity shows getPrice and the others show fat price. The first character
        // of the formatted text is drawn at 70% size.
        if (type != 0 && type != 2) {
            new TextStyleUtils(activity, SizeAnimationTextView.set$(this instanceof MonthCardInfoActivity ? itemsBean.getPrice() : itemsBean.getFat_price()), pay_recharge_tv)
                    .setRelativeSizeSpan(0.7f, 0, 1).setSpanner();
        } else {
            payGood();
        }
    }
    @Override
    protected void onRestart() {
        super.onRestart();
        // Data is reloaded when the user returns, for example after a web payment, except on
        // screens marked isMain.
        if (!isMain){
            initData();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void RefreshPay(RefreshMine mine) {
        // Posted after a restore or refresh; ignored once the activity is going away.
        if(activity==null||activity.isFinishing()||activity.isDestroyed())return;
        if (!isMain){
            initData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in initView; the wait dialog is closed so it does not outlive
        // the screen.
        EventBus.getDefault().unregister(this);
        WaitDialogUtils.dismissDialog();
    }

    @Override
    public int initContentView() {
        return 0;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
}
