package com.torvitra.chatlib.entity.notify

import com.torvitra.chatlib.entity.common.YGChatUserInfoTinyEntity

/**
 *
 * 发送表情通知
 *
 */
data class YGChatNotifyRoomStickerEntity(
        var user: YGChatUserInfoTinyEntity,
        var imageUrl: String ,
        var picWidth: Int,
        var picHeight: Int,
        var stickerId: Long
)
