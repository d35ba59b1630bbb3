/*
 * Supplies the fixed log message written when room login starts.
 */
package com.torvitra.chatlib

object LoginRoomLog : () -> String {
    override fun invoke(): String {
        return "TorviTraChatSDK loginRoom"
    }
}
