/*
 * Log message for a remote user's change in audio mute state.
 */
package com.torvitra.chatlib.audio

class UserMuteAudioLog(val uid: Int, val muted: Boolean) : () -> String {
  override fun invoke(): String = "AgoraAudioChatService onUserMuteAudio uid:$uid muted:$muted"
}
