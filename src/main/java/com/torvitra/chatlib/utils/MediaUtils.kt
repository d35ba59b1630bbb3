/*
 * Reads the device's external audio from MediaStore and builds a list of Audio objects. Each
 * cursor row is copied into a Bundle keyed by the AUDIO_KEYS column names, and a row is kept only
 * if it is 3000 ms or longer, Audio flags it as music, and its path ends in ".mp3". A row that
 * throws is printed and skipped. A failing query or a missing application yields an empty list,
 * and the cursor is closed in every case. Also defines the validity check for MusicInfoDBModel.
 */
@file:JvmName("MediaUtilsKt")

package com.torvitra.chatlib.utils

import android.database.Cursor
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore

import com.torvitra.chatlib.TorviTraChatSdk
import com.torvitra.chatlib.db.model.MusicInfoDBModel
import com.torvitra.chatlib.entity.Audio

object MediaUtils {
    /**
     * Serves both as the query projection and as the Bundle keys that Audio is built from.
     */
    private val AUDIO_KEYS = arrayOf(
        MediaStore.Audio.Media._ID,
        MediaStore.Audio.Media.TITLE,
        MediaStore.Audio.Media.TITLE_KEY,
        MediaStore.Audio.Media.ARTIST,
        MediaStore.Audio.Media.ARTIST_ID,
        MediaStore.Audio.Media.ARTIST_KEY,
        MediaStore.Audio.Media.COMPOSER,
        MediaStore.Audio.Media.ALBUM,
        MediaStore.Audio.Media.ALBUM_ID,
        MediaStore.Audio.Media.ALBUM_KEY,
        MediaStore.Audio.Media.DISPLAY_NAME,
        MediaStore.Audio.Media.DURATION,
        MediaStore.Audio.Media.SIZE,
        MediaStore.Audio.Media.YEAR,
        MediaStore.Audio.Media.TRACK,
        MediaStore.Audio.Media.IS_RINGTONE,
        MediaStore.Audio.Media.IS_PODCAST,
        MediaStore.Audio.Media.IS_ALARM,
        MediaStore.Audio.Media.IS_MUSIC,
        MediaStore.Audio.Media.IS_NOTIFICATION,
        MediaStore.Audio.Media.MIME_TYPE,
        MediaStore.Audio.Media.DATA
    )

    private val filePath = arrayOf(
        "" + Environment.getExternalStorageDirectory().toString(),
        Environment.getExternalStorageDirectory().toString() + "/0",
        Environment.getExternalStorageDirectory().toString() + "/Music",
        Environment.getExternalStorageDirectory().toString() + "/UCDownloads",
        Environment.getExternalStorageDirectory().toString() + "/xiami/audios",
        Environment.getExternalStorageDirectory().toString() + "/netease/cloudmusic/Music"
    )

    fun loadMusicList(): List<Audio> {
        var musicCursor: Cursor? = null
        val audios = ArrayList<Audio>()
        try {
            // With no application set, the resolver is null, no query runs, and an empty list is
            // returned.
            val contentResolver = TorviTraChatSdk.mApplication?.contentResolver
            musicCursor =
                contentResolver?.query(
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    AUDIO_KEYS,
                    null,
                    null,
                    null
                )
            musicCursor?.apply {
                // On an empty cursor, isAfterLast is already true after moveToFirst, so the loop
                // body never runs.
                moveToFirst()
                while (!isAfterLast) {
                    try {
                        val duration =
                            getInt(getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION))
                        // Durations are in milliseconds, so a 2999 ms clip is dropped. The
                        // moveToNext before continue is what keeps the loop advancing.
                        if (duration < 3000) {
                            moveToNext()
                            continue
                        }
                        val bundle = Bundle()
                        for (key in AUDIO_KEYS) {
                            val index: Int = getColumnIndex(key)
                            // Null and blob columns match no branch, so their keys are absent from
                            // the Bundle.
                            when (getType(index)) {
                                Cursor.FIELD_TYPE_INTEGER -> bundle.putInt(key, getInt(index))
                                Cursor.FIELD_TYPE_STRING -> bundle.putString(key, getString(index))
                                Cursor.FIELD_TYPE_FLOAT -> bundle.putFloat(key, getFloat(index))
                            }
                        }
                        val audio = Audio(bundle)
                        //去掉文件格式，设定歌曲过短的去除 3秒以下的
                        //判断所在目录is_music==1
                        if (audio.isMusic) {
                            val path = audio.path
                            //过滤非mp3音乐
                            if (path!!.endsWith(".mp3")) {
                                audios.add(audio)
                            }
                        }
                        moveToNext()
                    } catch (e: Exception) {
                        // Advancing after a failed row keeps one bad row from ending the scan
                        // early.
                        e.printStackTrace()
                        // skip the row that failed so the loop can end
                        moveToNext()
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            musicCursor?.close()
        }
        return audios
    }
}

/**
 * True only for a non-zero id with non-empty userId and path; for example, id 0 with any path
 * gives false.
 */
fun MusicInfoDBModel.isValid() = this.id != 0 && !this.userId.isNullOrEmpty()
    && !path.isNullOrEmpty()
