/*
 * Debug text recording the Int result passed to LoginRoomV2Callback.onSuccess.
 */
package com.torvitra.chatlib

internal class LoginRoomV2SuccessLog(private val data: Int) : () -> String {
    override fun invoke() =
        "TorviTraChatSdk loginRoomV2&link onSuccess data:$data"
}
