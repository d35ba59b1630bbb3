/*
 * Drives the music player dialog and the music activities against the Room database and a
 * MediaStore provider defined here. Songs for user "7" are written with the DAO or scanned from
 * MediaStoreRows, and myMusic reads back their sorted display names to check what was stored.
 * Screens are opened the way the SDK starts them: next builds each activity from the intent the
 * previous screen started, click sleeps 600 ms before each tap and idles after it, and tapRow lays
 * out a list so its rows exist. After each test, the audio service and player are destroyed, all
 * tables are cleared and the tracked activities are finished.
 */
package com.torvitra.chatlib.ui

import android.Manifest
import android.app.Activity
import android.content.ContentUris
import android.database.MatrixCursor
import android.provider.MediaStore
import android.provider.MediaStore.Audio.Media
import android.content.ContentProvider
import android.content.ContentValues
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.torvitra.chatlib.ChatSdkTestBase
import com.torvitra.chatlib.R
import com.torvitra.chatlib.TorviTraChatSdk
import com.torvitra.chatlib.adapter.BaseYGAdapter
import com.torvitra.chatlib.audio.AudioChatManager
import com.torvitra.chatlib.db.AppDataBaseManager
import com.torvitra.chatlib.db.model.MusicInfoDBModel
import com.torvitra.chatlib.entity.DataManager
import com.torvitra.chatlib.music.player.MusicController
import com.torvitra.chatlib.music.player.MusicPlayerCommand.PlayerState
import com.torvitra.chatlib.ui.activity.LocalMusicFoldActivity
import com.torvitra.chatlib.ui.activity.MyMusicActivity
import com.torvitra.chatlib.ui.activity.UploadMusicActivity
import com.torvitra.chatlib.ui.dialog.MusicPlayerDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.ByteArrayInputStream

/** The music player and its screens, opened the way the SDK opens them, over Room and MediaStore. */
class MusicScreensTest : ChatSdkTestBase() {
    private val dao get() = AppDataBaseManager.getInstance().appDatabase.musicInfoDao()
    /**
     * One plain activity per test, built on first use; the SDK's screens are started from it.
     */
    private val host by lazy { Robolectric.buildActivity(Activity::class.java).setup().get() }

    private fun song(id: Int, name: String) = MusicInfoDBModel().apply {
        // Every song belongs to user "7", lasts 180000 ms and has a path in /sdcard/Music named
        // after it, so all the songs share one folder.
        this.id = id; displayName = name; title = name; path = "/sdcard/Music/$name.mp3"; userId = "7"; mDuration = 180000
    }

    /**
     * Reads on the calling thread with runBlocking; the names are sorted, so insertion order does
     * not matter.
     */
    private fun myMusic(): List<String> = runBlocking { dao.loadMusic("7") }.mapNotNull { it.displayName }.sorted()

