/*
 * Runnable that acts only while the activity is alive. It refreshes configuration, dismisses any
 * music player dialog held on TorviTraChatSdk, and shows a new one in its place. Exceptions thrown
 * inside the try are printed rather than passed on.
 */
package com.torvitra.chatlib

import android.app.Activity
import com.torvitra.chatlib.ui.dialog.MusicPlayerDialog
import com.torvitra.chatlib.utils.AppUtils
import com.torvitra.chatlib.utils.isActivityAlive

internal class ShowMusicPlayerDialogRunnable(
    private val activity: Activity,
) : Runnable {
    override fun run() {
        if (activity.isActivityAlive()) {
            try {
                TorviTraChatSdk.mApplication?.let { AppUtils.updateConfiguration(it) }
                AppUtils.updateConfiguration(activity)
                TorviTraChatSdk.musicPlayerDialog?.dismiss()
                // The new dialog replaces the instance held on TorviTraChatSdk.
                TorviTraChatSdk.musicPlayerDialog = MusicPlayerDialog(activity)
                TorviTraChatSdk.musicPlayerDialog?.show()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
