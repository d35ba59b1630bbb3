/*
 * Logs each seek result through logD, passing a lambda that builds the message with SeekToTimeLog
 * from the error code.
 */
package com.torvitra.chatlib.audio

import com.torvitra.chatlib.utils.logD
import im.zego.zegoexpress.callback.IZegoMediaPlayerSeekToCallback

/**
 * 拖动播放进度时
 */
internal object MediaPlayerSeekToCallback : IZegoMediaPlayerSeekToCallback {
    override fun onSeekToTimeCallback(errorCode: Int) {
        logD({
            SeekToTimeLog(errorCode)()
        })
    }

}
