package com.torvitra.chatlib.audio

/**
 * An empty token prints as "<empty>", so it can be told apart from a masked one.
 */
class RenewTokenLog(val token: String) : () -> String {
  override fun invoke(): String {
    // The token itself is kept out of the log
    return "AgoraAudioChatService renewToken token ${if (token.isEmpty()) "<empty>" else "***"}"
  }
}
