// Stand-in for the Zego Express SDK (device + vendor servers): a room's extra information.
package im.zego.zegoexpress.entity;

public class ZegoRoomExtraInfo {
    public String key;
    public String value;
}
