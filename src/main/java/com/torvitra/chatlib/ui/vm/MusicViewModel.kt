/*
 * Exposes the music library operations as cold flows that do nothing until collected and then run
 * their repository call on the IO dispatcher, emitting that single result. Scanning also reports
 * progress: each found track's path is pushed into the hot musicFlow, which can be collected
 * alongside the scan's own result flow.
 */
package com.torvitra.chatlib.ui.vm

import androidx.lifecycle.ViewModel
import com.torvitra.chatlib.db.model.MusicInfoDBModel
import com.torvitra.chatlib.entity.DataManager
import com.torvitra.chatlib.entity.MusicSelectModel
import com.torvitra.chatlib.music.player.IMusicScanNotify
import com.torvitra.chatlib.music.player.MusicRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class MusicViewModel : ViewModel() {

    private val repository:MusicRepository by lazy {
        MusicRepository()
    }

    /**
     * With no replay, late collectors miss earlier paths, and with 100 extra slots and
     * DROP_OLDEST, tryEmit never fails but drops the oldest paths when collectors lag.
     */
    val musicFlow = MutableSharedFlow<String>(
        replay = 0,
        extraBufferCapacity = 100,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    /**
     * 添加音乐
     */
    fun addMusic(musicList: List<MusicSelectModel>) = flow {
        delay(500)
        val list = arrayListOf<MusicInfoDBModel>()
        // Entries whose audio is null are skipped, so the stored list can be shorter than the
        // selection.
        for (item in musicList) {
            item.audio?.let { audio ->
                val musicInfoDBModel = MusicInfoDBModel().apply {
                    id = audio.id
                    displayName = audio.title
                    artist = audio.artist
                    path = audio.path
                    // If the config or its userId is null, toString stores the text "null".
                    userId = DataManager.mConfigEntity?.userId.toString()
                    mDuration = audio.duration
                }
                list.add(musicInfoDBModel)
            }
        }
        emit(repository.addMusic(list))
    }.flowOn(Dispatchers.IO)

    /**
     * 删除音乐
     */
    fun deleteMusic(music:List<MusicInfoDBModel>) = flow {
        emit(repository.deleteMusic(music))
    }.flowOn(Dispatchers.IO)

    /**
     * 扫描音乐
     */
    fun scanMusic() = flow {
        delay(500)
        emit(repository.scanMusic(object: IMusicScanNotify {
            override fun scanMusic(model: MusicSelectModel?) {
                if (null == model) {
                    // A null model is forwarded as an empty string, which collectors can tell
                    // apart from a path; a model without a path sends nothing.
                    musicFlow.tryEmit("")
                } else {
                    val path = model.audio?.path
                    if (null == path) {
                        return
                    }
                    musicFlow.tryEmit(path)
                }
            }
        }))
    }.flowOn(Dispatchers.IO)

    /**
     * 搜索音乐
     */
    fun searchMusic(text: String) = flow {
        emit(repository.searchMusic(text))
    }.flowOn(Dispatchers.IO)
}
