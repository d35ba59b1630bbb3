/*
 * Tracks whether a service binding is live with one AtomicBoolean that the connection callbacks
 * flip. It becomes true on connect and false on disconnect, on binding death or on a null binding.
 * isBound returns the flag object itself, so callers read the current state with get() and share
 * the same instance, which they can also change.
 */
package com.torvitra.chatlib.services

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import com.torvitra.chatlib.utils.logD
import java.util.concurrent.atomic.AtomicBoolean

class ChatRoomNotificationServiceConnection : ServiceConnection {

    companion object {
        const val TAG = "RoomNotificationConnection"
    }

    private val isBound = AtomicBoolean(false)

    fun isBound(): AtomicBoolean {
        return isBound
    }

    override fun onBindingDied(name: ComponentName?) {
        logD { "$TAG onBindingDied" }
        super.onBindingDied(name)
        isBound.set(false)
    }

    override fun onNullBinding(name: ComponentName?) {
        logD { "$TAG onNullBinding" }
        super.onNullBinding(name)
        isBound.set(false)
    }

    override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
        logD { "$TAG onServiceConnected" }
        isBound.set(true)
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        logD { "$TAG onServiceDisconnected" }
        isBound.set(false)
    }

}
