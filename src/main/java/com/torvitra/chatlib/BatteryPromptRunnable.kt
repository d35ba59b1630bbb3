/*
 * Builds and shows a confirmation dialog about battery settings, with the host app's name in its
 * message. LoginRoomInternalCallback posts it to the UI thread after a room login succeeds. The
 * positive button runs RoomIgnoreBatteryAction and the negative button does nothing.
 */
package com.torvitra.chatlib

import android.app.Activity
import com.torvitra.chatlib.ui.dialog.YGChatConfirmDialog
import com.torvitra.chatlib.utils.BatteryUtil
import com.torvitra.chatlib.utils.getYllString
import com.torvitra.chatlib.utils.logD
import com.torvitra.chatlib.utils.replaceX
import com.torvitra.chatlib.view.YGScreenVideoPlayWindow

internal class BatteryPromptRunnable(private val activity: Activity) : Runnable {
    override fun run() {
        // No prompt at all while isCountdownDialogShowing() reports true.
        if (YGScreenVideoPlayWindow.isCountdownDialogShowing()) return
        // The count goes up before the dialog is built, so it still grows if the lookups below
        // throw.
        BatteryUtil.incrementBatteryCount()
        logD(RoomBatteryDialogLog)
        // Reads this app's own package info; the !! throws if applicationInfo is null, ending run
        // before any dialog.
        val applicationInfo = activity.packageManager
            .getPackageInfo(activity.packageName, 0)
            .applicationInfo!!
        // The app's display label, resolved from labelRes, is passed to replaceX on the localized
        // template string.
        val message = activity.resources
            .getString(applicationInfo.labelRes)
            .let { appName ->
                getYllString(
                    R.string.yll_game_chat_room_battery_ignore
                ).replaceX(appName)
            }
        // Only the positive button triggers an action; the negative lambda is a no-op.
        YGChatConfirmDialog(
            activity,
            message,
            negativeRes = R.string.yyl_game_chat_cancel,
            positiveRes = R.string.yll_game_chat_sure,
            positive = RoomIgnoreBatteryAction,
            negative = {}
        ).show()
    }
}
