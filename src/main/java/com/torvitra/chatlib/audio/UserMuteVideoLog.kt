/*
 * Log message for a remote user's change in video mute state.
 */
package com.torvitra.chatlib.audio

class UserMuteVideoLog(val uid: Int, val muted: Boolean) : () -> String {
  override fun invoke(): String = "AgoraAudioChatService onUserMuteVideo uid:$uid muted:$muted"
}
