package com.torvitra.chatlib.entity

/**
 * 取消房间禁言
 */
class YGChatCancelRoomBanEntity
