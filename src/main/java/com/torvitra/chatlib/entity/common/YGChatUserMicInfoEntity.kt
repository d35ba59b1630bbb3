/*
 * Holds one user's profile, ranking and seat-related flags as a single mutable value, with equals,
 * hashCode, copy and componentN generated over all eighteen constructor properties.
 */
package com.torvitra.chatlib.entity.common

/**
 * Every property is var, so changing one after the instance is stored in a HashSet or used as a
 * HashMap key changes its hash.
 */
data class YGChatUserMicInfoEntity(
    var userId: Long,
    var name: String,
    var sex: Int,
    var level: Int,
    var vipLevel: Int,
    var headPhoto: String,
    var headStyle: Int,
    var userRole: Int,
    var micOrder: Int,
    var micVideo: Boolean,
    var micForbidden: Boolean,
    var silenced: Boolean,
    var sysRole: Int,
    var serverId: Int,
    var serverName: String,
    var fight: Double,
    var manageRole: Int ,
    var hasLive: Boolean
) {
    // String fields are quoted, unlike the generated data class format
    override fun toString(): String {
        // Quotes are added without escaping, so a name such as O'Neil prints as name='O'Neil'.
        return "YGChatUserMicInfoEntity(userId=$userId, name='$name', sex=$sex, level=$level, " +
                "vipLevel=$vipLevel, headPhoto='$headPhoto', headStyle=$headStyle, userRole=$userRole, " +
                "micOrder=$micOrder, micVideo=$micVideo, micForbidden=$micForbidden, silenced=$silenced, " +
                "sysRole=$sysRole, serverId=$serverId, serverName='$serverName', fight=$fight, " +
                "manageRole=$manageRole, hasLive=$hasLive)"
    }
}
