// Stand-in for the Zego Express SDK (device + vendor servers): quality of a played stream.
package im.zego.zegoexpress.entity;

import im.zego.zegoexpress.constants.ZegoStreamQualityLevel;
import im.zego.zegoexpress.constants.ZegoVideoCodecID;

public class ZegoPlayStreamQuality {
    public double videoRecvFPS, videoDejitterFPS, videoDecodeFPS, videoRenderFPS, videoKBPS, videoBreakRate, audioRecvFPS,
            audioDejitterFPS, audioDecodeFPS, audioRenderFPS, audioKBPS, audioBreakRate, mos, packetLostRate,
            peerToPeerPacketLostRate, totalRecvBytes, audioRecvBytes, videoRecvBytes, audioCumulativeBreakRate,
            videoCumulativeBreakRate;
    public int rtt, peerToPeerDelay, delay, avTimestampDiff, audioCumulativeBreakCount, audioCumulativeBreakTime,
            audioCumulativeDecodeTime, videoCumulativeBreakCount, videoCumulativeBreakTime, videoCumulativeDecodeTime;
    public ZegoStreamQualityLevel level = ZegoStreamQualityLevel.UNKNOWN;
    public boolean isHardwareDecode;
    public ZegoVideoCodecID videoCodecID = ZegoVideoCodecID.DEFAULT;
}
