/*
 * Routes log calls by build type. In a non-release build the content lambda runs once, and its
 * text goes to the logUI callback with a timestamp, to XLogUtil with the thread name, and to
 * Android Log under the tag "TorviTraSdkLog". In a beta release build only XLogUtil gets a line,
 * and it carries the thread name and the activity start count. In any other build xLog writes
 * nothing and never runs the lambda. The *ForDeveloper functions skip these checks and write to
 * Android Log in every build type.
 */
package com.torvitra.chatlib.utils

import android.os.Build
import android.text.TextUtils
import android.util.Log

import com.torvitra.chatlib.BuildConfig
import com.torvitra.chatlib.entity.DataManager
import com.torvitra.chatlib.provider.YGChatContentProvider

private const val V = Log.VERBOSE
private const val D = Log.DEBUG
private const val I = Log.INFO
private const val W = Log.WARN
private const val E = Log.ERROR
/**
 * Receives each timestamped line from logForUI in non-release builds; the default lambda drops it,
 * so a caller must assign one to show logs on screen.
 */
var logUI: (String) -> Unit = {}

/**
 * Maps a level constant to the matching android.util.Log call; any other value is silently
 * ignored.
 */
private fun logType(logType: Int, tag: String, msg: String) {
    when (logType) {
        V -> Log.v(tag, msg)
        D -> Log.d(tag, msg)
        I -> Log.i(tag, msg)
        W -> Log.w(tag, msg)
        E -> Log.e(tag, msg)
    }
}

private fun log(
    logType: Int,
    tag: String,
    msg: String
) {
    // Built before the empty check; a null config or userId is printed by the string template as
    // "null".
    val devicePrefix = "${Build.BRAND} ${DataManager.mConfigEntity?.userId}"
    if (TextUtils.isEmpty(tag) || TextUtils.isEmpty(msg)) {
        return
    }
    // Evaluates to 3072 characters per Android Log call.
    val maxLogSize = 2 * 1024 * 3 / 2
    if (msg.length > maxLogSize) {
        var temp = msg
        // A 7000-character message becomes two plain 3072-character chunks, then the last 856
        // characters with the device and thread prefix, so only the final piece carries the
        // prefix.
        while (temp.length > maxLogSize) {
            val first = temp.substring(0, maxLogSize)
            temp = temp.substring(maxLogSize)
            logType(logType, tag, first)
        }
        logType(logType, tag, "$devicePrefix thread:${Thread.currentThread().name} $temp")
    } else {
        logType(logType, tag, "$devicePrefix thread:${Thread.currentThread().name} $msg")
    }
}
//for release
fun isRelease(): Boolean = BuildConfig.FLAVOR == "game" && BuildConfig.BUILD_TYPE == "release"
//for release
fun isBetaRelease(): Boolean = BuildConfig.FLAVOR == "beta" && BuildConfig.BUILD_TYPE == "release"
//包环境是否为release
fun isBuildTypeRelease(): Boolean = BuildConfig.BUILD_TYPE == "release"

/**
 * Prefixes the current time, formatted by TimeUtil, before handing the line to logUI.
 */
private fun logForUI(content: String) {
    val time = TimeUtil.timeFormatHHmmssSSS(System.currentTimeMillis())
    logUI("$time:$content")
}

/**
 * Runs the lambda and writes to XLogUtil's network log in every build type, with no release check.
 */
fun logNetwork(content: () -> String) {
    XLogUtil.dNetWorkLog(content())
}

private fun xLogType(logType: Int, msg: String) {
    when (logType) {
        V -> XLogUtil.v(msg)
        D -> XLogUtil.d(msg)
        I -> XLogUtil.i(msg)
        W -> XLogUtil.w(msg)
        E -> XLogUtil.e(msg)
    }
}

private fun xLog(
    logType: Int, isShowThread: Boolean = true, isForBeta: Boolean = true, isForUI: Boolean =
        true, content: () -> String
) {
    when {
        !isBuildTypeRelease() -> {
            val msg = content()
            if (isForUI) {
                logForUI(msg)
            }
            // A false isShowThread keeps the line out of XLogUtil entirely, not just the thread
            // name.
            if (isShowThread) {
                xLogType(logType, "thread:${Thread.currentThread().name} $msg")
            }
            log(logType, "TorviTraSdkLog", msg)
        }
        // This branch ignores isShowThread and isForUI, so the thread name is always added and
        // logUI is never called.
        isBetaRelease() -> {
            if (!isForBeta) return
            xLogType(
                logType,
                "thread:${Thread.currentThread().name} activity:${YGChatContentProvider.mActivityStartCount} ${content()}"
            )
        }
        else -> {
            //release环境
            if (!isRelease()) return

        }
    }
}

/**
 * isSave false keeps the line out of the log file; isShowMethod and withStack are taken for the
 * callers that pass them, as this logger adds no method name or stack to a line.
 */
fun logD(
    isShowThread: Boolean = true,
    isForBeta: Boolean = true,
    isForUI: Boolean = true,
    isSave: Boolean = true,
    isShowMethod: Boolean = true,
    withStack: Boolean = false,
    content: () -> String
) {
    // Folding isSave into isShowThread means that in a non-release build an unsaved line still
    // reaches Android Log and logUI. In a beta release build isSave has no effect.
    xLog(D, isShowThread && isSave, isForBeta, isForUI, content)
}

fun logD(content: () -> String) {
    xLog(D, content = content)
}

//用来自开发使用
fun logDForDeveloper(content: () -> String) {
    log(D, "TorviTraSdkLog", content())
}

fun logE(
    isShowThread: Boolean = true,
    isForBeta: Boolean = true,
    isForUI: Boolean = true,
    content: () -> String
) {
    xLog(E, isShowThread, isForBeta, isForUI, content)
}

//用来自开发使用
fun logEForDeveloper(content: () -> String) {
    log(E, "TorviTraSdkLog", content())
}

fun logI(
    isShowThread: Boolean = true,
    isForBeta: Boolean = true,
    isForUI: Boolean = true,
    content: () -> String
) {
    xLog(I, isShowThread, isForBeta, isForUI, content)
}

fun logIForDeveloper(content: () -> String) {
    log(I, "TorviTraSdkLog", content())
}

fun logV(
    isShowThread: Boolean = true,
    isForBeta: Boolean = true,
    isForUI: Boolean = true,
    content: () -> String
) {
    xLog(V, isShowThread, isForBeta, isForUI, content)
}

fun logVForDeveloper(content: () -> String) {
    log(V, "TorviTraSdkLog", content())
}

fun logW(
    isShowThread: Boolean = true,
    isForBeta: Boolean = true,
    isForUI: Boolean = true,
    content: () -> String
) {
    xLog(W, isShowThread, isForBeta, isForUI, content)
}

fun logWForDeveloper(content: () -> String) {
    log(W, "TorviTraSdkLog", content())
}
