package com.torvitra.chatlib.entity.notify

/**
 * @property NOTIFY_USER_ENTER_ROOM 进入房间
 */
const val NOTIFY_USER_ENTER_ROOM = 0
/**
 * @property NOTIFY_USER_EXIT_ROOM 退出房间
 */
const val NOTIFY_USER_EXIT_ROOM = 1
