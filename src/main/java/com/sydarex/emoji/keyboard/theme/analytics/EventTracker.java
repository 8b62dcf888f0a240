/*
 * Sends analytics events to Android's info log under one fixed tag, so tests can read them back in
 * order.
 */
package com.sydarex.emoji.keyboard.theme.analytics;

import android.content.Context;
import android.util.Log;

/**
 * Records each event name in Android's log under the tag "EventTracker".
 */
public final class EventTracker {
    private static final String TAG = "EventTracker";

    public static void logEvent(Context context, String eventName) {
        Log.i(TAG, eventName);
    }
}
