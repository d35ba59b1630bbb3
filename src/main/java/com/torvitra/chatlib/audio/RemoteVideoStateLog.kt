/*
 * Formats the uid, state and reason into text; the DataManager live user id is read at invoke
 * time, not at construction.
 */
package com.torvitra.chatlib.audio

import com.torvitra.chatlib.entity.DataManager

internal class RemoteVideoStateLog(private val uid: Int, private val state: Int, private val reason: Int) : () -> String {
    override fun invoke(): String {
        return "AgoraAudioChatService onRemoteVideoStateChanged uid:$uid liveUserId:${DataManager.mLiveUserId} state:$state reason:$reason"
    }
}
