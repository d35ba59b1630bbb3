/*
 * Supplies the fixed log message for the battery optimization dialog.
 */
package com.torvitra.chatlib

object RoomBatteryDialogLog : () -> String {
    override fun invoke(): String {
        return "TorviTraChatSdk Battery Dialog"
    }
}
