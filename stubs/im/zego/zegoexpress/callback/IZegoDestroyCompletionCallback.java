// Stand-in for the Zego Express SDK (device + vendor servers): result callback.
package im.zego.zegoexpress.callback;

public interface IZegoDestroyCompletionCallback {
    void onDestroyCompletion();
}
