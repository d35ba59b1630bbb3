// Stand-in for the Agora RTC SDK (device + vendor servers): the engine's event handler, every callback empty until overridden.
package io.agora.rtc2;

public abstract class IRtcEngineEventHandler {
    public static class AudioVolumeInfo {
        public int uid;
        public int volume;
        public int vad;
    }

    /**
     * The SDK's RtcStats has more fields than the subset declared here, so code written against
     * this stub can read only these.
     */
    public static class RtcStats {
        public int totalDuration, txBytes, rxBytes, txAudioBytes, txVideoBytes, rxAudioBytes, rxVideoBytes, txKBitRate,
                rxKBitRate, txAudioKBitRate, rxAudioKBitRate, txVideoKBitRate, rxVideoKBitRate, users, lastmileDelay,
                txPacketLossRate, rxPacketLossRate, gatewayRtt, memoryAppUsageInKbytes;
        public double cpuTotalUsage, cpuAppUsage, memoryAppUsageRatio, memoryTotalUsageRatio;
    }

    public static class LocalAudioStats {
        public int numChannels, sentSampleRate, sentBitrate, txPacketLossRate;
    }

    public static class LocalVideoStats {
        public int sentBitrate, sentFrameRate, encoderOutputFrameRate, rendererOutputFrameRate, targetBitrate,
                targetFrameRate, qualityAdaptIndication, encodedBitrate, encodedFrameWidth, encodedFrameHeight,
                encodedFrameCount, codecType, txPacketLossRate, captureFrameRate, captureBrightnessLevel;
    }

    public static class RemoteVideoStats {
        public int uid, delay, width, height, receivedBitrate, decoderOutputFrameRate, rendererOutputFrameRate,
                packetLossRate, rxStreamType, totalFrozenTime, frozenRate, totalActiveTime, publishDuration;
    }

    public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {}
    public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {}
    public void onPermissionError(int permission) {}
    public void onAudioRouteChanged(int routing) {}
    public void onAudioMixingStateChanged(int state, int reasonCode) {}
    public void onAudioPublishStateChanged(String channel, int oldState, int newState, int elapseSinceLastState) {}
    public void onAudioSubscribeStateChanged(String channel, int uid, int oldState, int newState, int elapseSinceLastState) {}
    public void onConnectionBanned() {}
    public void onConnectionInterrupted() {}
    public void onConnectionLost() {}
    public void onConnectionStateChanged(int state, int reason) {}
    public void onError(int err) {}
    public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {}
    public void onFirstLocalAudioFramePublished(int elapsed) {}
    public void onFirstRemoteAudioDecoded(int uid, int elapsed) {}
    public void onFirstRemoteAudioFrame(int uid, int elapsed) {}
    public void onFirstLocalVideoFrame(Constants.VideoSourceType source, int width, int height, int elapsed) {}
    public void onFirstLocalVideoFramePublished(Constants.VideoSourceType source, int elapsed) {}
    public void onFirstRemoteVideoFrame(int uid, int width, int height, int elapsed) {}
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {}
    public void onLeaveChannel(RtcStats stats) {}
    public void onLocalAudioStats(LocalAudioStats stats) {}
    public void onLocalAudioStateChanged(int state, int error) {}
    public void onLocalVideoStateChanged(Constants.VideoSourceType source, int state, int error) {}
    public void onLocalVideoStats(Constants.VideoSourceType source, LocalVideoStats stats) {}
    public void onRtcStats(RtcStats stats) {}
    public void onNetworkQuality(int uid, int txQuality, int rxQuality) {}
    public void onRemoteAudioStateChanged(int uid, int state, int reason, int elapsed) {}
    public void onRemoteVideoStats(RemoteVideoStats stats) {}
    public void onRtmpStreamingStateChanged(String url, int state, int errCode) {}
    public void onTokenPrivilegeWillExpire(String token) {}
    public void onUserMuteAudio(int uid, boolean muted) {}
    public void onUserMuteVideo(int uid, boolean muted) {}
    public void onUserOffline(int uid, int reason) {}
    public void onVideoPublishStateChanged(Constants.VideoSourceType source, String channel, int oldState, int newState, int elapseSinceLastState) {}
    public void onVideoSizeChanged(Constants.VideoSourceType source, int uid, int width, int height, int rotation) {}
    public void onVideoStopped() {}
    public void onVideoSubscribeStateChanged(String channel, int uid, int oldState, int newState, int elapseSinceLastState) {}
    public void onWarning(int warn) {}
}
