/*
 * Holds shared constants. A theme's type string, such as "CKM", is meant to name one ThemeType
 * value.
 */
package com.sydarex.emoji.keyboard.theme.common;

public final class Constants {

    /**
     * Which companion apps a theme targets, one letter an app in priority order: K keyboard,
     * M message, C caller id, T textfun.
     */
    public enum ThemeType {
        K, M, C, KM, KC, MK, MC, CK, CM, KCM, KMC, MKC, MCK, T, KT, MT, KMT, KMCT, CKM, CMK, CT
    }
}
