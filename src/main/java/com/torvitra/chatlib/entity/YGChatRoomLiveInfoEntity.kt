/*
 * Holds one snapshot of a chat room's live state: the current user and room, mic seats along with
 * their locked, paid and offline seat lists, coin and diamond balances, the online count and
 * follow status, plus a shorter string form.
 */
package com.torvitra.chatlib.entity

import com.torvitra.chatlib.entity.common.YGChatRoomInfoEntity
import com.torvitra.chatlib.entity.common.YGChatUserInfoEntity
import com.torvitra.chatlib.entity.common.YGChatUserMicInfoEntity

/**
 * As a data class, equals, hashCode and copy use all eleven properties, including the three that
 * toString omits.
 */
data class YGChatRoomLiveInfoEntity(
    var user: YGChatUserInfoEntity,
    var room: YGChatRoomInfoEntity,
    var micList: List<YGChatUserMicInfoEntity>,
    var micLockedList: List<Int>,
    var coin: Long,// 金币
    var diamond: Long,
    var singleNum: Long,// 房间在线用户
    var isFollow: Boolean,// 是否关注房主
    var activityId: List<Int>,// 当前弹出框列表
    var payMicList: List<YGMicPayEntity>,// 付费麦位列表
    var offlineMicList: List<YGChatUserMicInfoEntity>,// 断线麦位列表
) {
    // Leaves out activityId, payMicList and offlineMicList
    override fun toString(): String {
        // Each nested value prints through its own toString, so the output grows with the sizes of
        // micList and micLockedList.
        return "YGChatRoomLiveInfoEntity(user=$user, room=$room, micList=$micList, micLockedList=$micLockedList, coin=$coin, diamond=$diamond, singleNum=$singleNum, isFollow=$isFollow)"
    }
}
