/*
 * Holds the key, name and user id used to join an audio chat channel.
 */
package com.torvitra.chatlib.audio

data class AudioChatChannelParameter(
  var channelKey: String,
  var channelName: String,
  var userId: Long
) {
  /**
   * Unlike the generated data-class toString, this wraps both strings in single quotes.
   */
  override fun toString(): String {
    return "AudioChatChannelParameter(channelKey='$channelKey', channelName='$channelName', userId=$userId)"
  }
}
