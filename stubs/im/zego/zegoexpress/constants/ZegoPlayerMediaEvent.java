// Stand-in for the Zego Express SDK (device + vendor servers): constants.
package im.zego.zegoexpress.constants;

public enum ZegoPlayerMediaEvent { AUDIO_BREAK_OCCUR, AUDIO_BREAK_RESUME, VIDEO_BREAK_OCCUR, VIDEO_BREAK_RESUME }
