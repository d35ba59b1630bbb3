/*
 * Sets up file logging once and forwards log calls to it. Its init block posts a task to
 * ThreadHandlerUtil's async handler. That task builds a LogConfiguration, creates two FilePrinters
 * in a "YllChat" folder under the app's external files directory, initializes XLog and builds one
 * Logger per printer. Each logging method posts its message to the same handler, checks
 * XLog.isInitialization() and writes through normalLogger; dNetWorkLog uses netWorkLogger instead.
 * While a logger is still null, its messages are silently dropped.
 */
package com.torvitra.chatlib.utils

import com.torvitra.chatlib.TorviTraChatSdk
import com.torvitra.chatlib.xlog.Logger
import com.torvitra.chatlib.xlog.LogConfiguration
import com.torvitra.chatlib.xlog.LogLevel
import com.torvitra.chatlib.xlog.XLog
import com.torvitra.chatlib.xlog.flattener.ClassicFlattener
import com.torvitra.chatlib.xlog.formatter.message.json.DefaultJsonFormatter
import com.torvitra.chatlib.xlog.formatter.message.throwable.DefaultThrowableFormatter
import com.torvitra.chatlib.xlog.formatter.message.xml.DefaultXmlFormatter
import com.torvitra.chatlib.xlog.formatter.stacktrace.DefaultStackTraceFormatter
import com.torvitra.chatlib.xlog.formatter.thread.DefaultThreadFormatter
import com.torvitra.chatlib.xlog.printer.file.FilePrinter
import com.torvitra.chatlib.xlog.printer.file.backup.FileSizeBackupStrategy2
import com.torvitra.chatlib.xlog.printer.file.clean.FileLastModifiedCleanStrategy
import com.torvitra.chatlib.xlog.printer.file.naming.ChangelessFileNameGenerator

import java.io.File

object XLogUtil {

    const val TAG = "TorviTraSdkLog"

    /**
     * Runs on the first access to the object, such as the first log call. Reading TAG alone
     * doesn't trigger it, since a const val is inlined.
     */
    init {
        try {
            ThreadHandlerUtil.postToAsyncHandler {
                // LogLevel.ALL lets every level through, leaving no filtering at the configuration
                // level.
                val config = LogConfiguration.Builder()
                    .logLevel(LogLevel.ALL).tag(TAG)
                    .jsonFormatter(DefaultJsonFormatter())
                    .xmlFormatter(DefaultXmlFormatter())
                    .threadFormatter(DefaultThreadFormatter())
                    .throwableFormatter(DefaultThrowableFormatter())
                    .stackTraceFormatter(DefaultStackTraceFormatter())
                    .build()
                filePrinter = getFilePrinter("YllChat")
                networkPrinter = getFilePrinter("YllChatNet")

                // Copying the mutable properties into locals lets the compiler smart-cast them to
                // non-null for the calls below.
                val filePrinter = filePrinter
                val networkPrinter = networkPrinter
                if (filePrinter != null && networkPrinter != null) {
                    // XLog gets both printers, while normalLogger writes only to filePrinter,
                    // keeping ordinary logs out of the network file.
                    XLog.init(config, filePrinter, networkPrinter)
                    if (XLog.isInitialization()) {
                        normalLogger = XLog.printers(filePrinter).build()
                    }
                }
                // The network logger still needs XLog initialized, which this task does only when
                // both printers exist.
                if (networkPrinter != null) {
                    if (XLog.isInitialization()) {
                        netWorkLogger = XLog.printers(networkPrinter).build()
                    }
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Written by the posted setup task and read only inside later posted tasks.
     */
    private var filePrinter: FilePrinter? = null
    private var networkPrinter: FilePrinter? = null
    private var normalLogger: Logger? = null
    private var netWorkLogger: Logger? = null


    private fun getFilePrinter(prefix: String): FilePrinter? {
        // getExternalFilesDir returns null when shared storage is unavailable, and then no printer
        // is made.
        val pathParentFrom = TorviTraChatSdk.mApplication?.getExternalFilesDir(null)?.absolutePath
        if (pathParentFrom.isNullOrEmpty()) return null
        // Both printers share this folder; only the prefix passed to the name generator tells
        // their files apart.
        val path = pathParentFrom + File.separatorChar + "YllChat"
        return FilePrinter.Builder(path)
            .fileNameGenerator(ChangelessFileNameGenerator(prefix))// 指定不变的日志文件名生成器
            .backupStrategy(FileSizeBackupStrategy2(1024 * 1024L, 5))// 指定日志文件备份策略
            .cleanStrategy(FileLastModifiedCleanStrategy(3 * 24 * 60 * 60 * 1000L))// 指定日志文件清除策略
            .flattener(ClassicFlattener())
            .build()
    }

    /**
     * The catch covers only what posting throws; the message is written later on the handler's
     * thread.
     */
    fun d(msg: String) {
        try {
            ThreadHandlerUtil.postToAsyncHandler {
                if (!XLog.isInitialization()) return@postToAsyncHandler
                normalLogger?.d(msg)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Nothing is posted unless isBuildTypeRelease() returns true.
     */
    fun dNetWorkLog(msg: String) {
        try {
            if (isBuildTypeRelease()) {
                ThreadHandlerUtil.postToAsyncHandler {
                    if (!XLog.isInitialization()) return@postToAsyncHandler
                    netWorkLogger?.d(msg)
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    fun e(msg: String) {
        try {
            ThreadHandlerUtil.postToAsyncHandler {
                if (!XLog.isInitialization()) return@postToAsyncHandler
                normalLogger?.e(msg)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    fun i(msg: String) {
        try {
            ThreadHandlerUtil.postToAsyncHandler {
                if (!XLog.isInitialization()) return@postToAsyncHandler
                normalLogger?.i(msg)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Goes through the DefaultJsonFormatter set in the configuration.
     */
    fun j(msg: String) {
        try {
            ThreadHandlerUtil.postToAsyncHandler {
                if (!XLog.isInitialization()) return@postToAsyncHandler
                normalLogger?.json(msg)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Goes through the DefaultXmlFormatter set in the configuration.
     */
    fun x(msg: String) {
        try {
            ThreadHandlerUtil.postToAsyncHandler {
                if (!XLog.isInitialization()) return@postToAsyncHandler
                normalLogger?.xml(msg)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    fun v(msg: String) {
        try {
            ThreadHandlerUtil.postToAsyncHandler {
                if (!XLog.isInitialization()) return@postToAsyncHandler
                normalLogger?.v(msg)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    fun w(msg: String) {
        try {
            ThreadHandlerUtil.postToAsyncHandler {
                if (!XLog.isInitialization()) return@postToAsyncHandler
                normalLogger?.w(msg)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }
}
