package com.torvitra.chatlib.entity.notify

import com.torvitra.chatlib.entity.common.YGChatUserInfoTinyEntity

/**
 * 有人发图片
 */
data class YGChatNotifySayImageEntity(
        /**
         * 图片url
         */
        var imageUrl: String, var user: YGChatUserInfoTinyEntity,
        /**
         * 被@的用户列表
         */
        var atUser: List<YGChatUserInfoTinyEntity>)
