// Stand-in for the Zego Express SDK (device + vendor servers): constants.
package im.zego.zegoexpress.constants;

public enum ZegoAudioRoute { SPEAKER, HEADPHONE, BLUETOOTH, RECEIVER, EXTERNAL_USB, AIR_PLAY }
