package com.belvetix.mkw.chatsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.cocos2dx.javascript.GameBridge;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import chatserver.ChatServer;
import com.torvitra.chatlib.ServiceHostApp;

@RunWith(RobolectricTestRunner.class)
@Config(application = ServiceHostApp.class)  // plays the system's part for the chat SDK's services
public class ChatSDKTest {

    @Test
    public void loadMicListAnswersJsThroughTheChatServer() throws Exception {
        // Stands in for JS; answer takes the name of the reply and returns its text.
        GameBridge js = GameBridge.launch();
        ChatServer server = ChatServer.Companion.start();
        try {
            // roomLink takes the whole link setup as one JSON string; userId and roomId match the
            // loadMicList request below.
            ChatSDK.roomLink(new JSONObject().put("webSocketUrl", server.getUrl()).put("agoraAppId", "agora").put("gameAppId", "game")
                    .put("language", 1).put("userId", 42).put("token", "t42").put("roomId", 7).put("password", "")
                    .put("zegoAppId", "zego").put("serverId", 3).toString());
            // Code 1 is success, as in Util.setDataJSString.
            assertEquals(1, new JSONObject(js.answer("roomLinkAc")).getInt("code"));

            ChatSDK.loadMicList("{\"userId\":42,\"roomId\":7}");
            JSONObject reply = new JSONObject(js.answer("loadMicListAc"));
            assertEquals(1, reply.getInt("code"));
            // info is JSON text in its own right; reading mics fails the test when the array is
            // missing.
            new JSONObject(reply.getString("info")).getJSONArray("mics");
        } finally {
            // Unlinks before the server stops, even when an assertion failed.
            ChatSDK.roomLinkOut("");
            server.stop();
        }
    }

    @Test
    public void aRequestTheSdkFailsReachesJsWithItsErrorCode() throws Exception {
        GameBridge js = GameBridge.launch();
        // Not linked, so the SDK fails each request with -1000.
        ChatSDK.cancelKickOutRoom("{\"userId\":9}");
        assertEquals(-1000, new JSONObject(js.answer("cancelKickOutRoomAc")).getInt("code"));
        ChatSDK.getRoomSilenceList("{\"page\":1}");
        assertEquals(-1000, new JSONObject(js.answer("getRoomSilenceListAc")).getInt("code"));
        ChatSDK.getRoomKickOutList("{\"page\":1}");
        assertEquals(-1000, new JSONObject(js.answer("getRoomKickOutListAc")).getInt("code"));
    }

    @Test
    public void malformedOrIncompleteJsonThrowsToTheBridge() {
        // A cut-off object throws JSONException straight out of the call instead of becoming a
        // reply.
        assertThrows(JSONException.class, () -> ChatSDK.loadMicList("{\"userId\":"));
        // password is required even for a room without one
        assertThrows(JSONException.class, () -> ChatSDK.onswitchRoom("{\"roomId\":7,\"frontRoomId\":3,\"region\":1}"));
    }
}
