package com.torvitra.chatlib.entity.common

/**
 * No range checks are made: any Int, including zero or negatives, is accepted.
 */
data class YGChatRoomLevelConfigEntity(
    var level: Int,//房间等级
    var amount: Int,//升级到的等级(金币)数
    var maxManager: Int,//房间管理最大数
    var maxOnline: Int,//房间最大在线人数
    var maxMember: Int//房间最大房间成员数
)
