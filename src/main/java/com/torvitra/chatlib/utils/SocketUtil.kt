/*
 * Serializes any protobuf message and hands it to ChatWebSocket under the given command id.
 */
package com.torvitra.chatlib.utils

import com.google.protobuf.GeneratedMessageV3
import com.torvitra.chatlib.socket.ChatWebSocket

internal inline fun <reified T : GeneratedMessageV3> T.sendPkgCommand(cmd: Int): Boolean {
	return ChatWebSocket.sendBuffer(cmd, this.toByteString())
}
