// Stand-in for the Agora RTC SDK (device + vendor servers): one engine per process. It keeps the joined channel, what
// is published, remote audio mutes, the speaker route, the audio mixing file with its position and volumes, screen
// capture and remote video views, and fires the registered handlers' callbacks on the main thread: connection state,
// join, rejoin once the device's network comes back, leave, audio route, mixing state, screen capture state and token
// expiry (the stand-in vendor server gives each token tokenLifetimeMs and warns 30 s before its end).
package io.agora.rtc2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import io.agora.rtc2.video.VideoCanvas;
import standin.Device;

public class RtcEngine {
    public static long tokenLifetimeMs = 24L * 60 * 60 * 1000;
    private static final long TOKEN_WARNING_MS = 30 * 1000;
    private static final int MIXING_PLAYING = 710, MIXING_PAUSED = 711, MIXING_STOPPED = 713, MIXING_FAILED = 714;
    private static final int MIXING_REASON_OK = 0, MIXING_REASON_CAN_NOT_OPEN = 701, MIXING_REASON_ALL_LOOPS_COMPLETED = 723;
    private static final int ROUTE_EARPIECE = 1, ROUTE_SPEAKERPHONE = 3;
    private static final int REASON_CONNECTING = 0, REASON_JOIN_SUCCESS = 1, REASON_INTERRUPTED = 2,
            REASON_LEAVE_CHANNEL = 5, REASON_REJOIN_SUCCESS = 15;
    private static final int LOCAL_VIDEO_STARTING = 1, LOCAL_VIDEO_CAPTURING = 2;
    private static final int ERR_INVALID_ARGUMENT = -2, ERR_NOT_READY = -3, ERR_JOIN_CHANNEL_REJECTED = -17;

    private static RtcEngine instance;

    private final Context context;
    private final String appId;
    private final List<IRtcEngineEventHandler> handlers = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ConnectivityManager.NetworkCallback networkCallback;

    private String channelId;
    private String token;
    private int uid;
    private boolean networkLost;
    private final ChannelMediaOptions published = new ChannelMediaOptions();
    private boolean allRemoteAudioMuted;
    private final Map<Integer, Boolean> remoteAudioMuted = new HashMap<>();
    private boolean defaultToSpeakerphone;
    private Boolean speakerphone;
    private int channelProfile, audioProfile, audioScenario, volumeIndicationInterval;
    private boolean videoEnabled;
    private ScreenCaptureParameters screenCapture;
    private final Map<Integer, View> remoteVideoViews = new HashMap<>();

    private String mixingFile;
    private int mixingState = MIXING_STOPPED;
    private int mixingDuration, mixingPosition, mixingCycle;
    private long mixingStartedAt;
    private int mixingPlayoutVolume = 100, mixingPublishVolume = 100;

    private final Runnable tokenWillExpire = () -> dispatch(h -> h.onTokenPrivilegeWillExpire(token));
    private final Runnable mixingCompleted = () -> {
        mixingPosition = mixingDuration;
        setMixingState(MIXING_STOPPED, MIXING_REASON_ALL_LOOPS_COMPLETED);
    };

    private interface Event {
        void fire(IRtcEngineEventHandler handler);
    }

