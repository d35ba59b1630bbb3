package com.torvitra.chatlib.entity.notify

import com.torvitra.chatlib.entity.common.YGChatUserMicInfoEntity

/**
 * 更换麦位
 */
data class YGChatNotifyChangeMicEntity(
    val oldMicOrder: Int,
    val micUser: YGChatUserMicInfoEntity,
)
