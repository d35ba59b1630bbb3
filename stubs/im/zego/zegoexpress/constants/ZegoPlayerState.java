// Stand-in for the Zego Express SDK (device + vendor servers): constants.
package im.zego.zegoexpress.constants;

public enum ZegoPlayerState { NO_PLAY, PLAY_REQUESTING, PLAYING }
