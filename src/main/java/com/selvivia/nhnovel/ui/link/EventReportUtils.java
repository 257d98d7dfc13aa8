package com.selvivia.nhnovel.ui.link;

import android.app.Activity;
import android.util.Log;

import java.util.Map;

/** The attribution service is not part of this program: events are logged. */
public class EventReportUtils {
    public static void EventReport(Activity activity, String event, Map<String, Object> params) {
        Log.i("EventReport", event + " " + params);
    }
}
