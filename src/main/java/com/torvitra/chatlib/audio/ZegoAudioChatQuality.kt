/*
 * Turns the audio engine's network and stream quality callbacks into text for two destinations.
 * When a callback has data, it hands a multi-line report with Chinese labels to
 * AudioChatQualityHandler.sendQuality on every call, with no rate limit. It also writes a shorter
 * English one-line summary through logNetwork, but only when that callback's own LogThrottle
 * timestamp is more than 10 seconds old. The five throttles are the only shared state, and each
 * handler reads and then overwrites its own one. The video size callbacks skip both paths and only
 * write a debug log outside release builds, and every handler wraps its work in try/catch so an
 * Exception never propagates back to the caller.
 */
package com.torvitra.chatlib.audio

import com.torvitra.chatlib.utils.LogThrottle
import com.torvitra.chatlib.utils.isBuildTypeRelease
import com.torvitra.chatlib.utils.logD
import com.torvitra.chatlib.utils.logNetwork
import im.zego.zegoexpress.constants.ZegoNetworkSpeedTestType
import im.zego.zegoexpress.constants.ZegoPublishChannel
import im.zego.zegoexpress.constants.ZegoStreamQualityLevel
import im.zego.zegoexpress.entity.ZegoNetworkSpeedTestQuality
import im.zego.zegoexpress.entity.ZegoPlayStreamQuality
import im.zego.zegoexpress.entity.ZegoPublishStreamQuality

object ZegoAudioChatQuality {
    // Each callback writes to the network log at most once every 10 seconds
    private val networkQualityThrottle = LogThrottle()
    /**
     * There is one throttle per callback, with networkQualityThrottle above serving
     * onNetworkQuality. A burst of one kind of report therefore never delays another callback's
     * log.
     */
    private val networkSpeedTestQualityUpdateThrottle = LogThrottle()
    private val networkSpeedTestErrorThrottle = LogThrottle()
    private val publishStreamQualityThrottle = LogThrottle()
    private val playerStreamQualityThrottle = LogThrottle()
    /**
     * Reports upstream and downstream levels for one user. A null level still produces a report:
     * the safe call on name yields null, and string concatenation prints it as "null".
     */
    fun onNetworkQuality(
        userID: String?,
        upstreamQuality: ZegoStreamQualityLevel?,
        downstreamQuality: ZegoStreamQualityLevel?
    ) {
        try {
            // This is sent on every call, before and regardless of the throttle check. The handler
            // therefore sees the full rate of updates, while the network log sees at most one per
            // window.
            AudioChatQualityHandler.sendQuality("ZegoAudioChatService onNetworkQuality 用户 ID，空表示本地用户 " + userID + "\n" +
                    "上行网络质量 " + upstreamQuality?.name + "\n" +
                    "下行网络质量 " + downstreamQuality?.name)
            val currentTime: Long = System.currentTimeMillis()
            // The comparison is strict. With the last log at 1,000 ms, a call at 11,000 ms
            // (difference exactly 10,000) is skipped and one at 11,001 ms logs. If the wall clock
            // jumps backwards, the difference goes negative and logging pauses until the clock
            // passes the stored value plus 10 seconds.
            if (currentTime - networkQualityThrottle.time > 10 * 1000) {
                // The timestamp is stored before logging, so the window restarts even if the log
                // call then throws into the catch below.
                networkQualityThrottle.time = currentTime
                logNetwork {
                    "ZegoAudioChatService onNetworkQuality userID " + userID + "  upstreamQuality " + upstreamQuality + " downstreamQuality " + downstreamQuality
                }
            }
        } catch (e: Exception) {
            // Any Exception from formatting, sending or logging stops here and is only printed, so
            // the engine callback returns normally. A failure in sendQuality also skips the log
            // for that call, since control jumps straight here.
            e.printStackTrace()
        }

    }

