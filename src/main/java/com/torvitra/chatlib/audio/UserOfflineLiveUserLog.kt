/*
 * Log message for a user going offline; it reads DataManager.mLiveUserId when invoked, not when
 * built.
 */
package com.torvitra.chatlib.audio

import com.torvitra.chatlib.entity.DataManager

class UserOfflineLiveUserLog(val reasonStr: String, val uid: Int) : () -> String {
  override fun invoke(): String =
    "AgoraAudioChatService onUserOffline $reasonStr uid $uid liveUserId ${DataManager.mLiveUserId}"
}
