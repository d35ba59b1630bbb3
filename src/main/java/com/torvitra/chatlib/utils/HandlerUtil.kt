/*
 * Runs lambdas on the main thread through one Handler bound to the main Looper. The Long overload
 * waits that many milliseconds first. JvmName gives Java callers the class HandlerUtilKt.
 */
@file:JvmName("HandlerUtilKt")

package com.torvitra.chatlib.utils

import android.os.Handler
import android.os.Looper

private val globalMainHandler = Handler(Looper.getMainLooper())

/**
 * 切换到主线程
 * @param r [Function0<Unit>]
 */
fun postToMainThread(r: () -> Unit) {
    globalMainHandler.post {
        r()
    }
}

/**
 * 切换到主线程
 * @param r [Function0<Unit>]
 */
fun postToMainThread(l: Long, r: () -> Unit) {
    globalMainHandler.postDelayed({
        r()
    }, l)
}