    fun onNetworkSpeedTestError(errorCode: Int, type: ZegoNetworkSpeedTestType?) {
        try {
            // There is no object to null-check here: errorCode is a primitive, and a null type
            // prints as "null" in both texts.
            AudioChatQualityHandler.sendQuality("ZegoAudioChatService onNetworkSpeedTestError errorCode " + errorCode + " type " + type?.name)
            val currentTime: Long = System.currentTimeMillis()
            if (currentTime - networkSpeedTestErrorThrottle.time > 10 * 1000) {
                networkSpeedTestErrorThrottle.time = currentTime
                logNetwork {
                    "ZegoAudioChatService onNetworkSpeedTestError errorCode " + errorCode + " type " + type?.name
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    fun onNetworkSpeedTestQualityUpdate(quality: ZegoNetworkSpeedTestQuality?, type: ZegoNetworkSpeedTestType?) {
        try {
            // When quality is null, nothing is sent to the handler.
            quality?.let {
                AudioChatQualityHandler.sendQuality("ZegoAudioChatService onNetworkSpeedTestQualityUpdate  " + "网络质量，优良中差 " + it.quality.name + "\n" +
                        "连接服务器耗时，单位毫秒 " + it.connectCost + "\n" +
                        "rtt，单位毫秒 " + it.rtt + "\n" +
                        "丢包率，单位为百分比，0.0 ~ 1.0 " + it.packetLostRate + "\n" +
                        "上行或下行网络 " + type?.name)
            }
            val currentTime: Long = System.currentTimeMillis()
            // The window is checked and restarted even when quality is null. A null update can
            // therefore use up the 10-second slot, and the next non-null update inside that slot
            // is not logged.
            if (currentTime - networkSpeedTestQualityUpdateThrottle.time > 10 * 1000) {
                networkSpeedTestQualityUpdateThrottle.time = currentTime
                quality?.let {
                    logNetwork {
                        "ZegoAudioChatService onNetworkSpeedTestQualityUpdate  " + "quality " + it.quality + " connectCost " + it.connectCost + " rtt " + it.rtt + " " +
                                "packetLostRate " + it.packetLostRate + " type " + type?.name
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Handles the receive side, one report per played stream. streamID is only printed, so reports
     * for all streams share this single throttle, and within a window only the first stream to
     * arrive is logged.
     */
    fun onPlayerQualityUpdate(streamID: String?, quality: ZegoPlayStreamQuality?) {
        try {
            quality?.let {
                // The handler text lists every field, including the video and cumulative counters,
                // each labelled with its unit. Per the labels, packet loss rates are fractions
                // from 0.0 to 1.0, and mos is -1 for unknown or 0 to 5 otherwise.
                AudioChatQualityHandler.sendQuality(
                    "ZegoAudioChatService onPlayerQualityUpdate" + "\n" +
                            "推流的流 ID " + streamID + "\n" +
                            "视频接收帧率，单位为 f/s " + it.videoRecvFPS + "\n" +
                            "视频抗抖动帧率，单位为 f/s  " + it.videoDejitterFPS + "\n" +
                            "视频解码帧率，单位为 f/s " + it.videoDecodeFPS + "\n" +
                            "视频渲染帧率，单位为 f/s " + it.videoRenderFPS + "\n" +
                            "视频码率，单位为 kbps " + it.videoKBPS + "\n" +
                            "视频卡顿率，单位为（卡顿次数/每10秒） " + it.videoBreakRate + "\n" +
                            "音频接收帧率，单位为 f/s " + it.audioRecvFPS + "\n" +
                            "音频抗抖动帧率，单位为 f/s  " + it.audioDejitterFPS + "\n" +
                            "音频解码帧率，单位为 f/s " + it.audioDecodeFPS + "\n" +
                            "音频渲染帧率，单位为 f/s " + it.audioRenderFPS + "\n" +
                            "音频码率，单位为 kbps " + it.audioKBPS + "\n" +
                            "音频卡顿率，单位为（卡顿次数/每10秒） " + it.audioBreakRate + "\n" +
                            "音频 MOS (平均主观意见分) 评估方法对拉流音频的质量评分，取值范围 [-1, 5]，其中 -1 表示未知，[0, 5] 表示有效的评分，分数越高，音频质量越好 " + it.mos + "\n" +
                            "服务端至本端的延迟，单位为毫秒 " + it.rtt + "\n" +
                            "丢包率，单位为百分比，0.0 ~ 1.0 " + it.packetLostRate + "\n" +
                            "端到端延迟，单位为毫秒 " + it.peerToPeerDelay + "\n" +
                            "端到端丢包率，单位为百分比，0.0 ~ 1.0 " + it.peerToPeerPacketLostRate + "\n" +
                            "拉流质量级别 " + it.level.name + "\n" +
                            "本端接收到数据后到播放的延迟，单位为毫秒 " + it.delay + "\n" +
                            "avTimestampDiff " + it.avTimestampDiff + "\n" +
                            "是否开启硬件解码 " + it.isHardwareDecode + "\n" +
                            "视频编码格式  " + it.videoCodecID + "\n" +
                            "已接收的总字节数，包括音频、视频和 SEI 等 " + it.totalRecvBytes + "\n" +
                            "已接收的音频字节数 " + it.audioRecvBytes + "\n" +
                            "已接收的视频字节数 " + it.videoRecvBytes + "\n" +
                            "累计音频卡顿次数 " + it.audioCumulativeBreakCount + "\n" +
                            "累计音频卡顿时长，单位为毫秒  " + it.audioCumulativeBreakTime + "\n" +
                            "累计音频卡顿率，单位为百分比，0.0 ~ 1.0 " + it.audioCumulativeBreakRate + "\n" +
                            "累计音频解码时长，单位为毫秒 " + it.audioCumulativeDecodeTime + "\n" +
                            "累计视频卡顿次数 " + it.videoCumulativeBreakCount + "\n" +
                            "累计视频卡顿时长，单位为毫秒 " + it.videoCumulativeBreakTime + "\n" +
                            "累计视频卡顿率，单位为百分比，0.0 ~ 1.0  " + it.videoCumulativeBreakRate + "\n" +
                            "累计视频解码时长，单位为毫秒 " + it.videoCumulativeDecodeTime
                )
            }
            val currentTime: Long = System.currentTimeMillis()
            // Uses the same strict 10-second test as above, and a null quality restarts the window
            // without logging.
            if (currentTime - playerStreamQualityThrottle.time > 10 * 1000) {
                playerStreamQualityThrottle.time = currentTime
                quality?.let {
                    logNetwork {
                        "ZegoAudioChatService onPlayerQualityUpdate " + "streamID " + streamID + "  videoRecvFPS " + it.videoRecvFPS + " videoDejitterFPS  " + it.videoDejitterFPS + " videoDecodeFPS " +
                                it.videoDecodeFPS + " videoRenderFPS " + it.videoRenderFPS + " videoKBPS " + it.videoKBPS + " videoBreakRate " + it.videoBreakRate + " audioRecvFPS " +
                                it.audioRecvFPS + " audioDejitterFPS " + it.audioDejitterFPS + " audioDecodeFPS " + it.audioDecodeFPS + " audioRenderFPS " + it.audioRenderFPS + " audioKBPS " +
                                it.audioKBPS + " audioBreakRate " + it.audioBreakRate + " mos " + it.mos + " rtt " + it.rtt + " packetLostRate " + it.packetLostRate + " peerToPeerDelay " +
                                it.peerToPeerDelay + " peerToPeerPacketLostRate " + it.peerToPeerPacketLostRate + " level " + it.level.name + " delay " + it.delay + " avTimestampDiff " +
                                it.avTimestampDiff + " isHardwareDecode " + it.isHardwareDecode + " videoCodecID " + it.videoCodecID + " totalRecvBytes " + it.totalRecvBytes + " audioRecvBytes " +
                                it.audioRecvBytes + " videoRecvBytes " + it.videoRecvBytes + " audioCumulativeBreakCount " + it.audioCumulativeBreakCount + " audioCumulativeBreakTime " +
                                it.audioCumulativeBreakTime + " audioCumulativeBreakRate " + it.audioCumulativeBreakRate + " audioCumulativeDecodeTime " + it.audioCumulativeDecodeTime +
                                " videoCumulativeBreakCount " + it.videoCumulativeBreakCount + " videoCumulativeBreakTime " + it.videoCumulativeBreakTime + "videoCumulativeBreakRate " +
                                it.videoCumulativeBreakRate + " videoCumulativeDecodeTime " + it.videoCumulativeDecodeTime
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Writes only a debug log, and only when isBuildTypeRelease() returns false. Nothing goes to
     * the quality handler or through a throttle, so in such builds every size change is logged.
     */
    fun onPlayerVideoSizeChanged(streamID: String?, width: Int, height: Int) {
        try {
            if (!isBuildTypeRelease()) {
                logD {
                    "ZegoAudioChatService onPlayerVideoSizeChanged" + "\n" +
                            "streamID:" + streamID + "\n" +
                            "width:" + width + "\n" +
                            "height" + height
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Send-side counterpart of onPlayerQualityUpdate, which likewise shares one throttle across
     * all streamIDs.
     */
    fun onPublisherQualityUpdate(streamID: String?, quality: ZegoPublishStreamQuality?) {
        try {
            quality?.let {
                // Several fields here are joined with spaces instead of line breaks. As a result,
                // the level, hardware-encode flag, codec and total and audio byte counts share one
                // line of the handler text, with video bytes on the next.
                AudioChatQualityHandler.sendQuality(
                    "ZegoAudioChatService onPublisherQualityUpdate" + "\n" +
                            "推流的流 ID " + streamID + " " + "\n" +
                            "视频采集帧率，单位为 f/s " + it.videoCaptureFPS + "\n" +
                            "视频编码帧率，单位为 f/s  " + it.videoEncodeFPS + "\n" +
                            "视频发送帧率，单位为 f/s " + it.videoSendFPS + "\n" +
                            "视频码率，单位为 kbps " + it.videoKBPS + "\n" +
                            "音频采集帧率，单位为 f/s " + it.audioCaptureFPS + "\n" +
                            "音频发送帧率，单位为 f/s " + it.audioSendFPS + "\n" +
                            "音频码率，单位为 kbps " + it.audioKBPS + "\n" +
                            "本端至服务端的延迟，单位为毫秒 " + it.rtt + "\n" +
                            "丢包率，单位为百分比，0.0 ~ 1.0 " + it.packetLostRate + "\n" +
                            "推流质量级别 " + it.level.name + " " +
                            "是否开启硬件编码 " + it.isHardwareEncode + " " +
                            "videoCodecID " + it.videoCodecID + " " +
                            "已发送的总字节数，包括音频、视频和SEI等 " + it.totalSendBytes + " " +
                            "已发送的音频字节数 " + it.audioSendBytes + "\n" +
                            "已发送的视频字节数 " + it.videoSendBytes
                )
            }
            val currentTime: Long = System.currentTimeMillis()
            if (currentTime - publishStreamQualityThrottle.time > 10 * 1000) {
                publishStreamQualityThrottle.time = currentTime
                quality?.let {
                    logNetwork {
                        "ZegoAudioChatService onPublisherQualityUpdate " + "streamID " + streamID + "  videoCaptureFPS " +
                                it.videoCaptureFPS + " videoEncodeFPS  " + it.videoEncodeFPS + " videoSendFPS " + it.videoSendFPS + " videoKBPS " + it.videoKBPS + " audioCaptureFPS " + it.audioCaptureFPS +
                                " audioSendFPS " + it.audioSendFPS + " audioKBPS " + it.audioKBPS + " rtt " + it.rtt + " packetLostRate " + it.packetLostRate + " level " + it.level.name +
                                " isHardwareEncode " + it.isHardwareEncode + " videoCodecID " + it.videoCodecID + " totalSendBytes " + it.totalSendBytes + " audioSendBytes " + it.audioSendBytes +
                                " videoSendBytes " + it.videoSendBytes
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Logs only width and height, under the same non-release condition as
     * onPlayerVideoSizeChanged, and without a throttle.
     */
    fun onPublisherVideoSizeChanged(width: Int, height: Int, channel: ZegoPublishChannel?) {
        try {
            if (!isBuildTypeRelease()) {
                logD {
                    "ZegoAudioChatService onPublisherVideoSizeChanged" + "\n" +
                            "width:" + width + "\n" +
                            "height" + height
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
