// Stand-in for the Zego Express SDK (device + vendor servers): constants.
package im.zego.zegoexpress.constants;

public enum ZegoScenario { GENERAL, COMMUNICATION, LIVE, DEFAULT, STANDARD_VIDEO_CALL, HIGH_QUALITY_VIDEO_CALL, STANDARD_CHATROOM, HIGH_QUALITY_CHATROOM, BROADCAST, KARAOKE }
