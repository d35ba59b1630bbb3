/*
 * Holds current and next level configs plus a top-level flag, all reassignable.
 */
package com.torvitra.chatlib.entity

import com.torvitra.chatlib.entity.common.YGChatRoomLevelConfigEntity

/**
 * next is non-nullable, so a value must be supplied even when isTopLevel is true.
 */
data class YGChatRoomLevelEntity(
    var current: YGChatRoomLevelConfigEntity, var next: YGChatRoomLevelConfigEntity, var isTopLevel: Boolean
)
