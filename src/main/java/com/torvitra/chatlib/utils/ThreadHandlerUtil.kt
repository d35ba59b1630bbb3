/*
 * Runs chat work off the main thread on one background HandlerThread started when the object is
 * first used. Posted tasks run one at a time in posting order, and removeAllAsyncHandlerTask drops
 * those still queued.
 */
package com.torvitra.chatlib.utils

import android.os.Handler
import android.os.HandlerThread

object ThreadHandlerUtil {
    private var mHandlerThread: HandlerThread = HandlerThread("GameChatThreadHandler")
    private var chatAsyncHandler: Handler? = null

    init {
        mHandlerThread.start()
        chatAsyncHandler = Handler(mHandlerThread.looper)
    }

    fun postToAsyncHandler(r: () -> Unit) {
        try {
            chatAsyncHandler?.post {
                r()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun removeAllAsyncHandlerTask() {
        try {
            chatAsyncHandler?.removeCallbacksAndMessages(null)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
