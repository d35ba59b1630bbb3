/*
 * Wraps a reassignable list of gift view entries, compared element by element in equals.
 */
package com.torvitra.chatlib.entity

import com.torvitra.chatlib.entity.common.YGChatGiftViewEntity

data class YGChatRoomGiftListEntity(
    var list: List<YGChatGiftViewEntity>,
)
