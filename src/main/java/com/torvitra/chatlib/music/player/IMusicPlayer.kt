package com.torvitra.chatlib.music.player

import com.torvitra.chatlib.db.model.MusicInfoDBModel

/**
 * Every member has an empty default, so implementers override only what they need; unoverridden
 * resumeMusic returns 0.
 */
interface IMusicPlayer {

    /**
     * 播放音乐
     * @param music 音乐信息
     * @param startPos 开始播放位置，单位为ms
     */
    fun playMusic(music: MusicInfoDBModel, startPos: Int = 0) {}

    /**
     * 暂停音乐
     */
    fun pauseMusic(){}

    /**
     * 恢复音乐
     */
    fun resumeMusic(): Int { return 0}

    /**
     * 停止音乐
     */
    fun stopMusic(){}

}
