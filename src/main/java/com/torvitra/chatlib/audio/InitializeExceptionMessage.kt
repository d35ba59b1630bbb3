/*
 * Builds the log line for a failed initialize from the exception's message, which prints as null
 * when absent.
 */
package com.torvitra.chatlib.audio

internal class InitializeExceptionMessage(val e: Exception) : Function0<String> {
    override fun invoke(): String {
        return "AgoraAudioChatService initialize Exception ${e.message}"
    }
}
