/*
 * Handles a server notice that a user was kicked, taking the same steps as the ban handler. It
 * removes the user from the microphone list and, if the kicked user is this client, tears down the
 * local room session. It then converts the protobuf notice to an entity through JSON and Gson and
 * passes it to the SDK notify callback. Unlike the ban path, it writes no log line.
 */
package com.torvitra.chatlib.socket.case_

import com.google.protobuf.util.JsonFormat
import com.torvitra.chatlib.TorviTraChatSdk
import com.torvitra.chatlib.audio.AudioChatManager
import com.torvitra.chatlib.entity.DataManager
import com.torvitra.chatlib.entity.notify.YGChatNotifyRoomUserKickEntity
import com.torvitra.chatlib.socket.ROOM
import com.torvitra.chatlib.socket.RoomConnectionState
import com.torvitra.chatlib.utils.GsonUtils
import com.torvitra.chatlib.view.YGScreenVideoPlayWindow
import com.torvitra.chatproto.Client

internal class KickNotifyAction(
    private val kick: Client.NotifyRoomUserKick
) : () -> Unit {
    override fun invoke() {
        // Removal happens for every kick, before the local-user check, using the id as a string.
        DataManager.micUserList.remove(kick.user.userId.toString())

        // The kicked user is the local one: leave the room and stop reconnecting
        DataManager.mConfigEntity?.let {
            if (it.userId == kick.user.userId) {
                YGScreenVideoPlayWindow.dismiss()
                AudioChatManager.audioChatService?.destroy(null)
                DataManager.mChatRoomLiveInfo = null

                // IN_ROOM_OLD unbinds the chat room service and IN_ROOM_NEW the notification
                // service; other states skip unbinding.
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

                // Cleared only for the local user, so a kick of someone else leaves reconnection
                // as it was.
                RoomConnectionState.mReConnect = false
            }
        }

        // Default-valued fields and numeric enums keep the JSON complete for the Gson read into
        // the entity.
        val json = JsonFormat.printer().includingDefaultValueFields()
            .printingEnumsAsInts().print(kick)
        // If GsonUtils returns null, the callback is skipped without any error.
        GsonUtils.fromJson(json, YGChatNotifyRoomUserKickEntity::class.java)?.let {
            TorviTraChatSdk.mYGChatNotifyCallback?.notifyRoomUserKick(it)
        }
    }
}
