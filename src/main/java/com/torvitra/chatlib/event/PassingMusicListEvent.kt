/*
 * Carries a single MusicFolder through a read-only property to receivers.
 */
package com.torvitra.chatlib.event

import com.torvitra.chatlib.entity.MusicFolder

class PassingMusicListEvent(val musicFolder: MusicFolder)
