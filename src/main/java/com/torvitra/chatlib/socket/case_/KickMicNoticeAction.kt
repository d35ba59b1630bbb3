/*
 * Reacts to a kick-from-mic broadcast locally before telling the app. It logs the notice, drops
 * the local user's entry from the shared mic list, mutes local audio and mic, closes the live when
 * the local user is the live user, and dismisses the screen video window. Only then is the notice
 * turned into an entity for the notify callback, so the app is told after local state is already
 * cleared.
 */
package com.torvitra.chatlib.socket.case_

import com.google.protobuf.TextFormat
import com.google.protobuf.util.JsonFormat
import com.torvitra.chatlib.TorviTraChatSdk
import com.torvitra.chatlib.audio.AudioChatManager
import com.torvitra.chatlib.entity.DataManager
import com.torvitra.chatlib.entity.notify.YGChatNotifyRoomUserMicKickEntity
import com.torvitra.chatlib.utils.GsonUtils
import com.torvitra.chatlib.utils.logD
import com.torvitra.chatlib.view.YGScreenVideoPlayWindow
import com.torvitra.chatproto.Client

/**
 * Handles the kick mic notice and forwards it to the notify callback.
 */
internal class KickMicNoticeAction(
    private val notice: Client.NoticeKickMic
) : () -> Unit {

    override fun invoke() {
        // 踢麦通知
        try {
            // Logging failures are swallowed so the kick handling below always runs.
            logD {
                "Signalling Broadcast: Kick mic success notification ${TextFormat.printer()
                        .shortDebugString(notice)}"
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // No user check here: every kick notice clears the local user's mic entry and mutes local
        // audio.
        val userId = DataManager.mConfigEntity?.userId
        if (userId != null) {
            // micUserList is keyed by the id as a string, so the id is converted with toString
            // before removal.
            DataManager.micUserList.remove(userId.toString())
        }
        // With no audio service set, both mute calls are skipped.
        AudioChatManager.audioChatService?.muteLocalAudio(true)
        AudioChatManager.audioChatService?.muteLocalMic(true)
        // When the local user is the live user, the live is closed too.
        if (DataManager.mConfigEntity?.userId == DataManager.mLiveUserId) {
            // 主播
            TorviTraChatSdk.roomCloseLive(null)
        }
        // This handler passes true while the mic-down handler passes false; what the flag changes
        // is decided inside YGScreenVideoPlayWindow.
        YGScreenVideoPlayWindow.dismiss(true)
        // Cleanup above has already run, so a null entity only skips the callback.
        val entity: YGChatNotifyRoomUserMicKickEntity? = GsonUtils.fromJson(
                JsonFormat.printer().includingDefaultValueFields()
                        .printingEnumsAsInts().print(notice),
                YGChatNotifyRoomUserMicKickEntity::class.java)
        if (entity != null) {
            TorviTraChatSdk.mYGChatNotifyCallback?.notifyUserKickMic(entity)
        }
    }
}
