/*
 * Constant log message for the Agora token-privilege-will-expire callback.
 */
package com.torvitra.chatlib.audio

object TokenPrivilegeWillExpireLog : () -> String{
  override fun invoke(): String  = "AgoraAudioChatService onTokenPrivilegeWillExpire"
}
