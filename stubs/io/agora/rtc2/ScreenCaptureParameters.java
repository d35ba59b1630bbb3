// Stand-in for the Agora RTC SDK (device + vendor servers): screen capture parameters.
package io.agora.rtc2;

public class ScreenCaptureParameters {
    public boolean captureAudio;
    public boolean captureVideo;
    public VideoCaptureParameters videoCaptureParameters = new VideoCaptureParameters();
    public AudioCaptureParameters audioCaptureParameters = new AudioCaptureParameters();

    public static class VideoCaptureParameters {
        public int width;
        public int height;
        public int framerate;
        public int bitrate;
        public int contentHint;
    }

    public static class AudioCaptureParameters {
    }
}
