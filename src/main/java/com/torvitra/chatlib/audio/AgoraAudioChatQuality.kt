/*
 * Turns the real-time engine's stats and state callbacks into two outputs: a multi-line labelled
 * report handed to AudioChatQualityHandler.sendQuality, and a single-line English summary written
 * through logNetwork. Most callbacks send the report on every non-null call, while
 * onLocalAudioStateChanged only logs. The log line is gated per callback type by a LogThrottle
 * whose time field holds the moment that gate last opened. All throttles live in this singleton,
 * so every caller in the process shares their windows. Each method catches any Exception and
 * prints its stack trace, so a failure while formatting or reporting never reaches the caller.
 */
package com.torvitra.chatlib.audio

import com.torvitra.chatlib.utils.LogThrottle
import com.torvitra.chatlib.utils.logNetwork
import io.agora.rtc2.IRtcEngineEventHandler

/**
 * 通话质量上报，日志按 10 秒防抖输出
 */
internal object AgoraAudioChatQuality {

    /**
     * Each callback type has its own throttle, so a burst of one event cannot hold back the log of
     * another; only the time field is read and written here.
     */
    private val localVideoStatsThrottle = LogThrottle()
    private val networkQualityThrottle = LogThrottle()
    private val rtcStatsThrottle = LogThrottle()
    private val localAudioStatsThrottle = LogThrottle()
    private val localAudioStateChangedThrottle = LogThrottle()
    private val remoteVideoStatsThrottle = LogThrottle()


    /**
     * Logs only and sends no quality report; state and error go out as raw integers, at most once
     * per 10-second window.
     */
    fun onLocalAudioStateChanged(state: Int, error: Int) {
        try {
            val currentTimeMillis = System.currentTimeMillis()
            // The comparison is strict: with the last log at 1000 ms, a call at 11000 ms gives a
            // difference of 10000 and is skipped, while a call at 11001 ms logs and moves the
            // stamp to 11001.
            if (currentTimeMillis - localAudioStateChangedThrottle.time > 10000) {
                // The stamp is taken from this call, so the window restarts here: if a log happens
                // at 0 s and calls arrive every 4 s, the next logs fall at 12 s and 24 s.
                localAudioStateChangedThrottle.time = currentTimeMillis
                logNetwork { "AgoraAudioChatService  onLocalAudioStateChanged state $state error $error" }
            }
        } catch (e: Exception) {
            // Swallowed so that a bad argument or a failing logger does not propagate out of the
            // callback.
            e.printStackTrace()
        }
    }

