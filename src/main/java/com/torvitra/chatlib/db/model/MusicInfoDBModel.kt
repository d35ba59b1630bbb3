/*
 * Room entity for one saved track, keyed by its id and tagged with its owning user so that
 * MusicInfoDao can filter by user. Several column names differ from the property names, and the
 * DAO queries refer to the column names.
 */
package com.torvitra.chatlib.db.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.Index
import androidx.room.PrimaryKey

@Entity(indices = [Index(value = ["id"], unique = true)])
class MusicInfoDBModel {
    @PrimaryKey
    @ColumnInfo(name = "id")
    var id: Int = 0

    @ColumnInfo(name = "mDisplayName")
    var displayName: String? = null

    @ColumnInfo(name = "mTitle")
    var title: String? = null

    @ColumnInfo(name = "mArtist")
    var artist: String? = null

    @ColumnInfo(name = "duration")
    var mDuration: Int = 0

    @ColumnInfo(name = "mPath")
    var path: String? = null

    @ColumnInfo(name = "user")
    var userId: String? = null

    /**
     * Ignored fields are not stored, so they reset to their defaults on every load from the
     * database.
     */
    @Ignore
    var isSelect = false

    @Ignore
    var initialLetter = ""
}
