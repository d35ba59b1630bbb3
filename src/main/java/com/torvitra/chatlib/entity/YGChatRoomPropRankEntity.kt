package com.torvitra.chatlib.entity

import com.torvitra.chatlib.entity.common.YGChatUserRankEntity

/**
 * 道具押注排行榜
 */
data class YGChatRoomPropRankEntity(
    var rankType: Int, // 1=日榜单 2=周榜单
    var totalAmount: Long, // 活动奖池
    var myAmount: Long,// 我的押注
    var isInRank: Boolean,// 是否在前三
    var rankList: List<YGChatUserRankEntity>,// 列表
    var updateTime: String, // 最近一次更新时间
)
