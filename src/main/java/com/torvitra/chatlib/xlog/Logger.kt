/*
 * Sends level-tagged messages to every printer after dropping those below the configured level;
 * json and xml pretty-print their text first and log it at DEBUG.
 */
package com.torvitra.chatlib.xlog

class Logger private constructor(private val config: LogConfiguration, private val printers: List<Printer>) {

    fun v(msg: String) = println(LogLevel.VERBOSE, msg)
    fun d(msg: String) = println(LogLevel.DEBUG, msg)
    fun i(msg: String) = println(LogLevel.INFO, msg)
    fun w(msg: String) = println(LogLevel.WARN, msg)
    fun e(msg: String) = println(LogLevel.ERROR, msg)
    fun json(json: String) = println(LogLevel.DEBUG, config.jsonFormatter.format(json))
    fun xml(xml: String) = println(LogLevel.DEBUG, config.xmlFormatter.format(xml))

    private fun println(logLevel: Int, msg: String) {
        // With logLevel WARN (5), d at 3 returns here while w at 5 goes on.
        if (logLevel < config.logLevel) return
        printers.forEach { it.println(logLevel, config.tag, msg) }
    }

    class Builder {
        private var printers: List<Printer> = emptyList()

        fun printers(vararg printers: Printer) = apply { this.printers = printers.toList() }

        /**
         * XLog is read at build time, so a Logger built before init keeps the defaults and no
         * printers.
         */
        fun build() = Logger(XLog.configuration, printers.ifEmpty { XLog.printers })
    }
}
