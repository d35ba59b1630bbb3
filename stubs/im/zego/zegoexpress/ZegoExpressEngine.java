// Stand-in for the Zego Express SDK (device + vendor servers): one engine per process. It keeps the room logged in
// with its user and token, the streams published per channel and their audio mutes, the microphone, speaker and
// audio route, the streams played and their audio mutes, screen capture and the media players, and fires the event
// handler's callbacks on the main thread: room state on login, logout and when the device's network drops and comes
// back, publisher and player state, the captured screen's first frame, audio route, and token expiry (the stand-in
// vendor server gives each token tokenLifetimeMs and warns 30 s before its end).
package im.zego.zegoexpress;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import im.zego.zegoexpress.callback.IZegoApiCalledEventHandler;
import im.zego.zegoexpress.callback.IZegoDestroyCompletionCallback;
import im.zego.zegoexpress.callback.IZegoEventHandler;
import im.zego.zegoexpress.callback.IZegoRoomLoginCallback;
import im.zego.zegoexpress.callback.IZegoRoomLogoutCallback;
import im.zego.zegoexpress.constants.ZegoAudioDeviceMode;
import im.zego.zegoexpress.constants.ZegoAudioRoute;
import im.zego.zegoexpress.constants.ZegoAudioSourceType;
import im.zego.zegoexpress.constants.ZegoPlayerState;
import im.zego.zegoexpress.constants.ZegoPublishChannel;
import im.zego.zegoexpress.constants.ZegoPublisherState;
import im.zego.zegoexpress.constants.ZegoRoomState;
import im.zego.zegoexpress.constants.ZegoRoomStateChangedReason;
import im.zego.zegoexpress.constants.ZegoVideoSourceType;
import im.zego.zegoexpress.entity.ZegoAudioConfig;
import im.zego.zegoexpress.entity.ZegoCanvas;
import im.zego.zegoexpress.entity.ZegoEngineConfig;
import im.zego.zegoexpress.entity.ZegoEngineProfile;
import im.zego.zegoexpress.entity.ZegoRoomConfig;
import im.zego.zegoexpress.entity.ZegoUser;
import im.zego.zegoexpress.entity.ZegoVideoConfig;
import standin.Device;

public class ZegoExpressEngine {
    public static long tokenLifetimeMs = 24L * 60 * 60 * 1000;
    private static final int TOKEN_WARNING_SECONDS = 30;
    /** The stand-in's error code for a login while another room is logged in. */
    private static final int ERROR_ROOM_ALREADY_LOGGED_IN = 1002001;

    private static ZegoExpressEngine engine;
    private static ZegoEngineConfig engineConfig;
    private static IZegoApiCalledEventHandler apiCalledHandler;

    private final ZegoEngineProfile profile;
    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ConnectivityManager.NetworkCallback networkCallback;
    private IZegoEventHandler eventHandler;

    private String roomID;
    private ZegoUser user;
    private String roomToken;
    private boolean networkLost;
    private final Map<ZegoPublishChannel, String> publishing = new EnumMap<>(ZegoPublishChannel.class);
    private final Map<ZegoPublishChannel, Boolean> publishAudioMuted = new EnumMap<>(ZegoPublishChannel.class);
    private final Map<ZegoPublishChannel, ZegoVideoSourceType> videoSources = new EnumMap<>(ZegoPublishChannel.class);
    private final Map<ZegoPublishChannel, ZegoAudioSourceType> audioSources = new EnumMap<>(ZegoPublishChannel.class);
    private final Map<ZegoPublishChannel, ZegoVideoConfig> videoConfigs = new EnumMap<>(ZegoPublishChannel.class);
    private final Map<String, ZegoCanvas> playing = new HashMap<>();
    private final Map<String, Boolean> playAudioMuted = new HashMap<>();
    private boolean allPlayAudioMuted;
    private boolean microphoneMuted, speakerMuted, routeToSpeaker, cameraEnabled = true, screenCapturing, debugAssistant;
    private int soundLevelInterval;
    private ZegoAudioDeviceMode audioDeviceMode;
    private ZegoAudioConfig audioConfig = new ZegoAudioConfig();
    private final List<ZegoMediaPlayer> mediaPlayers = new ArrayList<>();

    private final Runnable tokenWillExpire = () -> dispatch(h -> h.onRoomTokenWillExpire(roomID, TOKEN_WARNING_SECONDS));

    private interface Event {
        void fire(IZegoEventHandler handler);
    }

    private ZegoExpressEngine(ZegoEngineProfile profile, IZegoEventHandler eventHandler) {
        this.profile = profile;
        this.eventHandler = eventHandler;
        context = profile.application;
        networkCallback = Device.watchNetwork(context, mainHandler, this::networkChanged);
    }

    public static synchronized ZegoExpressEngine createEngine(ZegoEngineProfile profile, IZegoEventHandler eventHandler) {
        if (engine == null) {
            engine = new ZegoExpressEngine(profile, eventHandler);
        }
        return engine;
    }