    /**
     * Reports sample rate, bitrate and pre-recovery packet loss on every call; the throttled log
     * also carries numChannels, which the report leaves out.
     */
    fun onLocalAudioStats(stats: IRtcEngineEventHandler.LocalAudioStats?) {
        try {
//        	sentSampleRate：发送的采样率，单位为 Hz
//        	sentBitrate：发送码率的平均值，单位为 Kbps
//        	txPacketLossRate：弱网对抗前本地客户端到 Agora 边缘服务器的音频丢包率 (%)
            if (stats != null) {
                // Not throttled: every non-null stats call reaches the handler, so the report rate
                // follows the callback rate.
                AudioChatQualityHandler.sendQuality(
                    "onLocalAudioStats" +
                            "\n发送的采样率，单位为 Hz ${stats.sentSampleRate}" +
                            "\n发送码率的平均值，单位为 Kbps ${stats.sentBitrate}" +
                            "\n弱网对抗前本地客户端到 Agora 边缘服务器的音频丢包率 (%)${stats.txPacketLossRate}"
                            + ""
                )
            }
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - localAudioStatsThrottle.time > 10000) {
                localAudioStatsThrottle.time = currentTimeMillis
                if (stats != null) {
                    logNetwork {
                        "AgoraAudioChatService onLocalAudioStats numChannels ${stats.numChannels}" +
                                " sentSampleRate ${stats.sentSampleRate}" +
                                " sentBitrate ${stats.sentBitrate}" +
                                " txPacketLossRate${stats.txPacketLossRate}"
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Here the throttled log runs before the report, the reverse of the other stats methods; the
     * log also has more fields than the report, for example captureBrightnessLevel.
     */
    fun onLocalVideoStats(stats: IRtcEngineEventHandler.LocalVideoStats?) {
        try {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - localVideoStatsThrottle.time > 10000) {
                localVideoStatsThrottle.time = currentTimeMillis
                if (stats != null) {
                    logNetwork {
                        "AgoraAudioChatService onLocalVideoStats" +
                                " sentBitrate ${stats.sentBitrate}" +
                                " sentFrameRate ${stats.sentFrameRate}" +
                                " encoderOutputFrameRate ${stats.encoderOutputFrameRate}" +
                                " rendererOutputFrameRate ${stats.rendererOutputFrameRate}" +
                                " targetBitrate ${stats.targetBitrate}" +
                                " targetFrameRate ${stats.targetFrameRate}" +
                                " qualityAdaptIndication ${stats.qualityAdaptIndication}" +
                                " encodedBitrate ${stats.encodedBitrate}" +
                                " encodedFrameWidth ${stats.encodedFrameWidth}" +
                                " encodedFrameHeight ${stats.encodedFrameHeight}" +
                                " encodedFrameCount ${stats.encodedFrameCount}" +
                                " codecType ${stats.codecType}" +
                                " txPacketLossRate ${stats.txPacketLossRate}" +
                                " captureFrameRate ${stats.captureFrameRate}" +
                                " captureBrightnessLevel ${stats.captureBrightnessLevel}"
                    }
                }
            }
            if (stats != null) {
                // Sent on every non-null call regardless of the throttle above, with each field
                // under a Chinese label.
                AudioChatQualityHandler.sendQuality(
                    "onLocalVideoStats" +
                            "\n实际发送码率 ${stats.sentBitrate}" +
                            "\n实际发送帧率 ${stats.sentFrameRate}" +
                            "\n本地编码器的输出帧率 ${stats.encoderOutputFrameRate}" +
                            "\n本地渲染器的输出帧率 ${stats.rendererOutputFrameRate}" +
                            "\n当前编码器的目标编码码率 ${stats.targetBitrate}" +
                            "\n当前编码器的目标编码帧率" + "\n${stats.targetFrameRate}" +
                            " 自上次统计后本地视频质量的自适应情况（基于目标帧率和目标码率） ${stats.qualityAdaptIndication}" +
                            "\n视频编码码率（Kbps）${stats.encodedBitrate}" +
                            "\n视频编码宽度（px） ${stats.encodedFrameWidth}" +
                            "\n视频编码高度（px） ${stats.encodedFrameHeight}" +
                            "\n视频发送的帧数 ${stats.encodedFrameCount}" +
                            "\n视频的编码类型 ${stats.codecType}" +
                            "\n弱网对抗前本地客户端到 Agora 边缘服务器的视频丢包率 (%)。 ${stats.txPacketLossRate}" +
                            "\n本地视频采集帧率 (fps) ${stats.captureFrameRate}"
                )
            }
        } catch (e: Exception) {
            // Because the log runs first in this method, an exception thrown from logNetwork skips
            // the report for this call.
            e.printStackTrace()
        }
    }

    /**
     * The parameters are plain integers, so there is no null case; the report is built and sent on
     * every call, before the throttle check.
     */
    fun onNetworkQuality(uid: Int, txQuality: Int, rxQuality: Int) {
        try {
            //该用户的上行网络质量	txQuality
            //该用户的下行网络质量	rxQuality
            val msg =
                "onNetworkQuality" +
                        "\nuid $uid" +
                        "\n该用户的上行网络质量 $txQuality" +
                        "\n该用户的下行网络质量 $rxQuality"
            // Every uid passed in gets its own report, but all uids share networkQualityThrottle,
            // so within one window only the first uid to arrive is logged.
            AudioChatQualityHandler.sendQuality(msg)
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - networkQualityThrottle.time > 10000) {
                networkQualityThrottle.time = currentTimeMillis
                logNetwork {
                    "AgoraAudioChatService onNetworkQuality uid $uid txQuality $txQuality rxQuality $rxQuality"
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * As with network quality, all remote users share one throttle: with several remote streams,
     * every user's report is sent, but only the first stats in each 10-second window are logged.
     */
    fun onRemoteVideoStats(stats: IRtcEngineEventHandler.RemoteVideoStats?) {
        try {
            if (stats != null) {
                AudioChatQualityHandler.sendQuality(
                    "onRemoteVideoStats" +
                            "\n用户 ID " + stats.uid +
                            "\n延迟，单位为毫秒 " + stats.delay +
                            "\n远端视频流宽度 " + stats.width +
                            "\n远端视频流高度 " + stats.height +
                            "\n接收码率，单位为 Kbps " + stats.receivedBitrate +
                            "\n远端视频解码器的输出帧率，单位为 fps " + stats.decoderOutputFrameRate +
                            "\n远端视频渲染器的输出帧率，单位为 fps " + stats.rendererOutputFrameRate +
                            "\n远端视频在网络对抗之后的丢包率 (%) " + stats.packetLossRate +
                            "\n视频流类型，大流或小流 " + stats.rxStreamType +
                            "\n远端用户在加入频道后发生视频卡顿的累计时长（毫秒） " + stats.totalFrozenTime +
                            "\n远端用户在加入频道后发生视频卡顿的累计时长占视频总有效时长的百分比 (%) " + stats.frozenRate +
                            "\n视频总有效时长（毫秒） " + stats.totalActiveTime +
                            "\n远端视频流的累计发布时长（毫秒） " + stats.publishDuration
                )
            }
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - remoteVideoStatsThrottle.time > 10000) {
                // A null stats call still resets remoteVideoStatsThrottle.time, which delays the
                // next real log.
                remoteVideoStatsThrottle.time = currentTimeMillis
                if (stats != null) {
                    logNetwork {
                        "AgoraAudioChatService onRemoteVideoStats uid ${stats.uid}" +
                                " delay ${stats.delay}" +
                                " width ${stats.width}" +
                                " height ${stats.height}" +
                                " receivedBitrate ${stats.receivedBitrate}" +
                                " decoderOutputFrameRate ${stats.decoderOutputFrameRate}" +
                                " rendererOutputFrameRate ${stats.rendererOutputFrameRate}" +
                                " packetLossRate ${stats.packetLossRate}" +
                                " rxStreamType ${stats.rxStreamType}" +
                                " totalFrozenTime ${stats.totalFrozenTime}" +
                                " frozenRate ${stats.frozenRate}" +
                                " totalActiveTime ${stats.totalActiveTime}" +
                                " publishDuration ${stats.publishDuration}"
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The report keeps rates, delays and loss rates; byte totals, user count, CPU and memory
     * figures appear only in the throttled log.
     */
    fun onRtcStats(stats: IRtcEngineEventHandler.RtcStats?) {
        try {
            if (stats != null) {
                val msg =
                    "onRtcStats" +
                            "\n发送码率 ${stats.txKBitRate}" +
                            "\n接收码率 ${stats.rxKBitRate}" +
                            "\n音频包的发送码率 ${stats.txAudioKBitRate}" +
                            "\n音频接收码率 ${stats.rxAudioKBitRate}" +
                            "\n视频发送码率 ${stats.txVideoKBitRate}" +
                            "\n视频接收码率 ${stats.rxVideoKBitRate}" +
                            "\n客户端到服务器的延迟 ${stats.lastmileDelay}" +
                            "\n网络对抗前，本地客户端到边缘服务器的丢包率 (%) ${stats.txPacketLossRate}" +
                            "\n网络对抗前，边缘服务器到本地客户端的丢包率 (%)。 ${stats.rxPacketLossRate}" +
                            "\n客户端到本地路由器的往返时延 (ms) ${stats.gatewayRtt}"
                // Sent before the throttle check, so reporting does not depend on whether this
                // call gets logged.
                AudioChatQualityHandler.sendQuality(msg)
            }
            val currentTimeMillis = System.currentTimeMillis()
            // rtcStatsThrottle is separate from the other throttles, so an RTC log and a
            // network-quality log can both appear in the same 10-second window.
            if (currentTimeMillis - rtcStatsThrottle.time > 10000) {
                rtcStatsThrottle.time = currentTimeMillis
                if (stats != null) {
                    logNetwork {
                        "AgoraAudioChatService onRtcStats totalDuration ${stats.totalDuration}" +
                                " txBytes ${stats.txBytes}" +
                                " rxBytes ${stats.rxBytes}" +
                                " txAudioBytes ${stats.txAudioBytes}" +
                                " txVideoBytes ${stats.txVideoBytes}" +
                                " rxAudioBytes ${stats.rxAudioBytes}" +
                                " rxVideoBytes ${stats.rxVideoBytes}" +
                                " txKBitRate ${stats.txKBitRate}" +
                                " rxKBitRate ${stats.rxKBitRate}" +
                                " txAudioKBitRate ${stats.txAudioKBitRate}" +
                                " rxAudioKBitRate ${stats.rxAudioKBitRate}" +
                                " txVideoKBitRate ${stats.txVideoKBitRate}" +
                                " rxVideoKBitRate ${stats.rxVideoKBitRate}" +
                                " users ${stats.users}" +
                                " lastmileDelay ${stats.lastmileDelay}" +
                                " txPacketLossRate ${stats.txPacketLossRate}" +
                                " rxPacketLossRate ${stats.rxPacketLossRate}" +
                                " cpuTotalUsage ${stats.cpuTotalUsage}" +
                                " cpuAppUsage ${stats.cpuAppUsage}" +
                                " gatewayRtt ${stats.gatewayRtt}" +
                                " memoryAppUsageRatio ${stats.memoryAppUsageRatio}" +
                                " memoryTotalUsageRatio ${stats.memoryTotalUsageRatio}" +
                                " memoryAppUsageInKbytes ${stats.memoryAppUsageInKbytes}"
                    }
                }
            }
        } catch (e: Exception) {
            // Because the report is sent before the log here, a failure inside logNetwork does not
            // stop that call's report.
            e.printStackTrace()
        }
    }
}
