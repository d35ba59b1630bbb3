/*
 * A generic result callback: onSuccess carries typed data, while onFail gives only an integer
 * error code.
 */
package com.torvitra.chatlib.callback

interface YGChatCallback<T> {
    fun onSuccess(data: T)
    fun onFail(errorCode: Int)
}
