// Stand-in device access shared by the Agora and Zego stand-ins: whether a media file opens, its duration, and a watch
// on the default network that reports its loss and return on the given handler.
package standin;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.Uri;
import android.os.Handler;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.function.Consumer;

public final class Device {
    private Device() {
    }

    // A local file or a content URI (the media store's) that the device can open.
    public static boolean canOpen(Context context, String path) {
        if (path == null) {
            return false;
        }
        try (InputStream in = path.startsWith("content:")
                ? context.getContentResolver().openInputStream(Uri.parse(path)) : new FileInputStream(path)) {
            return in != null;
        } catch (IOException | RuntimeException e) {
            return false;
        }
    }

    // The duration in ms its metadata gives, 0 when it gives none.
    public static long durationMs(Context context, String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(context, Uri.parse(path));
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? 0 : Long.parseLong(duration);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    // Registers a default-network callback that posts lost (true) or available (false) to handler; unregister it with
    // ConnectivityManager.unregisterNetworkCallback.
    public static ConnectivityManager.NetworkCallback watchNetwork(Context context, Handler handler, Consumer<Boolean> changed) {
        ConnectivityManager.NetworkCallback callback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onLost(Network network) {
                handler.post(() -> changed.accept(true));
            }

            @Override
            public void onAvailable(Network network) {
                handler.post(() -> changed.accept(false));
            }
        };
        context.getSystemService(ConnectivityManager.class).registerDefaultNetworkCallback(callback);
        return callback;
    }
}
