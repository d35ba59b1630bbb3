/*
 * Provides the fixed log text for update-user-info notifications.
 */
package com.torvitra.chatlib.socket.case_

internal object UpdateUserInfoLogMessage : () -> String {
    override fun invoke() = "Signalling Receive a notification update user info"
}
