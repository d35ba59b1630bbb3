/*
 * Holds a user info payload, written to JSON under the key UserInfo, with type, gameId and roomId
 * defaulted.
 */
package com.torvitra.chatlib.entity

import com.google.gson.annotations.SerializedName
import com.torvitra.chatlib.entity.common.YGChatUserInfoEntity

data class YGChatUserUpgradeInternalEntity(
    val type: Int = USER_UPGRADE_TYPE_NAME,
    @SerializedName("UserInfo")
    var userInfo: YGChatUserInfoEntity,
    val gameId: Int = 3,
    val roomId: Int = 4
)
