/*
 * Handles a server notice that a user was banned from the room. It drops that user from the
 * microphone list and, if the banned user is this client, tears down the local room session. It
 * then prints the protobuf notice as JSON, reads it back with Gson into the SDK entity, passes the
 * entity to the notify callback and logs the event. The local teardown runs before the callback,
 * so listeners hear of the ban after the room state has been cleared.
 */
package com.torvitra.chatlib.socket.case_

import com.google.protobuf.util.JsonFormat
import com.torvitra.chatlib.TorviTraChatSdk
import com.torvitra.chatlib.audio.AudioChatManager
import com.torvitra.chatlib.entity.DataManager
import com.torvitra.chatlib.entity.notify.YGChatNotifyRoomUserBannedEntity
import com.torvitra.chatlib.socket.ROOM
import com.torvitra.chatlib.socket.RoomConnectionState
import com.torvitra.chatlib.utils.GsonUtils
import com.torvitra.chatlib.utils.logD
import com.torvitra.chatlib.view.YGScreenVideoPlayWindow
import com.torvitra.chatproto.Client

internal class BanNotifyAction(
    private val banned: Client.NotifyRoomUserBanned
) : () -> Unit {
    override fun invoke() {

        // Runs for every banned user, local or not; the entry is the user id as text, so id 1024
        // removes "1024".
        DataManager.micUserList.remove(banned.user.userId.toString())

        // The banned user is the local one: leave the room and stop reconnecting
        DataManager.mConfigEntity?.let {
            if (it.userId == banned.user.userId) {
                // The video window, audio service and live info are cleared before any service
                // unbind; with no audio service the destroy call is skipped.
                YGScreenVideoPlayWindow.dismiss()
                AudioChatManager.audioChatService?.destroy(null)
                DataManager.mChatRoomLiveInfo = null

                // The service to unbind depends on how the room was entered; any other state
                // unbinds nothing, but the rest of the teardown still runs.
                when (RoomConnectionState.roomState) {
                    ROOM.IN_ROOM_OLD -> {
                        TorviTraChatSdk.unbindChatRoomService()
                    }

                    ROOM.IN_ROOM_NEW -> {
                        TorviTraChatSdk.unbindChatNotificationService()
                    }

                    else -> {
                    }
                }

                RoomConnectionState.mReConnect = false
            }
        }

        // Fields at their default values are printed too, and enums come out as numbers, so the
        // Gson read gets every field even when it holds its default.
        val json = JsonFormat.printer().includingDefaultValueFields()
            .printingEnumsAsInts().print(banned)
        // A null result from GsonUtils, or an unset callback, means no listener is told.
        GsonUtils.fromJson(json, YGChatNotifyRoomUserBannedEntity::class.java)?.let {
            TorviTraChatSdk.mYGChatNotifyCallback?.notifyRoomUserBan(it)
        }
        // Logged last, whether or not the conversion returned an entity.
        logD(BanLogText)
    }
}
