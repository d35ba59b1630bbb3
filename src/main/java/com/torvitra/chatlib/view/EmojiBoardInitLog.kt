/*
 * Lazy log message for emoji board setup; its text never changes.
 */
package com.torvitra.chatlib.view

private object EmojiBoardInitLog : () -> String {
    override fun invoke(): String {
        return "EmojiBoardView init"
    }
}
