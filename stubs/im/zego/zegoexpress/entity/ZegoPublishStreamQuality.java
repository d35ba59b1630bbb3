// Stand-in for the Zego Express SDK (device + vendor servers): quality of a published stream.
package im.zego.zegoexpress.entity;

import im.zego.zegoexpress.constants.ZegoStreamQualityLevel;
import im.zego.zegoexpress.constants.ZegoVideoCodecID;

public class ZegoPublishStreamQuality {
    public double videoCaptureFPS, videoEncodeFPS, videoSendFPS, videoKBPS, audioCaptureFPS, audioSendFPS, audioKBPS,
            packetLostRate, totalSendBytes, audioSendBytes, videoSendBytes;
    public int rtt;
    public ZegoStreamQualityLevel level = ZegoStreamQualityLevel.UNKNOWN;
    public boolean isHardwareEncode;
    public ZegoVideoCodecID videoCodecID = ZegoVideoCodecID.DEFAULT;
}
