// Stand-in for the Zego Express SDK (device + vendor servers): constants.
package im.zego.zegoexpress.constants;

public enum ZegoAudioSourceType { DEFAULT, CUSTOM, MEDIA_PLAYER, NONE, MICROPHONE, MAIN_PUBLISH_CHANNEL, SCREEN_CAPTURE }
