/*
 * Lazy log message built from an exception's message, which may be null.
 */
package com.torvitra.chatlib.view

private class YallaErrorLog(
    private val e: Exception,
) : () -> String {
    override fun invoke(): String = "EmojiBoardView ${e.message}"
}
