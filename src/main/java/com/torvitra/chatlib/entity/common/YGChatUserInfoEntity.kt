/*
 * Mutable data class holding one chat user's profile: identity, avatar, roles, mic and mute flags,
 * server, combat value, region and display styles. Kotlin generates equals, hashCode, copy and
 * componentN from all twenty constructor fields.
 */
package com.torvitra.chatlib.entity.common

/**
 * Every field is a var, so hashCode changes after any assignment; an instance mutated while stored
 * in a hash set or map key becomes unreachable there.
 */
data class YGChatUserInfoEntity(
        var userId: Long,
        var name: String,
        var sex: Int,
        var level: Int,
        var headPhoto: String,
        var userRole: Int,
        var hasMic: Int,
        var silenced: Boolean,
        var priority: Long,
        /** 系统Role*/
        var sysRole: Int,
        /** 管理Role*/
        var manageRole: Int,
        var vipLevel: Int,
        var silencedChat: Boolean,
        var serverId: Long,
        var serverName: String,
        var fight: Double,
        var region: Int,
        var chatBubble: Int,
        var headStyle: Int,
        var isLivePermission: Boolean
) {
    /**
     * Lists the fields in declaration order like the generated toString, but wraps name, headPhoto
     * and serverName in single quotes.
     */
    override fun toString(): String {
        return "YGChatUserInfoEntity(userId=$userId, name='$name', sex=$sex, level=$level, headPhoto='$headPhoto', userRole=$userRole, hasMic=$hasMic, silenced=$silenced, priority=$priority, sysRole=$sysRole, manageRole=$manageRole, vipLevel=$vipLevel, silencedChat=$silencedChat, serverId=$serverId, serverName='$serverName', fight=$fight, region=$region, chatBubble=$chatBubble, headStyle=$headStyle, isLivePermission=$isLivePermission)"
    }
}
