/*
 * Reacts to a temporary room being dissolved by tearing down local room state. It requests a room
 * logout, clears the live-room info and turns off reconnecting. It then unbinds the service for
 * the current room mode and notifies the app.
 */
package com.torvitra.chatlib.socket.case_

import com.torvitra.chatlib.TorviTraChatSdk
import com.torvitra.chatlib.callback.YGChatCallback
import com.torvitra.chatlib.entity.DataManager
import com.torvitra.chatlib.socket.ROOM
import com.torvitra.chatlib.socket.RoomConnectionState
import com.torvitra.chatlib.utils.logD

object TempRoomDissolveAction : () -> Unit {
    override fun invoke() {
        logD { "Signalling temp room dissolve" }
        // Both logout callbacks are empty, so nothing below depends on the logout's outcome.
        TorviTraChatSdk.logoutRoomV2(object : YGChatCallback<Unit> {
            override fun onSuccess(data: Unit) {
            }

            override fun onFail(code: Int) {

            }
        })
        DataManager.mChatRoomLiveInfo = null
        RoomConnectionState.mReConnect = false
        // Unbind the service matching the room mode that was active
        if (RoomConnectionState.roomState == ROOM.IN_ROOM_OLD) {
            TorviTraChatSdk.unbindChatRoomService()
        } else if (RoomConnectionState.roomState == ROOM.IN_ROOM_NEW) {
            TorviTraChatSdk.unbindChatNotificationService()
        }
        TorviTraChatSdk.mYGChatNotifyCallback?.notifyTempRoomDissolve()
    }
}
