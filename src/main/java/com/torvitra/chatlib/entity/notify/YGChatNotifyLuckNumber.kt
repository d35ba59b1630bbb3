/*
 * Immutable value pairing a user entity with two integers, type and number.
 */
package com.torvitra.chatlib.entity.notify

import com.torvitra.chatlib.entity.common.YGChatUserInfoTinyEntity

data class YGChatNotifyLuckNumber(val user: YGChatUserInfoTinyEntity, val type: Int, val number: Int)
