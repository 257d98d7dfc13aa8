/*
 * Reports a finished store purchase to /pay/google-pay with the item's goods_id, the first product
 * id, the purchase token and the raw purchase JSON. On a 200 answer it starts consuming the token,
 * then passes the answer's msg to the caller as a success. Any other outcome passes the error text
 * back as a failure and leaves the token unconsumed.
 */
package com.selvivia.nhnovel.pay;

import android.app.Activity;

import com.android.billingclient.api.Purchase;
import com.google.gson.JsonParser;
import com.selvivia.nhnovel.model.PayBean;
import com.selvivia.nhnovel.net.HttpUtils;
import com.selvivia.nhnovel.net.ReaderParams;

public class GoPay {
    public interface UpPay {
        void payResult(String msg, boolean isSuccess);
    }

    public static void httpPayOrder(Activity activity, Purchase purchase, PayBean.ItemsBean itemsBean, UpPay upPay) {
        ReaderParams params = new ReaderParams(activity);
        params.putExtraParams("goods_id", itemsBean.goods_id);
        // Only the first product id is sent, so a purchase covering several products reports just
        // one of them.
        params.putExtraParams("productId", purchase.getSkus().get(0));
        params.putExtraParams("purchaseToken", purchase.getPurchaseToken());
        params.putExtraParams("pay_json", purchase.getOriginalJson());
        HttpUtils.getInstance().sendRequestRequestParams(activity, "/pay/google-pay",
                params.generateParamsJson(), new HttpUtils.ResponseListener() {
                    @Override
                    public void onResponse(String s) {
                        // Consuming with isReplay false first adds the token to the kept list; it
                        // leaves that list only when the store answers OK, so an unconfirmed
                        // consume stays on record.
                        GoogleBillingUtil.consumeAsync(purchase.getPurchaseToken(), false);
                        // The success text is the msg field of the 200 body, which must be a JSON
                        // object holding a string msg.
                        upPay.payResult(JsonParser.parseString(s).getAsJsonObject().get("msg").getAsString(), true);
                    }

                    @Override
                    public void onErrorResponse(String s) {
                        // s is the server's error body, or an exception message if the request
                        // failed.
                        upPay.payResult(s, false);
                    }
                });
    }
}
