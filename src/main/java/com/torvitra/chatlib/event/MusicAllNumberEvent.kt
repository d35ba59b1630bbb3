/*
 * Wraps one YGMusicAllList in a read-only property for receivers.
 */
package com.torvitra.chatlib.event

import com.torvitra.chatlib.entity.YGMusicAllList

class MusicAllNumberEvent(val list: YGMusicAllList)
