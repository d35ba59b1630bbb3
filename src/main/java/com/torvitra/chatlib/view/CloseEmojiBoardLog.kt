/*
 * Lazy log message for closing the emoji board; its text never changes.
 */
package com.torvitra.chatlib.view

private object CloseEmojiBoardLog : () -> String {
    override fun invoke(): String = "EmojiBoardView closeEmojiBoardView"
}
