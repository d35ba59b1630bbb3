/*
 * Stands in for the game's JS side in tests. It hooks Cocos2dxHelper's eval-string listener to
 * collect every JS string the native code sends, resets static start-up state and launches
 * AppActivity through Robolectric's full lifecycle. answer then waits for one JS call and returns
 * its first argument.
 */
package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONArray;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** The game's JS side for tests: launches AppActivity and reads what the code sends to JS. */
public class GameBridge {

    private final BlockingQueue<String> evaluated = new LinkedBlockingQueue<>();
    public final AppActivity activity;

    private GameBridge(Intent intent) {
        // The listener is set before the activity is built, so calls made during start-up are
        // captured too.
        Cocos2dxHelper.setOnEvalStringListener(evaluated::add);
        // Each test starts the game afresh, as a new process would.
        Consts.isStartActivity = false;
        AppActivity.gameActivity = null;
        activity = Robolectric.buildActivity(AppActivity.class, intent).setup().get();
    }

    public static GameBridge launch() {
        return launch(new Intent(Intent.ACTION_MAIN));
    }

    public static GameBridge launch(Intent intent) {
        return new GameBridge(intent);
    }

    /** The argument of the next call of jsFunction, idling the main looper while it waits. */
    public String answer(String jsFunction) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < deadline) {
            // Idling 10 ms of looper time runs the tasks posted to the main thread, delayed ones
            // due within that time included, between polls.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            String js = evaluated.poll(10, TimeUnit.MILLISECONDS);
            // Strings for other functions are dropped, so each answer uses up everything queued
            // before its match.
            if (js != null && js.startsWith(jsFunction + "(")) {
                // The text between the parentheses is wrapped in brackets and parsed as a JSON
                // array. For example, n2c_version("34") gives ["34"] and so 34.
                return new JSONArray("[" + js.substring(jsFunction.length() + 1, js.length() - 1) + "]").getString(0);
            }
        }
        // With no match within ten seconds the test fails.
        throw new AssertionError(jsFunction + " never reached JS");
    }
}
