/*
 * Decides which files a cleaning pass deletes.
 */
package com.torvitra.chatlib.xlog.printer.file.clean

import java.io.File

interface CleanStrategy {
    fun shouldClean(file: File): Boolean
}

/** Cleans files not written for longer than [maxTimeMillis]. */
class FileLastModifiedCleanStrategy(private val maxTimeMillis: Long) : CleanStrategy {
    /**
     * With one day as the limit, a file untouched for 25 hours is cleaned.
     */
    override fun shouldClean(file: File): Boolean =
        System.currentTimeMillis() - file.lastModified() > maxTimeMillis
}
