/*
 * Builds the join log line from the parameter's channelName and DataManager's config userId, which
 * prints as null when there is no config.
 */
package com.torvitra.chatlib.audio

import com.torvitra.chatlib.entity.DataManager

internal class JoinChannelMessage(val chatChannelParameter: AudioChatChannelParameter) :
    Function0<String> {
    override fun invoke(): String {
        return "AgoraAudioChatService joinChannel channelName:${chatChannelParameter.channelName} userId:${DataManager.mConfigEntity?.userId}"
    }
}
