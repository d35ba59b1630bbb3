/*
 * Callback handed to leaveChannel, called when leaving the channel succeeds.
 */
package com.torvitra.chatlib.audio

interface ILeaveChannel {

    fun leaveSuccess()

}
