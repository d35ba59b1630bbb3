/*
 * Converts raw numeric error codes to the library's own codes through the IAudioChatError
 * interface.
 */
package com.torvitra.chatlib.audio

class ZegoAudioChatErrorAdapter : IAudioChatError {
    // 将 ZEGO 错误码映射为内部错误码，未知错误码原样返回
    override fun adjustAudioChatError(code: Int): Int {
        var errorCode = code
        when (code) {
            0 ->
                errorCode = 0
            1000001 ->
                errorCode = 7
            1000010 ->
                errorCode = 4
            1002033 ->
                errorCode = 110
            // Five codes share 17, while 1002033 in the same range gets 110 from the branch above.
            1002030, 1002031, 1002034, 1002035, 1002036 ->
                errorCode = 17
            1001000, 1001004, 1017041 ->
                errorCode = 101
            else -> {
            }
        }
        return errorCode
    }
}
