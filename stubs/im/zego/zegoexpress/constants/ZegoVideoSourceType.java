// Stand-in for the Zego Express SDK (device + vendor servers): constants.
package im.zego.zegoexpress.constants;

public enum ZegoVideoSourceType { NONE, CAMERA, CUSTOM, MAIN_PUBLISH_CHANNEL, PLAYER, SCREEN_CAPTURE }
