// Stand-in for the Zego Express SDK (device + vendor servers): constants.
package im.zego.zegoexpress.constants;

public enum ZegoAudioCodecID { DEFAULT, NORMAL, NORMAL2, NORMAL3, LOW, LOW2, LOW3 }
