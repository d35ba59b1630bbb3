/*
 * Calls AppActivity's static c2n_ bridge entry points under Robolectric and reads the n2c_ answers
 * through GameBridge, which launches a fresh activity for each test. Each c2n_ call comes first,
 * and answer then idles the main looper until the matching JS call arrives, so answers posted to
 * the main thread are still seen. The tests cover the start-up queries, a push intent whose extras
 * come back once the game asks for its package version, and a payment request.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Build;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    @Test
    public void startupAnswersPackageVersionAndDeviceInfo() throws Exception {
        GameBridge js = GameBridge.launch();

        AppActivity.c2n_pkgname("");
        assertEquals("com.torvitra.chatlib", js.answer("n2c_pkgname"));
        AppActivity.c2n_version("");
        // The answer is the platform SDK level as decimal text.
        assertEquals("" + Build.VERSION.SDK_INT, js.answer("n2c_version"));
        AppActivity.c2n_pkgVersion("");
        assertEquals("versionName=1.0&versionCode=1", js.answer("n2c_pkgVersion"));
        AppActivity.c2n_phoneInfo("");
        JSONObject phone = new JSONObject(js.answer("n2c_phoneInfo"));
        assertEquals(Build.MODEL, phone.getString("Model"));
        assertEquals(Build.BRAND, phone.getString("Brand"));
        AppActivity.c2n_onDeviceTotalMemory("");
        // Only the shape is checked: two decimal numbers joined by @@.
        assertTrue(js.answer("n2c_onDeviceTotalMemory").matches("\\d+@@\\d+"));
    }

    @Test
    public void pushClickedBeforeTheGameStartedReachesJsWithPkgVersion() throws Exception {
        Intent push = new Intent(Intent.ACTION_MAIN)
                .putExtra("ClickActionGoType", "2").putExtra("ClickActionGoContent", "room 7");
        GameBridge js = GameBridge.launch(push);

        AppActivity.c2n_pkgVersion("");
        // The content comes back URL-encoded, so its space becomes %20.
        assertEquals("type=2&content=room%207", js.answer("n2c_onClickPushNotification"));
    }

    @Test
    public void payAnswersUnpaid() throws Exception {
        GameBridge js = GameBridge.launch();

        AppActivity.c2n_pay(new JSONObject().put("roleId", "r1").put("gameServerId", "s1").put("cpno", "o1")
                .put("cptime", "1").put("sku", "gem_60").put("pointId", "p1").put("amount", "0.99").toString());
        String answer = js.answer("n2c_pay");
        assertTrue(answer.startsWith("payState="));
        // The test accepts any payState except 100.
        assertTrue(!answer.equals("payState=100"));
    }
}
