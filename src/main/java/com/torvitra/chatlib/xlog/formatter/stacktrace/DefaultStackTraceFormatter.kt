/*
 * Joins stack frames one per line, each starting with a tab and "at", the way Java prints them.
 */
package com.torvitra.chatlib.xlog.formatter.stacktrace

import com.torvitra.chatlib.xlog.formatter.Formatter

class DefaultStackTraceFormatter : Formatter<Array<StackTraceElement>> {
    override fun format(data: Array<StackTraceElement>): String = data.joinToString("\n\tat ", "\tat ")
}
