/*
 * Passes media quality strings to the SDK's notify callback on a dedicated background thread.
 * startHandler must run first to create the thread and its handler. sendQuality posts each string
 * as a message, and destroy quits the thread; after that, sends are dropped until it is started
 * again.
 */
package com.torvitra.chatlib.audio

import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import com.torvitra.chatlib.TorviTraChatSdk
import java.util.concurrent.atomic.AtomicBoolean

object AudioChatQualityHandler {
    private val mQualityInit = AtomicBoolean(false)
    private var mHandlerThread: HandlerThread? = null
    private var mWorkHandler: Handler? = null

    fun destroy() {
        if (!mQualityInit.get()) {
            return
        }
        mQualityInit.set(false)
        mHandlerThread?.quit()
        mHandlerThread = null
        mWorkHandler = null
    }

    fun sendQuality(quality: String) {
        if (!mQualityInit.get()) {
            return
        }
        mWorkHandler?.sendMessage(Message.obtain().also {
            it.obj = quality
        })
    }

    fun startHandler() {
        if (mQualityInit.get()) {
            return
        }
        mQualityInit.set(true)
        mHandlerThread = HandlerThread("AudioChatQualityThread")
        mHandlerThread?.start()
        mHandlerThread?.let {
            // The message object is cast back to String, matching what sendQuality puts in.
            mWorkHandler = Handler(it.looper) { msg: Message ->
                TorviTraChatSdk.mYGChatNotifyCallback?.notifyMediaQuality(msg.obj as String)
                return@Handler true
            }
        }
    }
}
