/*
 * Holds a mic-down notification's reason code, mic order, user and mic info; all fields are
 * non-null and reassignable.
 */
package com.torvitra.chatlib.entity.notify

import com.torvitra.chatlib.entity.YGMicPayEntity
import com.torvitra.chatlib.entity.common.YGChatUserInfoTinyEntity

data class YGChatNotifyRoomMicDownEntity(
        var reason: Int,
        var micOrder: Int,
        var user: YGChatUserInfoTinyEntity,
        var micInfo: YGMicPayEntity
)

/**
 * Declared at top level, so callers use it without a class qualifier.
 */
const val REASON_REPLACE_MYSELF_MICDOWN = 5
