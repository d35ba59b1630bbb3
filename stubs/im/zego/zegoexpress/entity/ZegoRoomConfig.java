// Stand-in for the Zego Express SDK (device + vendor servers): room login settings.
package im.zego.zegoexpress.entity;

public class ZegoRoomConfig {
    public String token = "";
}