    public static synchronized ZegoExpressEngine getEngine() {
        return engine;
    }

    public static synchronized void destroyEngine(IZegoDestroyCompletionCallback callback) {
        if (engine != null) {
            engine.mainHandler.removeCallbacksAndMessages(null);
            engine.context.getSystemService(ConnectivityManager.class).unregisterNetworkCallback(engine.networkCallback);
            for (ZegoMediaPlayer player : engine.mediaPlayers) {
                player.release();
            }
            engine = null;
        }
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(callback::onDestroyCompletion);
        }
    }

    public static void setEngineConfig(ZegoEngineConfig config) {
        engineConfig = config;
    }

    public static void setApiCalledCallback(IZegoApiCalledEventHandler callback) {
        apiCalledHandler = callback;
    }

    /**
     * Always returns this fixed text, unlike the real engine, whose getVersion returns the version
     * string of the SDK in use.
     */
    public static String getVersion() {
        return "stand-in";
    }

    // Events reach the handler set when they run, so after setEventHandler(null) or destroyEngine nothing more arrives.
    private void dispatch(Event event) {
        mainHandler.post(() -> {
            if (eventHandler != null) event.fire(eventHandler);
        });
    }

    private void roomState(String room, ZegoRoomStateChangedReason reason, ZegoRoomState state) {
        dispatch(h -> h.onRoomStateChanged(room, reason, 0, new JSONObject()));
        dispatch(h -> h.onRoomStateUpdate(room, state, 0, new JSONObject()));
    }

    private void networkChanged(boolean lost) {
        if (roomID == null || networkLost == lost) {
            return;
        }
        networkLost = lost;
        if (lost) {
            roomState(roomID, ZegoRoomStateChangedReason.RECONNECTING, ZegoRoomState.CONNECTING);
        } else {
            roomState(roomID, ZegoRoomStateChangedReason.RECONNECTED, ZegoRoomState.CONNECTED);
        }
    }

    public void setEventHandler(IZegoEventHandler eventHandler) {
        this.eventHandler = eventHandler;
    }

    public void loginRoom(String roomID, ZegoUser user, ZegoRoomConfig config, IZegoRoomLoginCallback callback) {
        if (this.roomID != null) {
            mainHandler.post(() -> callback.onRoomLoginResult(ERROR_ROOM_ALREADY_LOGGED_IN, new JSONObject()));
            return;
        }
        this.roomID = roomID;
        this.user = user;
        roomToken = config.token;
        roomState(roomID, ZegoRoomStateChangedReason.LOGINING, ZegoRoomState.CONNECTING);
        mainHandler.post(() -> callback.onRoomLoginResult(0, new JSONObject()));
        roomState(roomID, ZegoRoomStateChangedReason.LOGINED, ZegoRoomState.CONNECTED);
        mainHandler.postDelayed(tokenWillExpire, tokenLifetimeMs - TOKEN_WARNING_SECONDS * 1000L);
    }

    public void logoutRoom(IZegoRoomLogoutCallback callback) {
        logoutRoom(roomID, callback);
    }

    // Leaving the room stops what was published and played in it.
    public void logoutRoom(String roomID, IZegoRoomLogoutCallback callback) {
        if (this.roomID != null && this.roomID.equals(roomID)) {
            for (ZegoPublishChannel channel : new ArrayList<>(publishing.keySet())) {
                stopPublishingStream(channel);
            }
            for (String streamID : new ArrayList<>(playing.keySet())) {
                stopPlayingStream(streamID);
            }
            mainHandler.removeCallbacks(tokenWillExpire);
            this.roomID = null;
            user = null;
            roomToken = null;
            networkLost = false;
            roomState(roomID, ZegoRoomStateChangedReason.LOGOUT, ZegoRoomState.DISCONNECTED);
        }
        mainHandler.post(() -> callback.onRoomLogoutResult(0, new JSONObject()));
    }

    public void renewToken(String roomID, String token) {
        if (roomID.equals(this.roomID)) {
            roomToken = token;
            mainHandler.removeCallbacks(tokenWillExpire);
            mainHandler.postDelayed(tokenWillExpire, tokenLifetimeMs - TOKEN_WARNING_SECONDS * 1000L);
        }
    }

    /**
     * Records the stream and reports PUBLISHING at once, without checking that a room is logged
     * in. The real engine first reports PUBLISH_REQUESTING and moves to PUBLISHING only once the
     * stream is accepted.
     */
    public void startPublishingStream(String streamID, ZegoPublishChannel channel) {
        publishing.put(channel, streamID);
        dispatch(h -> h.onPublisherStateUpdate(streamID, ZegoPublisherState.PUBLISHING, 0, new JSONObject()));
    }

    public void stopPublishingStream(ZegoPublishChannel channel) {
        String streamID = publishing.remove(channel);
        if (streamID != null) {
            dispatch(h -> h.onPublisherStateUpdate(streamID, ZegoPublisherState.NO_PUBLISH, 0, new JSONObject()));
        }
    }

    public void mutePublishStreamAudio(boolean mute, ZegoPublishChannel channel) {
        publishAudioMuted.put(channel, mute);
    }

    public void muteMicrophone(boolean mute) {
        microphoneMuted = mute;
    }

    public void startPlayingStream(String streamID) {
        startPlayingStream(streamID, null);
    }

    /**
     * Reports PLAYING at once, without checking that a room is logged in. The real engine first
     * reports PLAY_REQUESTING and then moves to PLAYING.
     */
    public void startPlayingStream(String streamID, ZegoCanvas canvas) {
        playing.put(streamID, canvas);
        dispatch(h -> h.onPlayerStateUpdate(streamID, ZegoPlayerState.PLAYING, 0, new JSONObject()));
    }

    public void stopPlayingStream(String streamID) {
        if (playing.containsKey(streamID)) {
            playing.remove(streamID);
            dispatch(h -> h.onPlayerStateUpdate(streamID, ZegoPlayerState.NO_PLAY, 0, new JSONObject()));
        }
    }

    public void mutePlayStreamAudio(String streamID, boolean mute) {
        playAudioMuted.put(streamID, mute);
    }

    public void muteAllPlayStreamAudio(boolean mute) {
        allPlayAudioMuted = mute;
        playAudioMuted.clear();
    }

    public void muteSpeaker(boolean mute) {
        speakerMuted = mute;
    }

    public void setAudioRouteToSpeaker(boolean defaultToSpeaker) {
        routeToSpeaker = defaultToSpeaker;
        dispatch(h -> h.onAudioRouteChange(defaultToSpeaker ? ZegoAudioRoute.SPEAKER : ZegoAudioRoute.RECEIVER));
    }

    public void enableCamera(boolean enable) {
        cameraEnabled = enable;
    }

    /**
     * Only stores the interval, so no sound-level callbacks ever arrive here. The real engine then
     * reports captured and remote sound levels to the event handler at that interval.
     */
    public void startSoundLevelMonitor(int millisecond) {
        soundLevelInterval = millisecond;
    }

    public ZegoMediaPlayer createMediaPlayer() {
        ZegoMediaPlayer player = new ZegoMediaPlayer(context);
        mediaPlayers.add(player);
        return player;
    }

    public void destroyMediaPlayer(ZegoMediaPlayer mediaPlayer) {
        mediaPlayer.release();
        mediaPlayers.remove(mediaPlayer);
    }

    // Screen capture: the stand-in device grants the capture at once; its first frame goes to the channel it feeds.
    public void startScreenCapture() {
        screenCapturing = true;
        for (Map.Entry<ZegoPublishChannel, ZegoVideoSourceType> source : videoSources.entrySet()) {
            if (source.getValue() == ZegoVideoSourceType.SCREEN_CAPTURE) {
                dispatch(h -> h.onPublisherCapturedVideoFirstFrame(source.getKey()));
            }
        }
    }

    public void stopScreenCapture() {
        screenCapturing = false;
    }

    public void setVideoConfig(ZegoVideoConfig config, ZegoPublishChannel channel) {
        videoConfigs.put(channel, config);
    }

    public int setVideoSource(ZegoVideoSourceType source, ZegoPublishChannel channel) {
        videoSources.put(channel, source);
        return 0;
    }

    public int setAudioSource(ZegoAudioSourceType source, ZegoPublishChannel channel) {
        audioSources.put(channel, source);
        return 0;
    }

    public void enableDebugAssistant(boolean enable) {
        debugAssistant = enable;
    }

    public void setAudioDeviceMode(ZegoAudioDeviceMode deviceMode) {
        audioDeviceMode = deviceMode;
    }

    public void setAudioConfig(ZegoAudioConfig config) {
        audioConfig = config;
    }

    // State read by tests.
    public IZegoEventHandler getEventHandler() {
        return eventHandler;
    }

    public String getRoomID() {
        return roomID;
    }

    public ZegoUser getUser() {
        return user;
    }

    public String getRoomToken() {
        return roomToken;
    }

    public String getPublishingStreamID(ZegoPublishChannel channel) {
        return publishing.get(channel);
    }

    public boolean isPublishStreamAudioMuted(ZegoPublishChannel channel) {
        return Boolean.TRUE.equals(publishAudioMuted.get(channel));
    }

    public boolean isMicrophoneMuted() {
        return microphoneMuted;
    }

    public boolean isSpeakerMuted() {
        return speakerMuted;
    }

    public boolean isAudioRouteToSpeaker() {
        return routeToSpeaker;
    }

    public boolean isPlayStreamAudioMuted(String streamID) {
        Boolean muted = playAudioMuted.get(streamID);
        return muted != null ? muted : allPlayAudioMuted;
    }
}
