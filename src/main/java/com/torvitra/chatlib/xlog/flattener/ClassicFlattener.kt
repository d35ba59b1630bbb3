/*
 * Formats one log as a single text line: the local time to the millisecond, the short level
 * letter, the tag and the message.
 */
package com.torvitra.chatlib.xlog.flattener

import com.torvitra.chatlib.xlog.LogLevel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Turns one log into one line of the file. */
interface Flattener {
    fun flatten(timeMillis: Long, logLevel: Int, tag: String, message: String): CharSequence
}

/** "2024-01-31 13:05:59.123 D/tag: message" */
class ClassicFlattener : Flattener {
    /**
     * Locale.US keeps the digits ASCII whatever the device locale is.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US)

    override fun flatten(timeMillis: Long, logLevel: Int, tag: String, message: String): CharSequence =
        "${dateFormat.format(Date(timeMillis))} ${LogLevel.getShortLevelName(logLevel)}/$tag: $message"
}
