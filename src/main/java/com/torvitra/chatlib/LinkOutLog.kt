/*
 * Fixed log text for the link-out step.
 */
package com.torvitra.chatlib

internal object LinkOutLog : () -> String {

    override fun invoke(): String {
        return "TorviTraChatSdk linkOut"
    }

}
