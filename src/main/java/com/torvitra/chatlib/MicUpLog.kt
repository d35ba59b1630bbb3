/*
 * Fixed debug text that marks the start of the micUp step.
 */
package com.torvitra.chatlib

internal object MicUpLog : () -> String {
    override fun invoke() = "TorviTraChatSdk micUp"
}
