/*
 * Carries one user attribute change: type picks the changed attribute from the integer codes
 * below, and userInfo holds the user data.
 */
package com.torvitra.chatlib.entity

import com.torvitra.chatlib.entity.common.YGChatUserInfoEntity

/**
 * Only userInfo must be passed and only it can be reassigned; type defaults to code 1, the name
 * change.
 */
data class YGChatUserUpgradeEntity(
    val type: Int = USER_UPGRADE_TYPE_NAME,
    var userInfo: YGChatUserInfoEntity,
    val gameId: Int = 3,
    val roomId: Int = 4
)

/**
 * 玩家属性升级类型 || 接收类型
 */
const val USER_UPGRADE_TYPE_INVALID = 0
/**
 * Codes run from 0 to 10 with no gaps, and the constructor does not check that type is one of
 * them.
 */
const val USER_UPGRADE_TYPE_NAME = 1       //玩家名称
const val USER_UPGRADE_TYPE_ICON = 2       //玩家头像
const val USER_UPGRADE_TYPE_FIGHT = 3      //玩家战力
const val USER_UPGRADE_TYPE_LEVEL = 4      //玩家等级
const val USER_UPGRADE_TYPE_VIP_LEVEL = 5  //玩家VIP等级
const val USER_UPGRADE_TYPE_SEX = 6        //玩家性别
const val USER_UPGRADE_TYPE_CHAT_BUBBLE = 7//玩家聊天气泡皮肤
const val USER_UPGRADE_TYPE_HEAD_STYLE = 8 //头像框皮肤
const val USER_UPGRADE_TYPE_PRIVACY_SET = 9//隐私设置
const val USER_UPGRADE_TYPE_REGION = 10    //游戏区域
