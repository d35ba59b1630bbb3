/*
 * Handles a user-on-mic broadcast: the notice is converted to an entity through JSON and Gson,
 * sent to the notify callback, and merged into the room state cached in DataManager. Mic entries
 * are matched by user id and paid-mic entries by mic order; a match is replaced in place,
 * otherwise the entry is appended. The user is then marked as on mic and unmuted.
 */
package com.torvitra.chatlib.socket.case_

import com.google.protobuf.util.JsonFormat
import com.torvitra.chatlib.TorviTraChatSdk
import com.torvitra.chatlib.entity.DataManager
import com.torvitra.chatlib.entity.YGMicPayEntity
import com.torvitra.chatlib.entity.common.YGChatUserMicInfoEntity
import com.torvitra.chatlib.entity.notify.YGChatNotifyRoomMicUpEntity
import com.torvitra.chatlib.utils.GsonUtils
import com.torvitra.chatlib.utils.logD
import com.torvitra.chatproto.Client

/**
 * 广播上麦
 *
 * Notifies the callback, updates the cached mic and paid-mic lists of the
 * current room and unmutes the user who went on mic.
 */
internal class MicUpNoticeAction(
    private val notice: Client.NoticeUserMicUp,
) : () -> Unit {

    override fun invoke() {
        val printer = JsonFormat.printer().includingDefaultValueFields().printingEnumsAsInts()
        val json = printer.print(notice)
        val entity = GsonUtils.fromJson(json, YGChatNotifyRoomMicUpEntity::class.java)
        if (entity != null) {
            logD {
                "Signalling Broadcast: On-Mic Notification $notice muteAllRemoteAudio：${TorviTraChatSdk.muteAllRemoteAudio} notifyMicUp:$notice"
            }
            TorviTraChatSdk.mYGChatNotifyCallback?.notifyUserMicUp(entity)
            try {

                var hasUserUp = false
                // Every entry with the notice's user id is overwritten, so duplicates for one user
                // all get the new value.
                DataManager.mChatRoomLiveInfo?.micList?.forEachIndexed { index, mic ->
                    if (mic.userId == notice.micUser.userId) {
                        (DataManager.mChatRoomLiveInfo?.micList as MutableList<YGChatUserMicInfoEntity>).set(
                            index,
                            entity.micUser
                        )
                        hasUserUp = true
                    }
                }
                if (!hasUserUp) {
                    (DataManager.mChatRoomLiveInfo?.micList as MutableList<YGChatUserMicInfoEntity>).add(
                        entity.micUser
                    )
                }
                var hasMicUp = false
                DataManager.mChatRoomLiveInfo?.payMicList?.forEachIndexed { index, payMic ->
                    if (payMic.micOrder == notice.micInfo.micOrder) {
                        // A null micInfo leaves the matched slot unchanged but still counts as a
                        // match, so nothing is appended below.
                        entity.micInfo?.let { micInfo ->
                            (DataManager.mChatRoomLiveInfo?.payMicList as MutableList<YGMicPayEntity>).set(
                                index, micInfo
                            )
                        }
                        hasMicUp = true
                    }
                }
                if (!hasMicUp) {
                    entity.micInfo?.let { micInfo ->
                        (DataManager.mChatRoomLiveInfo?.payMicList as MutableList<YGMicPayEntity>).add(
                            micInfo
                        )
                    }
                }
            } catch (error: Exception) {
                // An exception here, such as a failed cast, skips the remaining list updates but
                // not the steps below.
                error.printStackTrace()
            }
            // The key is the user id as a string.
            DataManager.micUserList[entity.micUser.userId.toString()] = true
            TorviTraChatSdk.muteRemoteAudio(entity.micUser.userId, false)
            // Reapplying the global mute overrides the single-user unmute above while all remote
            // audio is meant to stay muted.
            if (TorviTraChatSdk.muteAllRemoteAudio) {
                TorviTraChatSdk.muteAllRemoteAudio(true)
            }
        }
    }
}
