/*
 * Data class carrying a subset of the fuller user entity's fields, dropping mic, mute, priority,
 * fight and live-permission data.
 */
package com.torvitra.chatlib.entity.common

/**
 * All fourteen fields are mutable and feed the generated equals and hashCode.
 */
data class YGChatUserInfoTinyEntity(
        var userId: Long,
        var name: String,
        var sex: Int,
        var level: Int,
        var headPhoto: String,
        var headStyle: Int,
        var userRole: Int,
        /** 系统Role*/
        var sysRole: Int,
        /** 管理Role*/
        var manageRole: Int,
        var region: Int,
        var vipLevel: Int,
        var chatBubble: Int,
        var serverId: Long,
        var serverName: String
)
