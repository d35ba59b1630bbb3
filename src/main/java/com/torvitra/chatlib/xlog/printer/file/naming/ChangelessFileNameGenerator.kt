/*
 * Names the log file for a line's level and time; this generator ignores both, so every line goes
 * to one file.
 */
package com.torvitra.chatlib.xlog.printer.file.naming

interface FileNameGenerator {
    fun generateFileName(logLevel: Int, timestamp: Long): String
}

/** Always the same file name. */
class ChangelessFileNameGenerator(private val fileName: String) : FileNameGenerator {
    override fun generateFileName(logLevel: Int, timestamp: Long): String = fileName
}
