package com.torvitra.chatlib.entity

import com.torvitra.chatlib.entity.common.YGChatUserInfoEntity

/**
 * type defaults to 1, the USER_UPGRADE_TYPE_NAME value; only userInfo can be reassigned.
 */
data class YGChatUserUpgradeEntity(
    val type: Int = 1,
    var userInfo: YGChatUserInfoEntity,
    val gameId: Int = 3,
    val roomId: Int = 4
)
