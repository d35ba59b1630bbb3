/*
 * Debug text recording the failure code passed to LoginRoomV2Callback.onFail.
 */
package com.torvitra.chatlib

internal class LoginRoomV2FailLog(private val code: Int) : () -> String {
    override fun invoke() =
        "TorviTraChatSdk loginRoomV2&link onFail code:$code"
}
