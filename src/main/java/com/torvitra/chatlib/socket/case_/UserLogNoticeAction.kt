/*
 * Handles room enter and leave notices. The notice is converted to YGChatNotifyRoomUserLogEntity
 * first, and the other steps run only if that succeeds. A leave removes the user from the mic list
 * and, if that user is the current live user, closes the video window, clears the id and reports
 * the anchor offline. Both kinds then end with notifyUserLog.
 */
package com.torvitra.chatlib.socket.case_

import com.google.protobuf.util.JsonFormat
import com.torvitra.chatlib.TorviTraChatSdk
import com.torvitra.chatlib.entity.DataManager
import com.torvitra.chatlib.entity.notify.NOTIFY_USER_ENTER_ROOM
import com.torvitra.chatlib.entity.notify.YGChatNotifyRoomUserLogEntity
import com.torvitra.chatlib.utils.GsonUtils
import com.torvitra.chatlib.utils.logD
import com.torvitra.chatlib.view.YGScreenVideoPlayWindow
import com.torvitra.chatproto.Client

//房间收到 成员进入房间通知或离开房间通知
internal class UserLogNoticeAction(private val log: Client.NoticeUserLog) : () -> Unit {
    override fun invoke() {
        //房间用户动态相关通知 kind 0-进入房间 其他-离开房间
        GsonUtils.fromJson(
            JsonFormat.printer().includingDefaultValueFields().printingEnumsAsInts().print(log),
            YGChatNotifyRoomUserLogEntity::class.java
        )?.let {
            // An enter notice is only logged. No local state changes.
            if (log.kind == NOTIFY_USER_ENTER_ROOM) {//进入房间
                logD { "Signalling Broadcast: User enters the room userId:${log.user.userId}" }
            } else {//离开房间
                // The mic list is keyed by the user id as a string, so the Long id is converted
                // before removal. Nothing happens if the user was not on it.
                DataManager.micUserList.remove(log.user.userId.toString())
                logD { "Signalling Broadcast: User leaves room userId:${log.user.userId}" }
                //is Host
                if (log.user.userId == DataManager.mLiveUserId) {
                    // The window is closed and the live id reset before notifyRemoteAnchorOffLine
                    // receives the id, so callback code already sees no live user.
                    YGScreenVideoPlayWindow.dismiss(false)
                    DataManager.mLiveUserId = 0L
                    TorviTraChatSdk.mYGChatNotifyCallback?.notifyRemoteAnchorOffLine(log.user.userId)
                }
            }
            // This runs for both enter and leave notices, after the leave handling above.
            TorviTraChatSdk.mYGChatNotifyCallback?.notifyUserLog(it)
        }
    }
}
