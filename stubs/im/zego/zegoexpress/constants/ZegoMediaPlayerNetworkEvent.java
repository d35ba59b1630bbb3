// Stand-in for the Zego Express SDK (device + vendor servers): constants.
package im.zego.zegoexpress.constants;

public enum ZegoMediaPlayerNetworkEvent { BUFFER_BEGIN, BUFFER_ENDED }
