/*
 * Supplies the fixed log text for roomUserEnterLive as a no-argument string function.
 */
package com.torvitra.chatlib

private object RoomUserEnterLiveLog : () -> String {
    override fun invoke(): String = "TorviTraChatSdk roomUserEnterLive"
}
