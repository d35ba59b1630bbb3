/*
 * Binding callbacks for the chat service. When the binder arrives it is wrapped in the AIDL proxy,
 * which receives the socket host URL together with the one callback object owned by this
 * connection. isBound tracks whether a live binding exists, and a disconnect calls logout on the
 * last proxy.
 */
package com.torvitra.chatlib.services

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import com.yll.chatroom.ChatAidlInterface
import com.torvitra.chatlib.TorviTraChatSdk
import com.torvitra.chatlib.callback.ChatCallback
import com.torvitra.chatlib.utils.logD
import java.util.concurrent.atomic.AtomicBoolean

class ChatSocketServiceConnection : ServiceConnection {

    /**
     * This is set only in onServiceConnected and cleared in all three loss callbacks.
     */
    val isBound = AtomicBoolean(false)
    private val chatCallback = ChatCallback()
    /**
     * Only onServiceConnected assigns this; the loss callbacks leave the previous proxy in place.
     */
    private var mChatAidlInterface: ChatAidlInterface? = null

    override fun onBindingDied(name: ComponentName?) {
        logD { "RoomServiceConnection onBindingDied" }
        super.onBindingDied(name)
        isBound.set(false)
    }

    override fun onNullBinding(name: ComponentName?) {
        logD { "RoomServiceConnection onNullBinding" }
        super.onNullBinding(name)
        isBound.set(false)
    }

    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        logD { "RoomServiceConnection onServiceConnected" }
        isBound.set(true)
        // asInterface returns null for a null binder, which skips setToken. On every reconnect the
        // current mWssHostUrl is sent again with the same callback.
        mChatAidlInterface = ChatAidlInterface.Stub.asInterface(service)?.apply {
            setToken(TorviTraChatSdk.mWssHostUrl, chatCallback)
        }
    }

    /**
     * The binding stays registered, so onServiceConnected may run again if the service comes back.
     */
    override fun onServiceDisconnected(name: ComponentName?) {
        logD { "RoomServiceConnection onServiceDisconnected" }
        isBound.set(false)
        // Uses the proxy from the most recent connection; when there never was one, or the binder
        // was null, the call is skipped.
        mChatAidlInterface?.logout()
    }
}
