/*
 * Answers one yes/no question about the display cutout, choosing the query by release because each
 * one exists only from its own API level.
 */
package com.belvetix.mkw.utils;

import android.app.Activity;
import android.os.Build;
import android.view.WindowInsets;

public class NotchScreenTools {

    /**
     * True when the display has a cutout: from the display on API 29+, from the window insets on
     * API 28 (only once the window is attached). Older releases have no cutout API.
     */
    public static boolean hasNotchScreen(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return activity.getWindowManager().getDefaultDisplay().getCutout() != null;
        }
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
            // getRootWindowInsets is null before attachment, so a call made too early on API 28
            // reports no cutout even on a notched device.
            WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
            return insets != null && insets.getDisplayCutout() != null;
        }
        return false;
    }
}
