package com.torvitra.chatlib.entity

/**
 * 贴图
 */
data class YGChatRoomStickerEntity(
    var imageUrl: String,
    // 图片宽
    var picWidth: Int,
    // 图片高
    var picHeight : Int,
    // 贴图id
    var stickerId: Long,
)
