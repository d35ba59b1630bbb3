/*
 * Reports whether an overlay window may be drawn, and returns true below Android M without
 * checking.
 */
package com.torvitra.chatlib.utils

import android.os.Build
import android.provider.Settings
import com.torvitra.chatlib.TorviTraChatSdk

fun canShowVideoPlayWindow() =
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
        true
    else Settings.canDrawOverlays(TorviTraChatSdk.mApplication)
