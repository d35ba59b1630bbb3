/*
 * Connects the music table, reached through musicInfoDao, with MusicController's in-memory list
 * and flows. Searches and loads are filtered by the current user's id, and scanning groups device
 * audio by folder. Adding and deleting write the table and then update MusicController. Deletes
 * edit the in-memory list directly, while addMusic reloads the whole list from the table.
 */
package com.torvitra.chatlib.music.player

import com.torvitra.chatlib.db.AppDataBaseManager
import com.torvitra.chatlib.db.model.MusicInfoDBModel
import com.torvitra.chatlib.entity.DataManager
import com.torvitra.chatlib.entity.MusicFolder
import com.torvitra.chatlib.entity.MusicSelectModel
import com.torvitra.chatlib.utils.MediaUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MusicRepository {

    suspend fun searchMusic(keywords: String): List<MusicInfoDBModel> {
        // With no config entity, Kotlin's toString on null yields the string "null", and rows are
        // matched against that.
        val userId = DataManager.mConfigEntity?.userId.toString()
        // Keywords are wrapped in % wildcards, so "rain" becomes "%rain%" for a contains-style
        // pattern.
        return AppDataBaseManager.getInstance().appDatabase.musicInfoDao()
                .searchMusic(userId, "%$keywords%")
    }

    /**
     * 扫描本地音乐并按文件夹分组，每扫描到一首回调通知，结束时回调null
     */
    fun scanMusic(iMusicScanNotify: IMusicScanNotify): ArrayList<MusicFolder> {
        val musicList = MediaUtils.loadMusicList()
        val musicFolders = arrayListOf<MusicFolder>()
        for (audio in musicList) {
            // An entry with a null path is skipped; the scan goes on with the next one.
            val path = audio.path ?: continue
            // For "/sdcard/Music/Pop/a.mp3", folderPath is "/sdcard/Music/Pop" and folderName is
            // "Pop".
            val folderPath = path.substring(0, path.lastIndexOf("/"))
            val folderName = folderPath.substring(folderPath.lastIndexOf("/") + 1, folderPath.length)
            val musicModel = MusicSelectModel(audio, folderName, folderPath)
            iMusicScanNotify.scanMusic(musicModel)
            // Looks for an existing folder with the same path. A folder is created only when none
            // matches, so each path appears once in the list.
            var index = -1
            musicFolders.forEachIndexed { i, musicFolder ->
                if (musicFolder.folderPath == folderPath) {
                    index = i
                    return@forEachIndexed
                }
            }
            if (index == -1) {
                musicFolders.add(MusicFolder(arrayListOf(), folderName, folderPath))
                index = musicFolders.size - 1
            }
            musicFolders[index].musicList.add(musicModel)
        }
        iMusicScanNotify.scanMusic(null)
        return musicFolders
    }

    /**
     * 删除音乐
     */
    suspend fun deleteMusic(data: MusicInfoDBModel): Boolean {
        val deletedRow = AppDataBaseManager.getInstance().appDatabase.musicInfoDao().deleteMusic(data)
        // Removes the row from the in-memory list too, then publishes whether any music remains.
        MusicController.apply {
            musicList.remove(data)
            haveMusicFlow.tryEmit(musicList.isNotEmpty())
        }
        return deletedRow > 0
    }

    /**
     * 添加扫描到的音乐
     */
    suspend fun addMusic(list: List<MusicInfoDBModel>): Boolean {
        val insertedIds = AppDataBaseManager.getInstance().appDatabase.musicInfoDao().insertMusic(list)
        val musicList = loadMusic()
        // An empty reload leaves MusicController's list unchanged.
        if (musicList.isNotEmpty()) {
            MusicController.updateMusicList(musicList)
        }
        // Succeeds when the DAO returned any inserted ids.
        return insertedIds.isNotEmpty()
    }

    /**
     * 批量删除音乐
     */
    suspend fun deleteMusic(checkItems: List<MusicInfoDBModel>): Boolean {
        val deletedRow = AppDataBaseManager.getInstance().appDatabase.musicInfoDao().deleteMusic(checkItems)
        MusicController.apply {
            musicList.removeAll(checkItems.toList())
            val haveMusic = musicList.isNotEmpty()
            if (!haveMusic) {
                // Stopping playback and clearing the current track with an empty model run on the
                // main thread.
                withContext(Dispatchers.Main){
                    MusicController.stopMusic()
                    currentMusicFlow.tryEmit(MusicInfoDBModel())
                }

            }
            haveMusicFlow.tryEmit(haveMusic)
        }
        return deletedRow > 0
    }

    /**
     * 取出当前用户音乐列表
     */
    suspend fun loadMusic(): List<MusicInfoDBModel> {
        val userId = DataManager.mConfigEntity?.userId.toString()
        val list = AppDataBaseManager.getInstance().appDatabase.musicInfoDao().loadMusic(userId)
        // Every load republishes whether the user has any music.
        MusicController.haveMusicFlow.tryEmit(list.isNotEmpty())
        return list
    }
}
