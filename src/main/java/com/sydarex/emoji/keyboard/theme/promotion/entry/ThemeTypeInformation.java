/*
 * Plain data holder with public mutable fields and no checks, so any field may stay null.
 */
package com.sydarex.emoji.keyboard.theme.promotion.entry;

/**
 * The theme's type (a ThemeType name) and the package name of each companion app.
 */
public class ThemeTypeInformation {
    public String type;
    public String keyboard;
    public String message;
    public String callerId;
    public String textFun;
}
