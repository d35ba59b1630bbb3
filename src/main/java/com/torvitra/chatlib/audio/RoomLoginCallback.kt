/*
 * Handles the room-login result. Every result is logged first, and code 0 hands off to
 * handleJoinChannelSuccess. Six listed error codes are converted by the error adapter and passed
 * to the SDK notify callback when that callback is non-null.
 */
package com.torvitra.chatlib.audio

import com.torvitra.chatlib.TorviTraChatSdk
import com.torvitra.chatlib.utils.logD
import im.zego.zegoexpress.callback.IZegoRoomLoginCallback
import org.json.JSONObject

/**
 * 收到登录房间回调，成功时处理加入频道，部分错误码通知给调用方
 */
internal object RoomLoginCallback : IZegoRoomLoginCallback {
    override fun onRoomLoginResult(errorCode: Int, extraData: JSONObject?) {
        logD({
            JoinChannelLog(errorCode)()
        })
        // Any code not listed gets no action beyond the log. Both error branches do the same
        // thing.
        when (errorCode) {
            0 -> {
                ZegoAudioChatService.mZegoAudioChatServiceImpl.handleJoinChannelSuccess()
            }
            1002030, 1002031 -> {
                TorviTraChatSdk.mYGChatNotifyCallback?.notifyDidJoinMedia(
                    ZegoAudioChatService.mZegoAudioChatErrorAdapter.adjustAudioChatError(errorCode)
                )
            }
            1002033, 1002034, 1002035, 1002036 -> {
                TorviTraChatSdk.mYGChatNotifyCallback?.notifyDidJoinMedia(
                    ZegoAudioChatService.mZegoAudioChatErrorAdapter.adjustAudioChatError(errorCode)
                )
            }
        }
    }

}