    private RtcEngine(Context context, String appId, IRtcEngineEventHandler handler) {
        this.context = context;
        this.appId = appId;
        handlers.add(handler);
        networkCallback = Device.watchNetwork(context, mainHandler, this::networkChanged);
    }

    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) throws Exception {
        if (context == null || appId == null || appId.isEmpty()) {
            throw new IllegalArgumentException("RtcEngine needs a context and an app id");
        }
        if (instance == null) {
            instance = new RtcEngine(context.getApplicationContext(), appId, handler);
        } else if (!instance.handlers.contains(handler)) {
            instance.handlers.add(handler);
        }
        return instance;
    }

    public static synchronized void destroy() {
        if (instance != null) {
            instance.mainHandler.removeCallbacksAndMessages(null);
            instance.context.getSystemService(ConnectivityManager.class).unregisterNetworkCallback(instance.networkCallback);
            instance.handlers.clear();
            instance = null;
        }
    }

    /**
     * Returns a fixed string, unlike Agora, whose getSdkVersion gives the version of the SDK that
     * is loaded.
     */
    public static String getSdkVersion() {
        return "stand-in";
    }

    /**
     * Gives only "error " followed by the code, unlike Agora, which returns a text describing that
     * error.
     */
    public static String getErrorDescription(int error) {
        return "error " + error;
    }

    // Events reach the handlers registered when they run, so a removed handler or a destroyed engine hears nothing more.
    private void dispatch(Event event) {
        mainHandler.post(() -> {
            for (IRtcEngineEventHandler handler : handlers) {
                event.fire(handler);
            }
        });
    }

    private void setConnectionState(int state, int reason) {
        dispatch(h -> h.onConnectionStateChanged(state, reason));
    }

    private void networkChanged(boolean lost) {
        if (channelId == null || networkLost == lost) {
            return;
        }
        networkLost = lost;
        if (lost) {
            setConnectionState(Constants.CONNECTION_STATE_RECONNECTING, REASON_INTERRUPTED);
        } else {
            String channel = channelId;
            int localUid = uid;
            setConnectionState(Constants.CONNECTION_STATE_CONNECTED, REASON_REJOIN_SUCCESS);
            dispatch(h -> h.onRejoinChannelSuccess(channel, localUid, 0));
        }
    }

    public void removeHandler(IRtcEngineEventHandler handler) {
        handlers.remove(handler);
    }

    public int setDefaultAudioRoutetoSpeakerphone(boolean defaultToSpeaker) {
        defaultToSpeakerphone = defaultToSpeaker;
        return 0;
    }

    public int setEnableSpeakerphone(boolean enabled) {
        speakerphone = enabled;
        dispatch(h -> h.onAudioRouteChanged(enabled ? ROUTE_SPEAKERPHONE : ROUTE_EARPIECE));
        return 0;
    }

    public boolean isSpeakerphoneEnabled() {
        return speakerphone != null ? speakerphone : defaultToSpeakerphone;
    }

    public int setChannelProfile(int profile) {
        channelProfile = profile;
        return 0;
    }

    public int setAudioProfile(int profile) {
        audioProfile = profile;
        return 0;
    }

    public int setAudioScenario(int scenario) {
        audioScenario = scenario;
        return 0;
    }

    /**
     * Only the interval is kept: smooth and reportVad are ignored and onAudioVolumeIndication is
     * never fired, unlike Agora, which reports speaker volumes at every interval once the interval
     * is positive.
     */
    public int enableAudioVolumeIndication(int interval, int smooth, boolean reportVad) {
        volumeIndicationInterval = interval;
        return 0;
    }

    public int joinChannel(String token, String channelId, int uid, ChannelMediaOptions options) {
        if (channelId == null || channelId.isEmpty()) {
            return ERR_INVALID_ARGUMENT;
        }
        if (this.channelId != null) {
            return ERR_JOIN_CHANNEL_REJECTED;
        }
        this.token = token;
        this.channelId = channelId;
        this.uid = uid;
        updateChannelMediaOptions(options);
        // Connecting, connected and join success are queued together with an elapsed time of 0,
        // unlike Agora, where they arrive only after the client reaches the server.
        setConnectionState(Constants.CONNECTION_STATE_CONNECTING, REASON_CONNECTING);
        setConnectionState(Constants.CONNECTION_STATE_CONNECTED, REASON_JOIN_SUCCESS);
        dispatch(h -> h.onJoinChannelSuccess(channelId, uid, 0));
        mainHandler.postDelayed(tokenWillExpire, tokenLifetimeMs - TOKEN_WARNING_MS);
        return 0;
    }

    public int leaveChannel() {
        if (channelId == null) {
            return 0;
        }
        stopAudioMixing();
        mainHandler.removeCallbacks(tokenWillExpire);
        channelId = null;
        token = null;
        networkLost = false;
        published.publishMicrophoneTrack = false;
        published.publishScreenCaptureAudio = false;
        published.publishScreenCaptureVideo = false;
        remoteAudioMuted.clear();
        allRemoteAudioMuted = false;
        // The handlers receive an all-zero RtcStats, unlike Agora, which reports the statistics of
        // the call that just ended.
        dispatch(h -> h.onLeaveChannel(new IRtcEngineEventHandler.RtcStats()));
        setConnectionState(Constants.CONNECTION_STATE_DISCONNECTED, REASON_LEAVE_CHANNEL);
        return 0;
    }

    public int renewToken(String token) {
        if (channelId == null) {
            return ERR_NOT_READY;
        }
        this.token = token;
        mainHandler.removeCallbacks(tokenWillExpire);
        mainHandler.postDelayed(tokenWillExpire, tokenLifetimeMs - TOKEN_WARNING_MS);
        return 0;
    }

    public int updateChannelMediaOptions(ChannelMediaOptions options) {
        if (options.autoSubscribeAudio != null) published.autoSubscribeAudio = options.autoSubscribeAudio;
        if (options.autoSubscribeVideo != null) published.autoSubscribeVideo = options.autoSubscribeVideo;
        if (options.publishCameraTrack != null) published.publishCameraTrack = options.publishCameraTrack;
        if (options.publishMicrophoneTrack != null) published.publishMicrophoneTrack = options.publishMicrophoneTrack;
        if (options.publishScreenCaptureAudio != null) published.publishScreenCaptureAudio = options.publishScreenCaptureAudio;
        if (options.publishScreenCaptureVideo != null) published.publishScreenCaptureVideo = options.publishScreenCaptureVideo;
        if (options.publishMediaPlayerAudioTrack != null) published.publishMediaPlayerAudioTrack = options.publishMediaPlayerAudioTrack;
        if (options.publishMediaPlayerVideoTrack != null) published.publishMediaPlayerVideoTrack = options.publishMediaPlayerVideoTrack;
        return 0;
    }

    public int muteAllRemoteAudioStreams(boolean muted) {
        allRemoteAudioMuted = muted;
        remoteAudioMuted.clear();
        return 0;
    }

    public int muteRemoteAudioStream(int uid, boolean muted) {
        remoteAudioMuted.put(uid, muted);
        return 0;
    }

    // Audio mixing: the file or content URI plays on its own clock from startPos; its duration is its own.
    public int startAudioMixing(String filePath, boolean loopback, int cycle, int startPos) {
        // The loopback argument is never read, so state and volumes are the same either way,
        // unlike Agora, where loopback true plays the file only on the device and sends nothing to
        // the channel.
        mainHandler.removeCallbacks(mixingCompleted);
        mixingFile = filePath;
        if (!Device.canOpen(context, filePath)) {
            mixingDuration = 0;
            setMixingState(MIXING_FAILED, MIXING_REASON_CAN_NOT_OPEN);
            return 0;
        }
        mixingDuration = (int) Device.durationMs(context, filePath);
        mixingCycle = cycle;
        mixingPosition = startPos;
        playMixing();
        return 0;
    }

    private void playMixing() {
        mixingStartedAt = SystemClock.uptimeMillis();
        if (mixingDuration > 0 && mixingCycle > 0) {
            mainHandler.postDelayed(mixingCompleted, (long) mixingDuration * mixingCycle - mixingPosition);
        }
        setMixingState(MIXING_PLAYING, MIXING_REASON_OK);
    }

    private void setMixingState(int state, int reason) {
        mixingState = state;
        dispatch(h -> h.onAudioMixingStateChanged(state, reason));
    }

    public int pauseAudioMixing() {
        if (mixingState != MIXING_PLAYING) {
            return ERR_NOT_READY;
        }
        mixingPosition = getAudioMixingCurrentPosition();
        mainHandler.removeCallbacks(mixingCompleted);
        setMixingState(MIXING_PAUSED, MIXING_REASON_OK);
        return 0;
    }

    public int resumeAudioMixing() {
        if (mixingState != MIXING_PAUSED) {
            return ERR_NOT_READY;
        }
        playMixing();
        return 0;
    }

    public int stopAudioMixing() {
        if (mixingState == MIXING_PLAYING || mixingState == MIXING_PAUSED) {
            mixingPosition = getAudioMixingCurrentPosition();
            mainHandler.removeCallbacks(mixingCompleted);
            setMixingState(MIXING_STOPPED, MIXING_REASON_OK);
        }
        return 0;
    }

    public int setAudioMixingPosition(int pos) {
        if (mixingState != MIXING_PLAYING && mixingState != MIXING_PAUSED) {
            return ERR_NOT_READY;
        }
        mixingPosition = pos;
        if (mixingState == MIXING_PLAYING) {
            mainHandler.removeCallbacks(mixingCompleted);
            mixingStartedAt = SystemClock.uptimeMillis();
            if (mixingDuration > 0 && mixingCycle > 0) {
                mainHandler.postDelayed(mixingCompleted, (long) mixingDuration * mixingCycle - mixingPosition);
            }
        }
        return 0;
    }

    public int getAudioMixingCurrentPosition() {
        if (mixingState != MIXING_PLAYING) {
            return mixingPosition;
        }
        long position = mixingPosition + SystemClock.uptimeMillis() - mixingStartedAt;
        return (int) (mixingDuration > 0 ? position % mixingDuration : position);
    }

    public int getAudioMixingDuration() {
        return mixingDuration;
    }

    public int adjustAudioMixingVolume(int volume) {
        mixingPlayoutVolume = volume;
        mixingPublishVolume = volume;
        return 0;
    }

    public int adjustAudioMixingPlayoutVolume(int volume) {
        mixingPlayoutVolume = volume;
        return 0;
    }

    public int adjustAudioMixingPublishVolume(int volume) {
        mixingPublishVolume = volume;
        return 0;
    }

    // Screen capture: the stand-in device grants the capture at once.
    public int enableVideo() {
        videoEnabled = true;
        return 0;
    }

    public int startScreenCapture(ScreenCaptureParameters parameters) {
        screenCapture = parameters;
        Constants.VideoSourceType screen = Constants.VideoSourceType.VIDEO_SOURCE_SCREEN_PRIMARY;
        dispatch(h -> h.onLocalVideoStateChanged(screen, LOCAL_VIDEO_STARTING, 0));
        dispatch(h -> h.onLocalVideoStateChanged(screen, LOCAL_VIDEO_CAPTURING, 0));
        return 0;
    }

    public int stopScreenCapture() {
        // No callback follows, unlike Agora, which reports the screen source's local video state
        // as stopped.
        screenCapture = null;
        return 0;
    }

    public int setupRemoteVideo(VideoCanvas canvas) {
        // The view is only remembered per uid and nothing is drawn into it, unlike Agora, which
        // renders that user's video there.
        if (canvas.view == null) {
            remoteVideoViews.remove(canvas.uid);
        } else {
            remoteVideoViews.put(canvas.uid, canvas.view);
        }
        return 0;
    }

    // State read by tests.
    public String getChannelId() {
        return channelId;
    }

    public String getToken() {
        return token;
    }

    public int getUid() {
        return uid;
    }

    public boolean isPublishingMicrophone() {
        return Boolean.TRUE.equals(published.publishMicrophoneTrack);
    }

    public boolean isPublishingScreenCaptureAudio() {
        return Boolean.TRUE.equals(published.publishScreenCaptureAudio);
    }

    public boolean isRemoteAudioMuted(int uid) {
        Boolean muted = remoteAudioMuted.get(uid);
        return muted != null ? muted : allRemoteAudioMuted;
    }

    public String getAudioMixingFile() {
        return mixingFile;
    }

    public int getAudioMixingState() {
        return mixingState;
    }

    public int getAudioMixingPublishVolume() {
        return mixingPublishVolume;
    }

    public int getAudioMixingPlayoutVolume() {
        return mixingPlayoutVolume;
    }
}
