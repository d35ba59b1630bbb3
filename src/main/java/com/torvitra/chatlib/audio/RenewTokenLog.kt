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

/**
 * Log message as a function object, so the string is built only when invoke() runs.
 */
class ZegoRenewTokenLog(private val token: String) : () -> String {
    override fun invoke(): String {
        return "ZegoAudioChatService renewToken token $token"
    }
}
