/*
 * Supplies the fixed debug text for leaveRoom when the application is null.
 */
package com.torvitra.chatlib

internal object LeaveRoomV2AppNullLog : () -> String {
    override fun invoke() = "TorviTraChatSdk leaveRoom application is null"
}
