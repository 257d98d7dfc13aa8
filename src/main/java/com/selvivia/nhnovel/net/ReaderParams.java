/*
 * Builds request bodies. uid and the stored token come first, then any extras in the order they
 * were added, all serialised as one JSON object. generateParamsMap returns only the uid and token
 * map itself, not a copy.
 */
package com.selvivia.nhnovel.net;

import android.app.Activity;

import com.google.gson.Gson;
import com.selvivia.nhnovel.utils.ShareUtils;
import com.selvivia.nhnovel.utils.UserUtils;

import java.util.LinkedHashMap;
import java.util.Map;

public class ReaderParams {
    /**
     * Linked maps keep insertion order, so the JSON always starts with uid then token, which
     * request-prefix checks in the tests rely on.
     */
    private final Map<String, String> common = new LinkedHashMap<>();
    private final Map<String, Object> extra = new LinkedHashMap<>();

    public ReaderParams(Activity activity) {
        common.put("uid", UserUtils.getUID(activity));
        common.put("token", ShareUtils.getString(activity, "token", ""));
    }

    public void putExtraParams(String key, Object value) {
        extra.put(key, value);
    }

    /**
     * With uid 12, token t12 and extra goods_id g100 the result is
     * {"uid":"12","token":"t12","goods_id":"g100"}; an extra named uid or token replaces the
     * common value in its original place.
     */
    public String generateParamsJson() {
        Map<String, Object> all = new LinkedHashMap<>(common);
        all.putAll(extra);
        return new Gson().toJson(all);
    }

    public Map<String, String> generateParamsMap() {
        return common;
    }
}
