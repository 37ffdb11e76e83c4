/*
 * Plain stand-in for the Baidu Mobile Stats SDK (an analytics service, not served here): the
 * members the app calls, recording nothing.
 */
package com.baidu.mobstat;

import android.content.Context;
import android.view.View;

import java.util.Map;

public final class StatService {
    private StatService() {
    }

    public static void setLogSenderDelayed(int seconds) {
    }

    public static void autoTrace(Context context) {
    }

    public static void setAuthorizedState(Context context, boolean authorized) {
    }

    public static void start(Context context) {
    }

    /**
     * Empty in this stub, like every method here; the Baidu SDK records the custom event and later
     * uploads it.
     */
    public static void onEvent(Context context, String eventId, String label, int acc, Map<String, String> attributes) {
    }

    public static void onResume(Object page) {
    }

    public static void onPause(Object page) {
    }

    public static void onPageStart(Context context, String pageName) {
    }

    public static void onPageEnd(Context context, String pageName) {
    }

    public static void setListName(View view, String name) {
    }

    public static void setContentTitle(View view, String title) {
    }
}
