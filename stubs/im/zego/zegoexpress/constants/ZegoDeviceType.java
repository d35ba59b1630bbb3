// Stand-in for the Zego Express SDK (device + vendor servers): constants.
package im.zego.zegoexpress.constants;

public enum ZegoDeviceType { UNKNOWN, CAMERA, MICROPHONE, SPEAKER, AUDIO_DEVICE }
