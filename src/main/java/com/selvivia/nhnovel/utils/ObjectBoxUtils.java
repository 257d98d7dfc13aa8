/*
 * Keeps the unconfirmed purchase tokens as one JSON array in preferences under pay_purchase_token.
 * Each add or remove reads the whole list, changes it and writes it back. init must have stored
 * the context before any of these calls.
 */
package com.selvivia.nhnovel.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selvivia.nhnovel.pay.PayPurchaseToken;

import java.util.List;

public class ObjectBoxUtils {
    private static Context context;
    private static final Gson gson = new Gson();

    public static void init(Context context) {
        ObjectBoxUtils.context = context;
    }

    /**
     * With nothing stored, the default "[]" parses to an empty list; each read builds a fresh
     * list, so a change only lasts once it is saved.
     */
    public static List<PayPurchaseToken> getPayPurchaseTokenList() {
        return gson.fromJson(ShareUtils.getString(context, "pay_purchase_token", "[]"),
                new TypeToken<List<PayPurchaseToken>>() {}.getType());
    }

    public static void addPayPurchaseToken(PayPurchaseToken token) {
        List<PayPurchaseToken> list = getPayPurchaseTokenList();
        list.add(token);
        save(list);
    }

    public static void removePayPurchaseToken(String purchaseToken) {
        List<PayPurchaseToken> list = getPayPurchaseTokenList();
        // Removes every entry with that token, so duplicates go together; a token that is not
        // present only causes a rewrite.
        list.removeIf(token -> token.purchaseToken.equals(purchaseToken));
        save(list);
    }

    private static void save(List<PayPurchaseToken> list) {
        ShareUtils.putString(context, "pay_purchase_token", gson.toJson(list));
    }
}
