/*
 * Downloads one URL into one file over several HTTP range requests, one thread per range, each
 * writing at its own offset in a file sized up front. downLoad learns the length on a background
 * thread, splits it into ranges and hands over to onStart, which starts a thread for each
 * unfinished range. Each part thread moves its entry in starts forward as it writes, so a later
 * onStart resumes there, and counts bytes through the synchronized onLoaded. The last part thread
 * to end runs onPartEnd, which reports completion or failure, or restarts the parts when onStart
 * came during a pause.
 */
package org.cocos2dx.javascript;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads url into savePath over threadCount ranged HTTP connections. onPause stops the parts and
 * onStart goes on from where each stopped. The listener is called on the download threads.
 * Consts.SPEED_NUM_SECOND is set to the bytes of the last second, and Consts.TRANSFER_SPEED
 * (KB/s, 0 for none) caps the speed.
 */
public class DownLoadFile {

    public interface DownLoadListener {
        void getProgress(int pro);  // 0..100

        void onComplete();

        void onFailure();
    }

    private final String url;
    private final String savePath;
    private final int threadCount;
    private DownLoadListener listener;
    private long fileLength;
    private long[] starts;  // next byte of each part
    private long[] ends;    // last byte of each part
    /**
     * Bytes written by all parts together; onLoaded divides it by fileLength for the percent.
     */
    private long loaded;
    private int running;    // parts whose thread has not ended
    /**
     * Start time and byte count of the current one-second window, used for both the speed figure
     * and the cap.
     */
    private long secondStart;
    private long secondBytes;
    /**
     * Set when any part throws, so onPartEnd reports failure instead of restarting; each onStart
     * clears it.
     */
    private boolean failed;
    /**
     * Every part's read loop checks this before each read, so setting it stops all parts after
     * their current buffer.
     */
    private volatile boolean isPause;
    private volatile boolean isDestroy;

    public DownLoadFile(Context context, String url, String savePath, int threadCount) {
        this.url = url;
        this.savePath = savePath;
        this.threadCount = threadCount;
    }

    public void setOnDownLoadListener(DownLoadListener listener) {
        this.listener = listener;
    }

    public void downLoad() {
        new Thread(() -> {
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                int code = conn.getResponseCode();
                // getContentLengthLong gives -1 when the server sends no length, so the check
                // below turns such downloads away.
                fileLength = conn.getContentLengthLong();
                conn.disconnect();
                if (code != HttpURLConnection.HTTP_OK || fileLength <= 0) {
                    throw new IOException("HTTP " + code + ", length " + fileLength + ": " + url);
                }
                try (RandomAccessFile file = new RandomAccessFile(savePath, "rw")) {
                    // Sizing the file first lets every part seek to its own offset and write on
                    // its own.
                    file.setLength(fileLength);
                }
                long[] partStarts = new long[threadCount];
                ends = new long[threadCount];
                for (int i = 0; i < threadCount; i++) {
                    // Example: fileLength 10 and threadCount 3 give ranges 0-2, 3-5 and 6-9, the
                    // last part taking the remainder of the integer division.
                    partStarts[i] = fileLength / threadCount * i;
                    ends[i] = i == threadCount - 1 ? fileLength - 1 : fileLength / threadCount * (i + 1) - 1;
                }
                // starts is set only after ends is filled, because onStart takes a non-null starts
                // as ready.
                starts = partStarts;
                onStart();
            } catch (IOException e) {
                e.printStackTrace();
                listener.onFailure();
            }
        }).start();
    }

    public synchronized void onStart() {
        if (starts == null || isDestroy) return;
        isPause = false;
        // Parts still stopping from a pause are restarted by the last one to end.
        if (running > 0) return;
        failed = false;
        secondStart = System.currentTimeMillis();
        for (int i = 0; i < threadCount; i++) {
            // A part whose next byte has passed its last byte is finished and gets no thread.
            if (starts[i] <= ends[i]) {
                int part = i;
                // running is counted under this lock before the thread starts, so onPartEnd cannot
                // reach zero early.
                running++;
                new Thread(() -> loadPart(part)).start();
            }
        }
    }

    public void onPause() {
        isPause = true;
    }

    public void onDestroy() {
        isDestroy = true;
        isPause = true;
    }

    private void loadPart(int part) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            // The range begins at the part's next unwritten byte, so after a pause only the rest
            // is asked for.
            conn.setRequestProperty("Range", "bytes=" + starts[part] + "-" + ends[part]);
            int code = conn.getResponseCode();
            // A server that ignores Range sends the whole file, which only fits a part that is the whole file.
            if (code != HttpURLConnection.HTTP_PARTIAL && !(code == HttpURLConnection.HTTP_OK && starts[part] == 0 && ends[part] == fileLength - 1)) {
                throw new IOException("HTTP " + code + ": " + url);
            }
            try (InputStream in = conn.getInputStream(); RandomAccessFile file = new RandomAccessFile(savePath, "rw")) {
                file.seek(starts[part]);
                byte[] buffer = new byte[8192];
                int n = 0;
                // A pause leaves the loop with n not -1, so the check below does not take it as a
                // short stream.
                while (!isPause && (n = in.read(buffer)) != -1) {
                    file.write(buffer, 0, n);
                    starts[part] += n;
                    onLoaded(n);
                }
                if (n == -1 && starts[part] <= ends[part]) {
                    throw new IOException("closed early: " + url);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            synchronized (this) {
                failed = true;
            }
            // Pausing the other parts makes them end soon, so onPartEnd can report the failure
            // once all are down.
            isPause = true;
        }
        // Runs after both a normal end and a caught IOException, keeping running in step with the
        // threads.
        onPartEnd();
    }

    private synchronized void onLoaded(int n) {
        loaded += n;
        secondBytes += n;
        long elapsed = System.currentTimeMillis() - secondStart;
        // Once this second's bytes reach the cap, the caller sleeps out the rest of the second
        // while holding the lock, which holds back every part. Example: a cap of 100 reached as
        // 102400 bytes in 400 ms sleeps 600 ms.
        if (Consts.TRANSFER_SPEED > 0 && secondBytes >= Consts.TRANSFER_SPEED * 1024L && elapsed < 1000) {
            try {
                Thread.sleep(1000 - elapsed);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            elapsed = 1000;
        }
        if (elapsed >= 1000) {
            // Bytes per second over the window: 150000 bytes in 1500 ms gives 100000.
            Consts.SPEED_NUM_SECOND = secondBytes * 1000 / elapsed;
            secondBytes = 0;
            secondStart = System.currentTimeMillis();
        }
        listener.getProgress((int) (loaded * 100 / fileLength));
    }

    private synchronized void onPartEnd() {
        // Only the last part to end decides anything; after onDestroy nothing is reported.
        if (--running > 0 || isDestroy) return;
        boolean done = true;
        for (int i = 0; i < threadCount; i++) {
            done &= starts[i] > ends[i];
        }
        if (done) {
            listener.onComplete();
        } else if (failed) {
            listener.onFailure();
        } else if (!isPause) {
            // Reached when onStart was called while parts were still stopping: it returned early,
            // and the last part to end restarts them here.
            onStart();
        }
    }
}