    /** The device's MediaStore, serving the audio rows a test inserts. */
    class MediaStoreRows : ContentProvider() {
        // Kept in insertion order; every query returns all rows, whatever the URI, selection or
        // sort order.
        private val rows = mutableListOf<ContentValues>()
        override fun onCreate() = true
        override fun insert(uri: Uri, values: ContentValues?): Uri? { rows += values!!; return uri }
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, order: String?) =
            MatrixCursor(projection!!).apply { rows.forEach { row -> addRow(projection.map { row.get(it) }) } }
        override fun getType(uri: Uri): String? = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
    }

    /** Two songs and a ringtone, which is not music, in the device's Music folder. */
    private fun deviceSongs() {
        // Registered under MediaStore's authority, so the app's MediaStore queries reach these
        // rows.
        Robolectric.setupContentProvider(MediaStoreRows::class.java, MediaStore.AUTHORITY)
        // Ids 5 and 6 are marked as music (1) and the ringtone 7 is not (0); the screens are
        // expected to list only the two songs.
        listOf(Triple(5, "one", 1), Triple(6, "two", 1), Triple(7, "ring", 0)).forEach { (id, name, music) ->
            app.contentResolver.insert(Media.EXTERNAL_CONTENT_URI, ContentValues().apply {
                put(Media._ID, id); put(Media.TITLE, name); put(Media.DISPLAY_NAME, name); put(Media.DURATION, 180000)
                put(Media.IS_MUSIC, music); put(Media.DATA, "/sdcard/Music/$name.mp3")
            })
        }
    }

    private fun click(view: View?) { Thread.sleep(600); view!!.performClick(); idle() }

    private fun showPlayer() = run {
        TorviTraChatSdk.showMusicPlayerDialog(host)
        // Waits until the latest dialog is a MusicPlayerDialog that is showing, and returns it.
        await { ShadowDialog.getLatestDialog()?.takeIf { it is MusicPlayerDialog && it.isShowing } }
    }

    /** The screen [from] started; not made visible, as that idles the looper through the scan's endless spin. */
    private fun <T : Activity> next(from: Activity, type: Class<T>): T =
        Robolectric.buildActivity(type, shadowOf(from).nextStartedActivity).create().start().resume().get()

    /**
     * The items the list's adapter holds, read without laying the list out.
     */
    private fun rows(list: RecyclerView?) = (list!!.adapter as BaseYGAdapter<*>).data

    private fun tapRow(list: RecyclerView?, position: Int) {
        // Measured with unspecified specs and laid out at 1000 by 2000 px, so that the row's view
        // holder exists to be clicked.
        list!!.measure(0, 0); list.layout(0, 0, 1000, 2000)
        click(list.findViewHolderForAdapterPosition(position)!!.itemView)
    }

    @After
    fun clearMusic() {
        AudioChatManager.audioChatService?.destroy(null)
        MusicController.destroyPlayer()
        // Run on the IO dispatcher, because Room refuses clearAllTables on the main thread.
        runBlocking(Dispatchers.IO) { AppDataBaseManager.getInstance().appDatabase.clearAllTables() }
        TorviTraChatSdk.mActivityList.forEach { it.finish() }
        idle()
    }

    @Test
    fun thePlayerPlaysPausesSkipsAndSetsTheVolume() {
        loginRoomV2()
        // Two songs in my music, with a 16-byte stream behind each MediaStore URI so the player
        // can open them.
        runBlocking { dao.insertMusic(listOf(song(5, "one"), song(6, "two"))) }
        listOf(5L, 6L).forEach {
            val uri = ContentUris.withAppendedId(Media.EXTERNAL_CONTENT_URI, it)
            shadowOf(app.contentResolver).registerInputStream(uri, ByteArrayInputStream(ByteArray(16)))
        }
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO)
        val player = showPlayer()
        // The player's list must hold both songs before play is pressed.
        await { MusicController.musicList.size.takeIf { it == 2 } }
        fun state(want: PlayerState) = await { MusicController.musicStateFlow.value.newPlayState.takeIf { it == want } }
        click(player.findViewById(R.id.iv_play))
        state(PlayerState.STATE_PLAYING)
        click(player.findViewById(R.id.iv_play))
        state(PlayerState.STATE_PAUSED)
        // Next moves from song 5 to song 6 and keeps playing.
        click(player.findViewById(R.id.iv_play_next))
        state(PlayerState.STATE_PLAYING)
        assertEquals(6, MusicController.currentMusicFlow.value.id)
        click(player.findViewById(R.id.iv_player_volume))
        // Setting the seekbar to 60 must set the mixing volume to 60 at once, with no idle in
        // between.
        ShadowDialog.getLatestDialog().findViewById<SeekBar>(R.id.seekbar_music_volume)!!.progress = 60
        assertEquals(60, MusicController.getAudioMixingVolume())
    }

    @Test
    fun scannedSongsAreAddedToMyMusicThenSearchedAndDeleted() {
        link()
        deviceSongs()
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO)
        // Add music opens the folder screen; the device rows give one folder, since every path is
        // in /sdcard/Music.
        click(showPlayer().findViewById(R.id.tv_add_music))
        val fold = next(host, LocalMusicFoldActivity::class.java)
        val folders = fold.findViewById<RecyclerView>(R.id.rv_local_music)
        await { rows(folders).size.takeIf { it == 1 } }
        tapRow(folders, 0)
        // Tapping the folder's row opens the upload screen, which lists only the two music rows.
        val upload = next(fold, UploadMusicActivity::class.java)
        await { rows(upload.findViewById(R.id.rvMusicAdd)).size.takeIf { it == 2 } }
        // The folder's row off screen when its selection comes back.
        folders!!.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.EXACTLY))
        folders.layout(0, 0, 1000, 0)
        // Select all ticks both songs; the add button on the folder screen then becomes enabled,
        // and adding finishes that screen with both songs stored.
        click(upload.findViewById(R.id.llSelectAll))
        val add = fold.findViewById<View>(R.id.btMusicAdd)!!
        await { add.isEnabled.takeIf { it } }
        click(add)
        await { fold.isFinishing.takeIf { it } }
        assertEquals(listOf("one", "two"), myMusic())

        // The menu button opens my music, where the search text "two" narrows the list to one row,
        // and clearing the search brings all rows back.
        click(showPlayer().findViewById(R.id.iv_play_menu))
        val mine = next(host, MyMusicActivity::class.java)
        val list = mine.findViewById<RecyclerView>(R.id.rvMusic)
        mine.findViewById<EditText>(R.id.etSearch)!!.setText("two")
        await { rows(list).size.takeIf { it == 1 } }
        mine.findViewById<EditText>(R.id.etSearch)!!.setText("")
        // The toolbar's right-hand text is tapped before a row, after which ticking row 0 labels
        // the delete button "Delete (1)".
        click(mine.findViewById(R.id.common_toolBar_text_right))
        tapRow(list, 0)
        val delete = mine.findViewById<TextView>(R.id.btDelete)!!
        assertEquals("Delete (1)", delete.text.toString())
        click(delete)
        // Confirming the dialog deletes "one", the first of the sorted names, and leaves "two".
        click(ShadowDialog.getLatestDialog().findViewById(R.id.yll_game_dialog_positive))
        await { myMusic().takeIf { it == listOf("two") } }
    }

    @Test
    fun mySongListRefreshesBetweenEmptyAndFullKeepingItsRows() {
        link()
        val list = Robolectric.buildActivity(MyMusicActivity::class.java).setup().get().findViewById<RecyclerView>(R.id.rvMusic)!!
        @Suppress("UNCHECKED_CAST") val adapter = list.adapter as BaseYGAdapter<MusicInfoDBModel>
        // Each refresh is followed by a layout pass and an idle, so the list binds its new rows
        // and runs its change animations.
        fun layout() { list.measure(0, 0); list.layout(0, 0, 1000, 2000); idle() }
        layout()
        adapter.refresh(emptyList())  // the status row again, while the old one animates out
        layout()
        adapter.refresh(listOf(song(5, "one"), song(6, "two")))
        layout()
        // Refreshing with its own data keeps both rows.
        adapter.refresh(adapter.data)
        layout()
        assertEquals(2, adapter.data.size)
        // After setNewData with "one", a refresh with "two" replaces that row rather than adding
        // to it.
        adapter.setNewData(listOf(song(5, "one")))
        adapter.refresh(listOf(song(6, "two")))
        layout()
        assertEquals(listOf("two"), adapter.data.map { it.displayName })
        // Going back from full to empty must also lay out without error.
        adapter.refresh(emptyList())
        layout()
    }

    @Test
    fun theControllerReloadsTheSongListOnTheMainThread() {
        DataManager.putUserInfo(config())
        // The database holds song 5 while the in-memory list holds song 6, so the reload shows as
        // a change of list.
        runBlocking { dao.insertMusic(song(5, "one")) }
        MusicController.musicList += song(6, "two")
        idle()
        MusicController.initController(AudioChatManager.musicPlayerCommand)
        // Once the songs are read, the reload waits for the main thread, which the list's readers use.
        await(idling = false) { shadowOf(Looper.getMainLooper()).isIdle.takeIf { !it } }
        // While the reload waits on the main looper, the list still shows song 6.
        assertEquals(listOf(6), MusicController.musicList.map { it.id })
        // Once the looper runs, the list becomes the database's song 5.
        await { MusicController.musicList.map { it.id }.takeIf { it == listOf(5) } }
    }

    @Test
    fun theUploadScreenMarksSongsAlreadyAddedAndAddsTheOnesTicked() {
        link()
        runBlocking { dao.insertMusic(song(5, "my one")) }  // renamed on the device since
        // The controller's list must hold that song before the scan, so the upload screen can
        // compare against it.
        MusicController.initController(AudioChatManager.musicPlayerCommand)
        await { MusicController.musicList.size.takeIf { it == 1 } }
        deviceSongs()
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO)
        // Started by hand here rather than from the player's add button; next picks the intent up
        // from the host.
        host.startActivity(android.content.Intent(host, LocalMusicFoldActivity::class.java))
        val fold = next(host, LocalMusicFoldActivity::class.java)
        val folders = fold.findViewById<RecyclerView>(R.id.rv_local_music)
        await { rows(folders).size.takeIf { it == 1 } }
        tapRow(folders, 0)
        val upload = next(fold, UploadMusicActivity::class.java)
        val songs = upload.findViewById<RecyclerView>(R.id.rvMusicAdd)
        // Both device songs are listed, although song 5 is already in my music.
        await { rows(songs).size.takeIf { it == 2 } }
        val add = upload.findViewById<View>(R.id.btn_add_music)!!
        // Add starts disabled, as nothing is ticked yet.
        assertFalse(add.isEnabled)
        // Ticking row 1, song "two", enables the add button.
        tapRow(songs, 1)
        click(add)
        await { upload.isFinishing.takeIf { it } }
        // Song 5 keeps its stored name "my one" and is not added again, while "two" is added.
        assertEquals(listOf("my one", "two"), myMusic())
    }
}
