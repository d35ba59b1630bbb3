// Stand-in for the Zego Express SDK (device + vendor servers): video capture and encoding settings.
package im.zego.zegoexpress.entity;

public class ZegoVideoConfig {
    public int captureWidth = 360, captureHeight = 640, encodeWidth = 360, encodeHeight = 640;
    public int fps = 15;
    public int bitrate = 600;

    public void setVideoFPS(int fps) {
        this.fps = fps;
    }

    public void setVideoBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public void setEncodeResolution(int width, int height) {
        encodeWidth = width;
        encodeHeight = height;
    }

    public void setCaptureResolution(int width, int height) {
        captureWidth = width;
        captureHeight = height;
    }
}
