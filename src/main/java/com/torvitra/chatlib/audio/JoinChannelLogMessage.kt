/*
 * Formats a join log line; the user id is read from DataManager.mConfigEntity when invoked,
 * printing "null" if unset.
 */
package com.torvitra.chatlib.audio

import com.torvitra.chatlib.entity.DataManager

internal class JoinChannelLogMessage(private val chatChannelParameter: AudioChatChannelParameter) :
    Function0<String> {
    override fun invoke(): String {
        return "ZegoAudioChatService joinChannel userId:${DataManager.mConfigEntity?.userId} channelName:${chatChannelParameter.channelName}"
    }
}
