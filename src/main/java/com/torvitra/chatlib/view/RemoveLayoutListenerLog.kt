/*
 * Lazy log message for removing the layout listener; its text never changes.
 */
package com.torvitra.chatlib.view

private object RemoveLayoutListenerLog : () -> String {
    override fun invoke(): String {
        return "EmojiBoardView removeOnGlobalLayoutListener"
    }
}
