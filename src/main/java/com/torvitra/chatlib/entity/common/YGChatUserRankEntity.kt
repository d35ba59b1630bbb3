/*
 * Mutable data class for one ranked user; serverId is Long here but Int in
 * YGChatUserMicInfoEntity, so copying between them needs a conversion.
 */
package com.torvitra.chatlib.entity.common

data class YGChatUserRankEntity(
    var userId: Long,
    var name: String,
    var sex: Int,
    var level: Int,
    var headPhoto: String,
    var vipLevel: Int,
    var serverId: Long,
    var serverName: String,
    var fight: Double,
    var propAmount: Long,
    var headStyle: Int

)
