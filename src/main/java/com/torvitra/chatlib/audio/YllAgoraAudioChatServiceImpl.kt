/*
 * Subclass adding nothing, so it behaves exactly like YllAudioChatServiceImpl.
 */
package com.torvitra.chatlib.audio

class YllAgoraAudioChatServiceImpl : YllAudioChatServiceImpl()
