// Stand-in for the Zego Express SDK (device + vendor servers): a media player that loads a local file or a media-store content URI
// asynchronously, plays it on its own clock from the loaded position, mixes it into the published stream when aux is on, and reports its state and its progress
// (every second) to its event handler on the main thread.
package im.zego.zegoexpress;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;


import im.zego.zegoexpress.callback.IZegoMediaPlayerEventHandler;
import im.zego.zegoexpress.callback.IZegoMediaPlayerLoadResourceCallback;
import im.zego.zegoexpress.callback.IZegoMediaPlayerSeekToCallback;
import im.zego.zegoexpress.constants.ZegoMediaPlayerState;
import standin.Device;

public class ZegoMediaPlayer {
    private static final long PROGRESS_INTERVAL_MS = 1000;
    /** The stand-in's error code for a resource it cannot open, or a seek with nothing loaded. */
    private static final int ERROR_RESOURCE_NOT_OPENED = 1008001;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private IZegoMediaPlayerEventHandler eventHandler;
    private String resource;
    private long totalDuration, position, startedAt;
    private ZegoMediaPlayerState state = ZegoMediaPlayerState.NO_PLAY;
    private int volume = 100;
    private boolean auxEnabled, localMuted, soundLevelMonitor;
    private int soundLevelInterval;

    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            long now = getCurrentProgress();
            if (totalDuration > 0 && now >= totalDuration) {
                position = totalDuration;
                setState(ZegoMediaPlayerState.PLAY_ENDED);
                return;
            }
            mainHandler.post(() -> {
                if (eventHandler != null) eventHandler.onMediaPlayerPlayingProgress(ZegoMediaPlayer.this, now);
            });
            mainHandler.postDelayed(this, PROGRESS_INTERVAL_MS);
        }
    };

    ZegoMediaPlayer(Context context) {
        this.context = context;
    }

    void release() {
        mainHandler.removeCallbacksAndMessages(null);
        eventHandler = null;
        state = ZegoMediaPlayerState.NO_PLAY;
    }

    private void setState(ZegoMediaPlayerState newState) {
        state = newState;
        mainHandler.removeCallbacks(progress);
        if (newState == ZegoMediaPlayerState.PLAYING) {
            startedAt = SystemClock.uptimeMillis();
            mainHandler.postDelayed(progress, PROGRESS_INTERVAL_MS);
        }
        mainHandler.post(() -> {
            if (eventHandler != null) eventHandler.onMediaPlayerStateUpdate(this, newState, 0);
        });
    }

    public void setEventHandler(IZegoMediaPlayerEventHandler handler) {
        eventHandler = handler;
    }

    // As in the real player, the load completes asynchronously: nothing is playable until its callback.
    public void loadResourceWithPosition(String path, long startPosition, IZegoMediaPlayerLoadResourceCallback callback) {
        boolean opened = Device.canOpen(context, path);
        long duration = opened ? Device.durationMs(context, path) : 0;
        resource = null;
        mainHandler.post(() -> {
            resource = opened ? path : null;
            totalDuration = duration;
            position = startPosition;
            callback.onLoadResourceCallback(opened ? 0 : ERROR_RESOURCE_NOT_OPENED);
        });
    }

    public void start() {
        if (resource != null && state != ZegoMediaPlayerState.PLAYING) {
            if (state == ZegoMediaPlayerState.PLAY_ENDED) position = 0;
            setState(ZegoMediaPlayerState.PLAYING);
        }
    }

    public void pause() {
        if (state == ZegoMediaPlayerState.PLAYING) {
            position = getCurrentProgress();
            setState(ZegoMediaPlayerState.PAUSING);
        }
    }

    public void resume() {
        if (state == ZegoMediaPlayerState.PAUSING) {
            setState(ZegoMediaPlayerState.PLAYING);
        }
    }

    public void stop() {
        if (state != ZegoMediaPlayerState.NO_PLAY) {
            position = 0;
            setState(ZegoMediaPlayerState.NO_PLAY);
        }
    }

    public void seekTo(long millisecond, IZegoMediaPlayerSeekToCallback callback) {
        boolean loaded = resource != null;
        if (loaded) {
            position = millisecond;
            startedAt = SystemClock.uptimeMillis();
        }
        mainHandler.post(() -> callback.onSeekToTimeCallback(loaded ? 0 : ERROR_RESOURCE_NOT_OPENED));
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public void enableAux(boolean enable) {
        auxEnabled = enable;
    }

    public void muteLocal(boolean mute) {
        localMuted = mute;
    }

    /**
     * Only stores the flag and interval, so onMediaPlayerSoundLevelUpdate never fires here. The
     * real player reports its sound level at that interval while monitoring is on.
     */
    public void enableSoundLevelMonitor(boolean enable, int millisecond) {
        soundLevelMonitor = enable;
        soundLevelInterval = millisecond;
    }

    public long getTotalDuration() {
        return totalDuration;
    }

    public long getCurrentProgress() {
        return state == ZegoMediaPlayerState.PLAYING ? position + SystemClock.uptimeMillis() - startedAt : position;
    }

    public String getResource() {
        return resource;
    }

    public ZegoMediaPlayerState getCurrentState() {
        return state;
    }

    public int getPlayVolume() {
        return volume;
    }
}
