/*
 * Holds the logging settings as fixed values copied from a Builder at build time: the minimum
 * level, the tag, and formatters for JSON, XML, threads, throwables and stack traces. Any setting
 * left unset on the builder keeps the default it starts with. Changing the builder afterwards does
 * not reach a configuration that was already built.
 */
package com.torvitra.chatlib.xlog

import com.torvitra.chatlib.xlog.formatter.Formatter
import com.torvitra.chatlib.xlog.formatter.message.json.DefaultJsonFormatter
import com.torvitra.chatlib.xlog.formatter.message.throwable.DefaultThrowableFormatter
import com.torvitra.chatlib.xlog.formatter.message.xml.DefaultXmlFormatter
import com.torvitra.chatlib.xlog.formatter.stacktrace.DefaultStackTraceFormatter
import com.torvitra.chatlib.xlog.formatter.thread.DefaultThreadFormatter

/**
 * The constructor is private, so Builder.build is the only way to get an instance.
 */
class LogConfiguration private constructor(builder: Builder) {
    val logLevel = builder.logLevel
    val tag = builder.tag
    val jsonFormatter = builder.jsonFormatter
    val xmlFormatter = builder.xmlFormatter
    val threadFormatter = builder.threadFormatter
    val throwableFormatter = builder.throwableFormatter
    val stackTraceFormatter = builder.stackTraceFormatter

    class Builder {
        /**
         * Int.MIN_VALUE is below every level, so by default Logger lets every message through.
         */
        internal var logLevel = LogLevel.ALL
        internal var tag = "X-LOG"
        internal var jsonFormatter: Formatter<String> = DefaultJsonFormatter()
        internal var xmlFormatter: Formatter<String> = DefaultXmlFormatter()
        internal var threadFormatter: Formatter<Thread> = DefaultThreadFormatter()
        internal var throwableFormatter: Formatter<Throwable> = DefaultThrowableFormatter()
        internal var stackTraceFormatter: Formatter<Array<StackTraceElement>> = DefaultStackTraceFormatter()

        /**
         * Each setter returns the builder itself, so calls can be chained before build.
         */
        fun logLevel(logLevel: Int) = apply { this.logLevel = logLevel }
        fun tag(tag: String) = apply { this.tag = tag }
        fun jsonFormatter(formatter: Formatter<String>) = apply { jsonFormatter = formatter }
        fun xmlFormatter(formatter: Formatter<String>) = apply { xmlFormatter = formatter }
        fun threadFormatter(formatter: Formatter<Thread>) = apply { threadFormatter = formatter }
        fun throwableFormatter(formatter: Formatter<Throwable>) = apply { throwableFormatter = formatter }
        fun stackTraceFormatter(formatter: Formatter<Array<StackTraceElement>>) = apply { stackTraceFormatter = formatter }
        fun build() = LogConfiguration(this)
    }
}
