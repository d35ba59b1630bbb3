/*
 * Exposes the shared ChatWebSocket to bound clients through an AIDL binder. setToken asks it to
 * connect to the given host URL with the caller's callback, and logout or the service's own
 * destruction closes it. The service keeps no connection state of its own, so every binder it
 * hands out drives the same socket object.
 */
package com.torvitra.chatlib.services

import android.annotation.SuppressLint
import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.yll.chatroom.ChatAidlCallback
import com.yll.chatroom.ChatAidlInterface
import com.torvitra.chatlib.socket.ChatWebSocket
import com.torvitra.chatlib.utils.logD

class ChatConnectionService : Service() {

    companion object {
        private const val TAG: String = "ChatConnectionService"
    }

    override fun onBind(intent: Intent?): IBinder {
        logD { "$TAG onBind" }
        return ChatConnectionBinder()
    }

    override fun onDestroy() {
        logD { "$TAG onDestroy" }
        ChatWebSocket.close()
        super.onDestroy()
    }

    @SuppressLint("InlinedApi")
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        logD { "$TAG onStartCommand" }
        // START_NOT_STICKY means the system will not recreate this service after killing it, so
        // clients must bind again to get a connection back.
        return START_NOT_STICKY
    }

    override fun onUnbind(intent: Intent?): Boolean {
        logD { "$TAG onUnbind" }
        return super.onUnbind(intent)
    }

    inner class ChatConnectionBinder : ChatAidlInterface.Stub() {
        override fun logout() {
            logD { "$TAG ChatConnectionBinder logout" }
            ChatWebSocket.close()
        }

        override fun setToken(wssHostUrl: String, callback: ChatAidlCallback?) {
            logD { "$TAG ChatConnectionBinder setToken" }
            ChatWebSocket.connect(false, wssHostUrl, callback)
        }
    }
}
