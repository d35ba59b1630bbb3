/*
 * Supplies the fixed log text for unbinding the notification service.
 */
package com.torvitra.chatlib

private object UnbindChatNotificationServiceLog : () -> String {
    override fun invoke(): String = "TorviTraChatSdk unbindChatNotificationService"
}
