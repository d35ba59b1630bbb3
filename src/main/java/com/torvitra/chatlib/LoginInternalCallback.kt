/*
 * Handles the result of the first login step and chains room login onto it. On failure the
 * caller's callback gets the code. On success the shared room state is reset and user info is
 * stored. A room-login callback is then registered under key 4000, and login starts if already
 * authenticated.
 */
package com.torvitra.chatlib

import com.torvitra.chatlib.audio.AudioChatQualityHandler
import com.torvitra.chatlib.callback.YGChatCallback
import com.torvitra.chatlib.entity.DataManager
import com.torvitra.chatlib.entity.YGChatRoomLiveInfoEntity
import com.torvitra.chatlib.socket.ROOM
import com.torvitra.chatlib.socket.RoomConnectionState
import com.torvitra.chatlib.utils.logD

class LoginInternalCallback(
    private val configEntity: DataManager.ConfigEntity,
    private val ygChatCallback: YGChatCallback<YGChatRoomLiveInfoEntity>
) : YGChatCallback<Unit> {
    override fun onFail(code: Int) {
        logD { "TorviTraChatSdk logoutRoomV2 onFail code:$code" }
        ygChatCallback.onFail(code)
    }

    /**
     * State and user info are written before the callback is registered and before login is
     * called, so both are set by the time login runs.
     */
    override fun onSuccess(data: Unit) {
        logD { "TorviTraChatSdk logoutRoomV2 success" }
        AudioChatQualityHandler.startHandler()
        TorviTraChatSdk.setLanguage()
        RoomConnectionState.roomState = ROOM.IN_ROOM_NEW
        RoomConnectionState.mReConnect = false
        DataManager.putUserInfo(configEntity)
        logD {
            "TorviTraChatSdk loginRoomV2 isAuthedState:${RoomConnectionState.isAuthedState} roomState:${RoomConnectionState.roomState}"
        }
        // This replaces any callback held under 4000. Its success path starts the notification
        // service before passing on the room info, and both paths report to the caller's callback.
        TorviTraChatSdk.mYGChatCallbackList[4000] = LoginRoomInternalCallback(object : YGChatCallback<YGChatRoomLiveInfoEntity> {
            override fun onFail(code: Int) {
                logD { "TorviTraChatSdk loginRoomV2 onFail code:$code" }
                ygChatCallback.onFail(code)
            }

            // The V2 room keeps the connection socket; the notification service holds it in the
            // foreground. LoginRoomInternalCallback then offers the battery prompt.
            override fun onSuccess(data: YGChatRoomLiveInfoEntity) {
                logD { "TorviTraChatSdk loginRoomV2 onSuccess" }
                TorviTraChatSdk.startChatNotificationService()
                ygChatCallback.onSuccess(data)
            }
        })
        // When not yet authenticated, login is not called here and the registered callback stays
        // in the list.
        if (RoomConnectionState.isAuthedState) {
            TorviTraChatSdk.login()
        }
    }
}
