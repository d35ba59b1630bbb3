// Stand-in for the Zego Express SDK (device + vendor servers): constants.
package im.zego.zegoexpress.constants;

public enum ZegoEngineState {
    START, STOP;

    public int value() {
        return ordinal();
    }
}
