/*
 * When run, it shows a confirm dialog built from the disconnected-message string and the
 * confirm-button string. The positive button calls BatteryUtil.ignoreBatteryOptimization, and the
 * negative button does nothing.
 */
package com.torvitra.chatlib.audio

import android.app.Activity
import com.torvitra.chatlib.R
import com.torvitra.chatlib.ui.dialog.YGChatConfirmDialog
import com.torvitra.chatlib.utils.BatteryUtil

/**
 * 推流断开时弹出提示
 */

internal class PublisherDisconnectedRunnable(
    private val activity: Activity,
    private val handler: ZegoAudioChatEventHandler
) : Runnable {
    override fun run() {
        // The dialog's dismissCallback sets handler.publisherErrorDialog back to false, so the
        // handler's flag is cleared whenever this dialog reports a dismissal.
        YGChatConfirmDialog(
            activity,
            contentRes = R.string.yll_game_chat_live_disconnected,
            positiveRes = R.string.yll_game_chat_sure,
            negative = {},
            positive = {
                BatteryUtil.ignoreBatteryOptimization()
            },
            dismissCallback = {
                handler.publisherErrorDialog.set(false)
            }
        ).show()
    }
}
