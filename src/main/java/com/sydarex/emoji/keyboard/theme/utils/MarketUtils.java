/*
 * Opens links, such as store pages, in whatever installed app handles them.
 */
package com.sydarex.emoji.keyboard.theme.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class MarketUtils {

    /**
     * Opens the URL with a view intent. Without an app that handles it, such as a store app, the
     * ActivityNotFoundException is caught.
     */
    public static void openUrl(Context context, String url) {
        // Uri.parse does not validate, so a malformed URL fails only when no activity resolves the
        // intent.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // The failure is only printed, and the caller gets no sign that nothing opened.
            e.printStackTrace();
        }
    }
}
