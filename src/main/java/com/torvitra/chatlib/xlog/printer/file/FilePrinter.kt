/*
 * Writes lines while holding the printer's lock. Each call first makes sure the folder exists and
 * runs the one-time cleaning pass. It then takes the file name from the generator using the level
 * and the time, rotates the file if the backup strategy asks, and appends the flattened line. By
 * default Builder gives one file named log, rotation at 1 MiB with five backups, no cleaning and
 * the classic line format.
 */
package com.torvitra.chatlib.xlog.printer.file

import com.torvitra.chatlib.xlog.Printer
import com.torvitra.chatlib.xlog.flattener.ClassicFlattener
import com.torvitra.chatlib.xlog.flattener.Flattener
import com.torvitra.chatlib.xlog.printer.file.backup.BackupStrategy
import com.torvitra.chatlib.xlog.printer.file.backup.FileSizeBackupStrategy2
import com.torvitra.chatlib.xlog.printer.file.clean.CleanStrategy
import com.torvitra.chatlib.xlog.printer.file.clean.FileLastModifiedCleanStrategy
import com.torvitra.chatlib.xlog.printer.file.naming.ChangelessFileNameGenerator
import com.torvitra.chatlib.xlog.printer.file.naming.FileNameGenerator
import java.io.File

/**
 * Appends each line to a file in [folderPath]. A file grown past the backup strategy's size is
 * moved to "<name>.bak.1" (older backups shift up, the oldest is dropped); when the file is first
 * opened, files the clean strategy names are deleted. Writes happen on the caller's thread.
 */
class FilePrinter private constructor(builder: Builder) : Printer {
    private val folderPath = builder.folderPath
    private val fileNameGenerator = builder.fileNameGenerator
    private val backupStrategy = builder.backupStrategy
    private val cleanStrategy = builder.cleanStrategy
    private val flattener = builder.flattener
    /**
     * Set after the first pass over the folder, so later calls never list it again.
     */
    private var cleaned = false

    @Synchronized
    override fun println(logLevel: Int, tag: String, msg: String) {
        val now = System.currentTimeMillis()
        val folder = File(folderPath)
        // If the folder is missing and cannot be made, the line is dropped without notice.
        if (!folder.exists() && !folder.mkdirs()) return
        if (!cleaned) {
            // listFiles gives null on an I/O error, and then nothing is deleted; backup files can
            // be deleted here too.
            folder.listFiles()?.filter { cleanStrategy.shouldClean(it) }?.forEach { it.delete() }
            cleaned = true
        }
        val file = File(folder, fileNameGenerator.generateFileName(logLevel, now))
        // Rotation comes before the write, so a file that reached 1 MiB moves to log.bak.1 and
        // this line starts a fresh log.
        if (file.exists() && backupStrategy.shouldBackup(file)) backup(file)
        file.appendText(flattener.flatten(now, logLevel, tag, msg).toString() + "\n")
    }

    private fun backup(file: File) {
        val max = backupStrategy.maxBackupIndex
        // With max 5 the renames go bak.4 to bak.5, bak.3 to bak.4 and so on, then the live file
        // to bak.1; going downward means no backup is overwritten before it has moved.
        for (i in max downTo 1) {
            val from = if (i == 1) file else File(file.parent, backupStrategy.getBackupFileName(file.name, i - 1))
            val to = File(file.parent, backupStrategy.getBackupFileName(file.name, i))
            if (from.exists()) {
                // The target is deleted first because renameTo can fail when a file of that name
                // already exists.
                to.delete()
                from.renameTo(to)
            }
        }
    }

    class Builder(internal val folderPath: String) {
        internal var fileNameGenerator: FileNameGenerator = ChangelessFileNameGenerator("log")
        internal var backupStrategy: BackupStrategy = FileSizeBackupStrategy2(1024 * 1024L, 5)
        /**
         * A file's age can never exceed Long.MAX_VALUE, so by default nothing is cleaned.
         */
        internal var cleanStrategy: CleanStrategy = FileLastModifiedCleanStrategy(Long.MAX_VALUE)
        internal var flattener: Flattener = ClassicFlattener()

        fun fileNameGenerator(generator: FileNameGenerator) = apply { fileNameGenerator = generator }
        fun backupStrategy(strategy: BackupStrategy) = apply { backupStrategy = strategy }
        fun cleanStrategy(strategy: CleanStrategy) = apply { cleanStrategy = strategy }
        fun flattener(flattener: Flattener) = apply { this.flattener = flattener }
        fun build() = FilePrinter(this)
    }
}
