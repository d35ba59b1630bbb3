/*
 * Keeps one Robolectric ServiceController per service class name, in insertion order; startService
 * and bindService create it on first use through controller, and stopService removes and destroys
 * it. Every creation or removal calls publish, which rewrites the shadow ActivityManager's
 * running-service list from the map's keys, so code that asks which services run sees the same set
 * as running. Lifecycle calls run on the main looper and are posted there when asked from another
 * thread, so a test must idle the main looper before they take effect.
 */
package com.torvitra.chatlib

import android.app.ActivityManager
import android.app.Application
import android.app.Service
import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.os.Handler
import android.os.Looper
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController

/**
 * The test application plays the system's part for the SDK's providers and services, all in the app's
 * process as the manifest declares them: the providers are created when the app starts, startService
 * creates and starts a service, bindService hands its binder to the connection, stopService destroys
 * it, and ActivityManager lists those running.
 */
class ServiceHostApp : Application() {
    /**
     * Keyed by the component's full class name; starting the same class again reuses its
     * controller, so onCreate runs once per service until it is stopped.
     */
    private val services = LinkedHashMap<String, ServiceController<out Service>>()

    override fun onCreate() {
        super.onCreate()
        // Asking for a client to each declared authority makes Robolectric create that provider
        // when the app starts; the client is closed at once because only the creation is wanted.
        for (provider in packageManager.getPackageInfo(packageName, PackageManager.GET_PROVIDERS).providers!!) {
            contentResolver.acquireContentProviderClient(provider.authority)!!.close()
        }
    }

    /**
     * Short names of the running services, taken as the part of each key after its last dot.
     */
    val running: Set<String> get() = services.keys.map { it.substringAfterLast('.') }.toSet()

    @Suppress("UNCHECKED_CAST")
    private fun controller(intent: Intent) = services.getOrPut(intent.component!!.className) {
        Robolectric.buildService(Class.forName(intent.component!!.className) as Class<Service>, intent).create()
    }.also { publish() }

    /** The system creates, binds and destroys services on the main thread, whichever thread asks. */
    private fun onMain(block: () -> Unit) {
        if (Looper.myLooper() == mainLooper) block() else Handler(mainLooper).post(block)
    }

    override fun startService(intent: Intent): ComponentName? {
        // startCommand always gets flags 0 and start id 1, so a service started twice sees the
        // same id both times.
        onMain { controller(intent).startCommand(0, 1) }
        return intent.component
    }

    override fun bindService(intent: Intent, conn: ServiceConnection, flags: Int): Boolean = true.also {
        onMain {
            // The binder is fetched at once, but the connection learns of it in a later
            // main-looper message, so onServiceConnected never runs inside bindService itself.
            val binder = controller(intent).get().onBind(intent)
            Handler(mainLooper).post { conn.onServiceConnected(intent.component, binder) }
        }
    }

    /**
     * Unbinding does nothing, so a bound service lives on until stopService.
     */
    override fun unbindService(conn: ServiceConnection) = Unit

    /**
     * Returns whether the service was in the map when asked, which is read before the removal is
     * posted and run.
     */
    override fun stopService(intent: Intent): Boolean = (intent.component!!.className in services).also {
        onMain { services.remove(intent.component!!.className)?.destroy(); publish() }
    }

    private fun publish() = shadowOf(getSystemService(ActivityManager::class.java)).setServices(
        services.keys.map { ActivityManager.RunningServiceInfo().apply { service = ComponentName(packageName, it) } }
    )
}
