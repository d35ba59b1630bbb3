/*
 * Callback that receives a scanned music selection model, which may be null.
 */
package com.torvitra.chatlib.music.player

import com.torvitra.chatlib.entity.MusicSelectModel

interface IMusicScanNotify {

    fun scanMusic(model: MusicSelectModel?)
}
