/*
 * Static helpers for the JS bridge: a bitmap as Base64 JPEG text, the routing of push-notification
 * clicks, and the JSON form of replies.
 */
package org.cocos2dx.javascript;

import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Base64;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

public class Util {

    public static String bitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG keeps no transparency, even at quality 100.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        // NO_WRAP keeps the text on one line, so it goes over as one string.
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * A push click is sent to JS at once when the game is running, otherwise it is kept until
     * c2n_pkgVersion sends it. The payload is "type=<type>&content=<URI-encoded content>".
     */
    public static void onClickPushNotification(String type, String content) {
        // Uri.encode escapes & and = in content, so it cannot split the pairs; type goes in as it
        // is.
        String data = String.format("type=%s&content=%s", type, Uri.encode(content));
        // With no activity yet, or a game not yet started, the click is kept instead.
        if (AppActivity.gameActivity != null && AppActivity.gameActivity.isStartGameSuccess) {
            AppActivity.sendBridgeJs("n2c_onClickPushNotification", data);
        } else {
            // Only one click is kept; a later one overwrites an earlier one.
            Consts.pushNotifiStr = data;
        }
    }

    /**
     * The reply to JS: a JSON object {"code": code, "info": data}, with data as a string (JSON text
     * stays text), like the "code=%s&info=%s" replies. Code 1 is success.
     */
    public static String setDataJSString(int code, String data) {
        Map<String, Object> map = new HashMap<>();
        map.put("code", code);
        map.put("info", data);
        // Gson writes data as a JSON string, escaping its quotes, so JS has to parse info a second
        // time.
        return new Gson().toJson(map);
    }
}
