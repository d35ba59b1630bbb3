/*
 * Holds one audio item read from a Bundle whose keys are MediaStore column names, copying each
 * value into a property once at construction. A missing string key yields null and a missing int
 * key yields 0, so every consumer must tolerate those defaults. Later changes to the Bundle are
 * not reflected. A few fields are vars so callers can adjust them after construction.
 */
package com.torvitra.chatlib.entity

import android.os.Bundle
import android.provider.MediaStore

import com.torvitra.chatlib.utils.replaceUnknownArtist

/**
 * The Bundle is read only here. The artist string passes through replaceUnknownArtist only when it
 * is non-null. A null artist stays null.
 */
class Audio(bundle: Bundle) {

    //标题
    val title              = bundle.getString(MediaStore.MediaColumns.TITLE)

    //标题键
    val titleKey           = bundle.getString(MediaStore.Audio.Media.TITLE_KEY)

    //艺术家
    var artist             = bundle.getString(MediaStore.Audio.Media.ARTIST)?.replaceUnknownArtist()

    //艺术家键
    val artistKey          = bundle.getString(MediaStore.Audio.Media.ARTIST_KEY)

    //作曲
    val composer           = bundle.getString(MediaStore.Audio.Media.COMPOSER)

    //唱片
    val album              = bundle.getString(MediaStore.Audio.Media.ALBUM)

    //唱片键
    val albumKey           = bundle.getString(MediaStore.Audio.Media.ALBUM_KEY)

    //显示名称
    var displayName        = bundle.getString(MediaStore.MediaColumns.DISPLAY_NAME)

    //mimeType
    val mimeType           = bundle.getString(MediaStore.MediaColumns.MIME_TYPE)

    //路径
    val path               = bundle.getString(MediaStore.Audio.Media.DATA)

    //比如艺人,歌曲名称
    var nameArtist         : String? = null

    //音频ID
    val id            = bundle.getInt(MediaStore.MediaColumns._ID)

    //艺术家ID
    val artistId      = bundle.getInt(MediaStore.Audio.Media.ARTIST_ID)

    //唱片专辑ID
    val albumId       = bundle.getInt(MediaStore.Audio.Media.ALBUM_ID)

    //发行年份
    val year          = bundle.getInt(MediaStore.Audio.Media.YEAR)

    //音流或者0
    val track         = bundle.getInt(MediaStore.Audio.Media.TRACK)

    //时常
    var duration      = bundle.getInt(MediaStore.Audio.Media.DURATION)

    //大小
    var size         = bundle.getInt(MediaStore.Audio.Media.SIZE)

    /**
     * Each flag is true only when the stored int is exactly 1. A missing key reads as 0 and
     * therefore as false.
     */
    var isRingtone    = bundle.getInt(MediaStore.Audio.Media.IS_RINGTONE) == 1

    var isPodcast     = bundle.getInt(MediaStore.Audio.Media.IS_PODCAST)  == 1

    var isAlarm       = bundle.getInt(MediaStore.Audio.Media.IS_ALARM)    == 1

    var isMusic       = bundle.getInt(MediaStore.Audio.Media.IS_MUSIC)    == 1

    var isNotification= bundle.getInt(MediaStore.Audio.Media.IS_NOTIFICATION) == 1

    /**
     * Prints every field, including nameArtist, which the constructor never sets and which stays
     * null until assigned.
     */
    override fun toString(): String {
        return "Audio(title=$title, titleKey=$titleKey, artist=$artist, artistKey=$artistKey, composer=$composer, album=$album, albumKey=$albumKey, displayName=$displayName, mimeType=$mimeType, path=$path, nameArtist=$nameArtist, id=$id, artistId=$artistId, albumId=$albumId, year=$year, track=$track, duration=$duration, size=$size, isRingtone=$isRingtone, isPodcast=$isPodcast, isAlarm=$isAlarm, isMusic=$isMusic, isNotification=$isNotification)"
    }

}
