// Stand-in for AppLog's game event helper (not rebuilt): each event goes to Logcat through AppLog.
package com.bytedance.applog;

import android.util.Log;

public class GameReportHelper {
    public static void onEventRegister(String method, boolean success) {
        Log.d(AppLog.TAG, "event register method=" + method + " success=" + success);
    }

    public static void onEventPurchase(String contentType, String contentName, String contentId, int contentNum,
                                       String paymentChannel, String currency, boolean success, int currencyAmount) {
        Log.d(AppLog.TAG, "event purchase " + contentType + " " + contentName + " " + contentId + " channel=" + paymentChannel);
    }
}
