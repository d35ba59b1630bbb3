/*
 * Fixed debug text for the roomOpenLiveCmdSend step.
 */
package com.torvitra.chatlib

internal object RoomOpenLiveCmdSendLog : () -> String {
    override fun invoke() = "TorviTraChatSdk roomOpenLiveCmdSend"
}
