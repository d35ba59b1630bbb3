/*
 * Labeled variant of the offline log; DataManager.mLiveUserId is likewise read at invoke time.
 */
package com.torvitra.chatlib.audio

import com.torvitra.chatlib.entity.DataManager

class UserOfflineReasonLog(val reasonStr: String, val uid: Int) : () -> String {
  override fun invoke(): String = "AgoraAudioChatService onUserOffline reason:$reasonStr uid:$uid liveUserId:${DataManager.mLiveUserId}"
}
