// Stand-in for the Zego Express SDK (device + vendor servers): constants.
package im.zego.zegoexpress.constants;

public enum ZegoAudioDeviceMode { COMMUNICATION, GENERAL, AUTO, COMMUNICATION2, COMMUNICATION3, GENERAL2, GENERAL3 }
