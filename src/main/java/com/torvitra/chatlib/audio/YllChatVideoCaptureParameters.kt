/*
 * Holds read-only video capture and encoding settings, defaulting to 1280x720 at 15 frames per
 * second, with bitrate 0 and content hint 1.
 */
package com.torvitra.chatlib.audio

/**
 * 本地视频采集/编码参数。
 */
class YllChatVideoCaptureParameters(
    val bitrate: Int = 0,
    val frameRate: Int = 15,
    val width: Int = 1280,
    val height: Int = 720,
    val contentHint: Int = 1
) {
    override fun toString(): String {
        return "YllChatVideoCaptureParameters(bitrate=$bitrate, frameRate=$frameRate, width=$width, height=$height, contentHint=$contentHint)"
    }
}
