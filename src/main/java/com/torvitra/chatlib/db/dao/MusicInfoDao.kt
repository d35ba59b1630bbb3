/*
 * Room data-access interface for locally saved music rows, each scoped to a user id. Inserts
 * replace any row with the same primary key, so saving a track again updates it. A single insert
 * returns the row id, and a list insert returns one id per row. Deletes match by primary key and
 * return the number of rows removed.
 */
package com.torvitra.chatlib.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.torvitra.chatlib.db.model.MusicInfoDBModel

@Dao
interface MusicInfoDao {
    @Insert(entity = MusicInfoDBModel::class, onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertMusic(music: MusicInfoDBModel): Long

    @Insert(entity = MusicInfoDBModel::class, onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertMusic(music: List<MusicInfoDBModel>): LongArray

    @Query("Select * from MusicInfoDBModel Where user = :userId")
    suspend fun loadMusic(userId: String): List<MusicInfoDBModel>

    @Delete(entity = MusicInfoDBModel::class)
    suspend fun deleteMusic(music: MusicInfoDBModel): Int

    @Delete(entity = MusicInfoDBModel::class)
    suspend fun deleteMusic(music: List<MusicInfoDBModel>): Int

    /**
     * LIKE matches the whole value, so the caller must add wildcards (for example "%abc%") to get
     * substring matches on display name or artist.
     */
    @Query("Select * from MusicInfoDBModel Where user = :userId and (mDisplayName like :text or mArtist like :text)")
    suspend fun searchMusic(userId: String, text: String): List<MusicInfoDBModel>
}
