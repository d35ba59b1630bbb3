/*
 * Handles a broadcast that a user left the mic. The live-user check runs first on the raw notice,
 * before any parsing, so the video window closes and the live user id resets even if Gson later
 * fails. The parsed entity then drives logging, then the local user's own mic state, and last the
 * notify callback, which every parsed notice reaches, including those for other users.
 */
package com.torvitra.chatlib.socket.case_

import com.google.protobuf.util.JsonFormat
import com.torvitra.chatlib.TorviTraChatSdk
import com.torvitra.chatlib.audio.AudioChatManager
import com.torvitra.chatlib.entity.DataManager
import com.torvitra.chatlib.entity.notify.YGChatNotifyRoomMicDownEntity
import com.torvitra.chatlib.utils.GsonUtils
import com.torvitra.chatlib.utils.isRelease
import com.torvitra.chatlib.utils.logD
import com.torvitra.chatlib.view.YGScreenVideoPlayWindow
import com.torvitra.chatproto.Client

/**
 * Handles the mic down notice and forwards it to the notify callback.
 */
internal class MicDownNoticeAction(
    private val notice: Client.NoticeUserMicDown
) : () -> Unit {

    override fun invoke() {
        // 用户下麦通知
        val user = notice.user
        // Only when the live user's mic goes down is the screen video window dismissed; other
        // users leave it open.
        if (user.userId == DataManager.mLiveUserId) {
            // 主播
            YGScreenVideoPlayWindow.dismiss(false)
            // Resetting to 0L ends the match, so a repeat notice skips the dismiss: live user 42
            // goes down, the id becomes 0, and a second notice for 42 no longer matches.
            DataManager.mLiveUserId = 0L
        }
        // Printing default fields and numeric enums gives Gson every entity field; a null result
        // skips logging, the mute and the callback.
        val entity: YGChatNotifyRoomMicDownEntity? = GsonUtils.fromJson(
                JsonFormat.printer().includingDefaultValueFields()
                        .printingEnumsAsInts().print(notice),
                YGChatNotifyRoomMicDownEntity::class.java)
        if (entity != null) {
            try {
                // Logging prints the notice again; any failure there is caught so the mute and
                // callback steps still run.
                logD {
                    "Signalling Broadcast: mic down notification userId:${JsonFormat.printer()
                            .includingDefaultValueFields().printingEnumsAsInts().run {
                        if (isRelease()) {
                            omittingInsignificantWhitespace().print(notice)
                        } else {
                            print(notice)
                        }
                    }}"
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Only the local user's own mic down changes local mic state; for other users the
            // notice just reaches the callback.
            if (entity.user.userId == DataManager.mConfigEntity?.userId) {
                // Reason 5 leaves the mic list entry and local audio untouched.
                if (entity.reason != 5) {
                    // The entry is kept with value false rather than removed; the kick handler
                    // removes it instead.
                    DataManager.micUserList.put(entity.user.userId.toString(), false)
                    AudioChatManager.audioChatService?.muteLocalAudio(true)
                    AudioChatManager.audioChatService?.muteLocalMic(true)
                }
            }
            // Runs for every parsed notice, whether or not local state changed, e.g. for reason 5
            // or for another user's mic.
            TorviTraChatSdk.mYGChatNotifyCallback?.notifyUserMicDown(entity)
        }
    }
}
