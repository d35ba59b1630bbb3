/*
 * Returns a throwable's full printStackTrace output, causes included, as one string.
 */
package com.torvitra.chatlib.xlog.formatter.message.throwable

import com.torvitra.chatlib.xlog.formatter.Formatter
import java.io.PrintWriter
import java.io.StringWriter

class DefaultThrowableFormatter : Formatter<Throwable> {
    override fun format(data: Throwable): String =
        StringWriter().also { data.printStackTrace(PrintWriter(it)) }.toString()
}
