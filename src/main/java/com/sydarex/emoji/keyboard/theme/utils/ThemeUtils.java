/*
 * Answers two questions on the device's state: whether a companion package is installed, and
 * whether ads are switched off in the default preferences.
 */
package com.sydarex.emoji.keyboard.theme.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

public final class ThemeUtils {

    /**
     * Whether the package manager knows the package.
     */
    public static boolean isAppInstalled(Context context, String pkgName) {
        try {
            // Flags 0 asks for basic info only. The call is made just for the
            // NameNotFoundException it throws when the package is absent.
            context.getPackageManager().getPackageInfo(pkgName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Ads are on unless pref_ad_disabled is true in the default SharedPreferences.
     */
    public static boolean isAdDisabled(Context context) {
        // A missing key counts as false, so ads stay on for a fresh install until something writes
        // true.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_ad_disabled", false);
    }
}
