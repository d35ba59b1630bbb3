/*
 * Moves the chat session to another room. It saves the language into the stored config, dismisses
 * the screen video window, registers the callback under command 4047, and sends a JumpRoomReq over
 * the web socket.
 */
package com.torvitra.chatlib

import com.torvitra.chatlib.callback.YGChatCallback
import com.torvitra.chatlib.entity.DataManager
import com.torvitra.chatlib.entity.YGChatRoomLiveInfoEntity
import com.torvitra.chatlib.socket.ChatWebSocket
import com.torvitra.chatlib.utils.logD
import com.torvitra.chatlib.view.YGScreenVideoPlayWindow
import com.torvitra.chatproto.Client

internal class JumpRoomAction(
    private val language: Int,
    private val ygChatCallback: YGChatCallback<YGChatRoomLiveInfoEntity>,
    private val roomId: Long,
    private val frontRoomId: Long,
    private val password: String
) : () -> Unit {

    override fun invoke() {
        // Skipped when no config is stored yet; otherwise a copy carrying the new language
        // replaces the stored one.
        DataManager.mConfigEntity?.let {
            DataManager.putUserInfo(it.copy(language = language))
        }

        logD { "TorviTraChatSdk jumpRoom" }
        YGScreenVideoPlayWindow.dismiss()
        // The callback is registered before the send so a reply to 4047 can find it; any earlier
        // callback under 4047 is overwritten.
        TorviTraChatSdk.mYGChatCallbackList[4047] = ygChatCallback
        // The language value is also sent as the region, and the version is always 15.
        val message = Client.JumpRoomReq.newBuilder()
            .setRoomId(roomId)
            .setFrontRoomId(frontRoomId)
            .setVersion(15)
            .setPassword(password)
            .setRegion(language)
            .build()
        ChatWebSocket.sendBuffer(4047, message.toByteString())
    }

}
