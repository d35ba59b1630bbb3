// Stand-in for the Zego Express SDK (device + vendor servers): result of every engine call, empty until overridden.
package im.zego.zegoexpress.callback;

public abstract class IZegoApiCalledEventHandler {
    public void onApiCalledResult(int errorCode, String funcName, String info) {}
}
