/*
 * Provides the fixed log text for system notifications.
 */
package com.torvitra.chatlib.socket.case_

internal object SystemNotificationLogMessage : () -> String {
    override fun invoke() = "Signalling system notification message"
}
