/*
 * Log messages for starting audio mixing: Agora logs the result code, and Zego logs the file path
 * and start position.
 */
package com.torvitra.chatlib.audio

class StartAudioMixingLog(val result: Int) : () -> String {
  override fun invoke(): String = "AgoraAudioChatService startAudioMixing result:$result"
}

class ZegoStartAudioMixingLog(private val filePath: String, private val startPos: Int) : () -> String {
    override fun invoke(): String {
        return "ZegoAudioChatService startAudioMixing filePath:$filePath startPos:$startPos"
    }
}
