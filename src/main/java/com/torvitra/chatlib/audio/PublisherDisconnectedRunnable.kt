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
    private val handler: ZegoEventHandler
) : Runnable {
    /**
     * Dismissing the dialog clears handler.publisherErrorDialog. The left button only closes it;
     * the right button asks to ignore battery optimization.
     */
    override fun run() {
        YGChatConfirmDialog(
            activity,
            content = R.string.yll_game_chat_live_disconnected,
            rightText = R.string.yll_game_chat_sure,
            leftListener = {},
            rightListener = {
                BatteryUtil.ignoreBatteryOptimization()
            },
            dismissListener = {
                handler.publisherErrorDialog.set(false)
            }
        ).show()
    }
}
