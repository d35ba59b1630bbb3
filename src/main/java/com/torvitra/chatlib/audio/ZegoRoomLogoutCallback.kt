/*
 * A stateless singleton that handles a room logout result only by writing a debug log of its error
 * code.
 */
package com.torvitra.chatlib.audio

import com.torvitra.chatlib.utils.logD
import im.zego.zegoexpress.callback.IZegoRoomLogoutCallback
import org.json.JSONObject

/**
 * 登出房间回调
 */
object ZegoRoomLogoutCallback : IZegoRoomLogoutCallback {

    /**
     * The JSON payload is not read.
     */
    override fun onRoomLogoutResult(errorCode: Int, jsonObject: JSONObject?) {
        logD { "ZegoAudioChatService onRoomLogoutResult errorCode $errorCode" }
    }
}
