/*
 * Runs the same audio tests for any engine: a subclass passes its platform number and exposes the
 * engine's state through the abstract members, which the tests read after driving TorviTraChatSdk.
 * joinRoom sets the server's platform before the V2 login, so the login reply picks the engine,
 * and then waits until channel is non-null. After each test, leaveAudio destroys the audio service
 * and the music player, empties the mic list, puts back a one-day token lifetime on both engines
 * and idles, so one test's state does not carry into the next.
 */
package com.torvitra.chatlib.audio

import android.content.ContentUris
import android.provider.MediaStore
import com.torvitra.chatlib.ChatSdkTestBase
import com.torvitra.chatlib.TorviTraChatSdk
import com.torvitra.chatlib.db.model.MusicInfoDBModel
import com.torvitra.chatlib.entity.DataManager
import com.torvitra.chatlib.entity.YGChatRoomLiveInfoEntity
import com.torvitra.chatlib.music.player.MusicController
import com.torvitra.chatlib.music.player.MusicPlayerCommand.PlayerState
import im.zego.zegoexpress.ZegoExpressEngine
import io.agora.rtc2.RtcEngine
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.io.ByteArrayInputStream

/**
 * The audio jobs for one engine, through TorviTraChatSdk and the stand-in chat server: the room
 * login's reply starts the engine of the room's platform (AudioChatManager) and joins its channel.
 */
abstract class AudioChatTestBase(private val platform: Int) : ChatSdkTestBase() {
    /**
     * User and room ids sent in the login config; the engine's channel is expected to be the room
     * id as text.
     */
    protected val user = 7L
    protected val room = 101L

    abstract val channel: String?
    abstract val token: String?
    abstract val micPublished: Boolean
    abstract val speakerOn: Boolean
    /**
     * The URI being mixed, or null while nothing mixes; tests wait on it.
     */
    abstract val mixing: String?
    abstract fun remoteMuted(uid: Long): Boolean
    /**
     * Makes the engine aware of a remote user with this uid before that user's audio is muted or
     * unmuted.
     */
    abstract fun remoteUserJoins(uid: Long)

    /** Logs into the room, as the program does, and waits for the engine to join its channel. */
    protected fun joinRoom(): Any? {
        // Set before the login, because the login reply carries the platform that picks the
        // engine.
        server.platform = platform
        // call returns what the login callback received, which the first test casts to the room's
        // live info.
        val answer = call { TorviTraChatSdk.loginRoomV2(url, DataManager.ConfigEntity("game", "agora", "2024", user, "token", 1, room), notify, it) }
        await { channel }
        return answer
    }

    @After
    fun leaveAudio() {
        AudioChatManager.audioChatService?.destroy(null)
        MusicController.destroyPlayer()
        DataManager.micUserList.clear()
        // One day in milliseconds: 24 * 60 * 60 * 1000 = 86,400,000, restored after the renewal
        // test shortens it.
        RtcEngine.tokenLifetimeMs = 24L * 60 * 60 * 1000
        ZegoExpressEngine.tokenLifetimeMs = 24L * 60 * 60 * 1000
        idle()
    }

    @Test
    fun joiningTheRoomAnswersTheLoginAndJoinsTheChannel() {
        assertEquals(room, (joinRoom() as YGChatRoomLiveInfoEntity).room.roomId)
        // The channel is "101", and the token is the channelKey from the login reply.
        assertEquals("$room", channel)
        assertEquals(DataManager.mChatRoomLiveInfo!!.room.channelKey, token)
    }

    @Test
    fun theMicOpensOnlyForAUserOnAMic() {
        joinRoom()
        // Before the user takes a mic, unmuting is refused with -1 and nothing is published.
        assertEquals(-1, TorviTraChatSdk.muteLocalMic(false))
        assertFalse(micPublished)
        call<Int> { TorviTraChatSdk.micUp(0L, 1, it) }
        // Taking mic 1 publishes the mic, possibly after the callback has run, so the test waits
        // for it.
        assertTrue(await { micPublished.takeIf { it } })
        assertEquals(0, TorviTraChatSdk.muteLocalMic(true))
        assertFalse(micPublished)
        assertEquals(0, TorviTraChatSdk.muteLocalMic(false))
        assertTrue(micPublished)
    }

    @Test
    fun muteAllAppliesAgainAfterASingleUnmute() {
        joinRoom()
        remoteUserJoins(9L)
        // While mute-all holds, a single unmute of user 9 leaves 9 muted; lifting mute-all unmutes
        // 9, and a single mute then works on its own.
        TorviTraChatSdk.muteAllRemoteAudio(true)
        TorviTraChatSdk.muteRemoteAudio(9L, false)
        assertTrue(remoteMuted(9L))
        TorviTraChatSdk.muteAllRemoteAudio(false)
        assertFalse(remoteMuted(9L))
        TorviTraChatSdk.muteRemoteAudio(9L, true)
        assertTrue(remoteMuted(9L))
    }

    @Test
    fun theSpeakerphoneFollowsTheSetting() {
        joinRoom()
        // The call returns 0 at once, but the engine's route is read only after the main looper
        // has run.
        assertEquals(0, TorviTraChatSdk.setEnableSpeakerphone(false))
        idle()
        assertFalse(speakerOn)
        TorviTraChatSdk.setEnableSpeakerphone(true)
        idle()
        assertTrue(speakerOn)
    }

    @Test
    fun theMusicPlayerMixesThroughTheEngineAndFollowsItsState() {
        joinRoom()
        val music = MusicInfoDBModel().apply { id = 5; path = "/music/song.mp3"; displayName = "song" }
        // The player opens the track through the MediaStore URI built from song id 5, so that URI
        // is given 16 zero bytes to read; mixing must then report that URI rather than the file
        // path.
        val uri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, 5L)
        shadowOf(app.contentResolver).registerInputStream(uri, ByteArrayInputStream(ByteArray(16)))
        MusicController.initController(AudioChatManager.musicPlayerCommand)
        MusicController.playMusic(music)
        // The engine may load the track asynchronously (Zego's player does) before it mixes it.
        assertEquals(uri.toString(), await { mixing })
        // Playing must be reported first, then pausing must reach the state flow as STATE_PAUSED.
        await { MusicController.isPlaying().takeIf { it } }
        MusicController.pauseMusic()
        await { MusicController.musicStateFlow.value.newPlayState.takeIf { it == PlayerState.STATE_PAUSED } }
    }

    @Test
    fun anExpiringTokenIsRenewedThroughTheChatServer() {
        // A 31-second lifetime, so the token must be renewed while the test waits for one that
        // differs from the first.
        RtcEngine.tokenLifetimeMs = 31_000
        ZegoExpressEngine.tokenLifetimeMs = 31_000
        joinRoom()
        val first = token
        assertNotEquals(first, await { token.takeIf { it != first } })
    }
}
