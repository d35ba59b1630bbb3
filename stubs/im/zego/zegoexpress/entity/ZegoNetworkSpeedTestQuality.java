// Stand-in for the Zego Express SDK (device + vendor servers): speed test result.
package im.zego.zegoexpress.entity;

import im.zego.zegoexpress.constants.ZegoStreamQualityLevel;

public class ZegoNetworkSpeedTestQuality {
    public int connectCost;
    public int rtt;
    public double packetLostRate;
    public ZegoStreamQualityLevel quality = ZegoStreamQualityLevel.UNKNOWN;
}
