/*
 * A class with no fields; because it is not a data class, two instances are equal only if they are
 * the same object.
 */
package com.torvitra.chatlib.entity

class YGChatSubscribeResEntity {
}
