/*
 * Formats epoch milliseconds as clock times in the device's default time zone, creating a new
 * SimpleDateFormat per call so no formatter instance is shared between threads.
 */
package com.torvitra.chatlib.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object TimeUtil {
    /**
     * 时间格式化 时分
     */
    fun timeFormatHHmm(time: Long): String {
        return SimpleDateFormat("HH:mm", Locale.CHINA).format(Date(time))
    }
    /**
     * 时间格式化 时分秒
     */
    fun timeFormatHHmmss(time: Long): String {
        return SimpleDateFormat("HH:mm:ss", Locale.CHINA).format(Date(time))
    }

    /**
     * 时间格式化 时分秒毫秒
     */
    fun timeFormatHHmmssSSS(time: Long): String {
        return SimpleDateFormat("HH:mm:ss:SSS", Locale.CHINA).format(Date(time))
    }
}
