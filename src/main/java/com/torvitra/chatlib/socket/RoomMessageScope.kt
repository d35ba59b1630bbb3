/*
 * Shares reply handling for room socket commands: a response code of 1000 runs the success block,
 * and any other code goes to an error handler. The companion object implements the interface
 * itself and supplies handleErrorCode. That handler shows toasts for some live-related failures
 * and then reports the failure to the callback registered for the command in
 * TorviTraChatSdk.mYGChatCallbackList. Error handling is launched on the main thread, so toasts
 * and callbacks happen after handleMessage has returned.
 */
package com.torvitra.chatlib.socket

import com.torvitra.chatlib.R
import com.torvitra.chatlib.TorviTraChatSdk
import com.torvitra.chatlib.audio.AudioChatManager
import com.torvitra.chatlib.socket.case_.removeSocketTimeOut
import com.torvitra.chatlib.socket.case_.socketTimeOut
import com.torvitra.chatlib.utils.logD
import com.torvitra.chatlib.utils.toast

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

internal interface RoomMessageScope {
    companion object : RoomMessageScope {

        override fun parserErrorCode(requestCommand: Int, errorCode: Int) {
            handleErrorCode(requestCommand, errorCode)
        }

        fun handleErrorCode(requestCommand: Int, errorCode: Int) {
            logD { "ErrorCode parserErrorCode error Message:$requestCommand---------->$errorCode" }
            // Each call starts its own MainScope, so every error is handled in a separate
            // main-thread coroutine.
            MainScope().launch(Dispatchers.Main) {
                // For command 4902, screen capture stops on any error code. Only 1125, 1127 and
                // 1207 also show a toast.
                if (requestCommand == 4902) {
                    AudioChatManager.audioChatService?.stopScreenCapture()
                    when (errorCode) {
                        1125 -> {
                            toast(R.string.yll_game_chat_no_live_permission_toast)
                        }
                        1127 -> {
                            toast(R.string.yll_game_chat_no_mic_toast)
                        }
                        1207 -> {
                            toast(R.string.yll_game_chat_already_live_toast)
                        }
                    }
                } else if (requestCommand == 4906 && errorCode == 1208) {
                    toast(R.string.yll_game_chat_no_live_toast)
                }
                // 1000 的失败回调归到 4000
                var request = requestCommand
                // For example, command 1000 failing with 1101 calls onFail(1101) on the callback
                // stored under 4000.
                if (request == 1000) {
                    request = 4000
                }

                // 4001 failing with 1001 counts as success: the pending timeout is replaced by one
                // that fires now, so the logout teardown runs and the 4001 callback gets onSuccess.
                if (request == 4001 && errorCode == 1001) {
                    removeSocketTimeOut()
                    socketTimeOut(4001, 0L)
                } else {
                    // If no callback is registered under the command, the failure goes no further
                    // than the log line.
                    val ygChatCallback = TorviTraChatSdk.mYGChatCallbackList[request]
                    ygChatCallback?.onFail(errorCode)
                }
            }
        }
    }

    /**
     * onError defaults to handleErrorCode, so failures reach the registered callbacks unless a
     * caller overrides it.
     */
    fun <T> T.handleMessage(
        requestCommand: Int,
        onError: (requestCommand: Int, responseCode: Int) -> Unit = ::handleErrorCode,
        responseCode: Int = 1000,
        onSucceed: () -> Unit
    ) {
        // The default responseCode is 1000, so a caller that passes no code always takes the
        // success path.
        if (responseCode != 1000) {
            logD { "CODE_FAIL requestCommand $requestCommand responseCode $responseCode " }
            onError.invoke(requestCommand, responseCode)
            return
        } else {
            onSucceed.invoke()
        }
    }

    /** The same with the message as first argument. */
    fun <T> handleMessage(message: T, requestCommand: Int, errorBlock: (Int, Int) -> Unit, onSucceed: () -> Unit) =
        message.handleMessage(requestCommand, errorBlock, onSucceed = onSucceed)

    /** For pushes: logs, then runs the handler built from the message. */
    fun <T> T.handleMessage(requestCommand: Int, onError: (Int, Int) -> Unit = ::handleErrorCode, handler: (T) -> () -> Unit, log: () -> String) =
        handleMessage(requestCommand, onError) { logD(content = log); handler(this)() }


    /**
     * The companion's override forwards to handleErrorCode.
     */
    fun parserErrorCode(requestCommand: Int, errorCode: Int)

}
