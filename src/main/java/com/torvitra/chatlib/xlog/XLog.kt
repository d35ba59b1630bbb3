/*
 * Holds the global state that init fills and Logger.Builder reads when it builds. Before init, the
 * configuration is the Builder default and the printer list is empty, so a Logger built then
 * writes nowhere. LogLevel numbers the levels from VERBOSE 2 to ERROR 6.
 */
package com.torvitra.chatlib.xlog

/**
 * The SDK's small file logger: XLogUtil builds one configuration and file printers, and writes
 * through Loggers made from them.
 */
object XLog {

    /**
     * Volatile, so a thread polling isInitialization sees a flag that init set on another thread.
     */
    @Volatile
    private var initialized = false

    internal var configuration = LogConfiguration.Builder().build()
        private set

    internal var printers: List<Printer> = emptyList()
        private set

    fun init(config: LogConfiguration, vararg printers: Printer) {
        configuration = config
        this.printers = printers.toList()
        initialized = true
    }

    fun isInitialization(): Boolean = initialized

    /** A builder of a Logger that writes with the init configuration to these printers only. */
    fun printers(vararg printers: Printer): Logger.Builder = Logger.Builder().printers(*printers)
}

object LogLevel {
    const val VERBOSE = 2
    const val DEBUG = 3
    const val INFO = 4
    const val WARN = 5
    const val ERROR = 6
    const val ALL = Int.MIN_VALUE

    /**
     * A level outside 2 to 6 keeps its number, so 7 gives V-7.
     */
    fun getShortLevelName(logLevel: Int): String = when (logLevel) {
        VERBOSE -> "V"
        DEBUG -> "D"
        INFO -> "I"
        WARN -> "W"
        ERROR -> "E"
        else -> "V-$logLevel"
    }
}

/** Receives each line that passes the level filter. */
interface Printer {
    fun println(logLevel: Int, tag: String, msg: String)
}
