/*
 * Decides when a file is rotated and how its backups are named, so backup 3 of log is log.bak.3.
 */
package com.torvitra.chatlib.xlog.printer.file.backup

import java.io.File

interface BackupStrategy {
    val maxBackupIndex: Int
    fun shouldBackup(file: File): Boolean
    fun getBackupFileName(fileName: String, backupIndex: Int): String = "$fileName.bak.$backupIndex"
}

/** Backs a file up once it reaches [maxSize] bytes, keeping at most [maxBackupIndex] backups. */
class FileSizeBackupStrategy2(private val maxSize: Long, override val maxBackupIndex: Int) : BackupStrategy {
    /**
     * The test is "at least", so a file of exactly maxSize bytes is already backed up.
     */
    override fun shouldBackup(file: File): Boolean = file.length() >= maxSize
}
