/*
 * Event bus over shared flows keyed by name. postEvent launches on the main dispatcher, waits the
 * optional delay (zero returns at once), then emits to both the plain and the sticky flow of that
 * name, so either kind of observer sees it. Flows are made on first use by either side. Cancelling
 * the scope in onCleared also cancels posts still waiting out their delay.
 */
package com.torvitra.chatlib.flowbus.core

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

/**
 * One flow per event name; a sticky observer also gets the last event posted before it started.
 */
class EventBusCore : ViewModel() {

    private val busScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    private val eventFlows = HashMap<String, MutableSharedFlow<Any>>()
    private val stickyEventFlows = HashMap<String, MutableSharedFlow<Any>>()

    /**
     * Guards both HashMaps, which are not thread-safe, so exactly one flow exists per name and
     * kind.
     */
    @Synchronized
    private fun flowOf(eventName: String, isSticky: Boolean): MutableSharedFlow<Any> =
        (if (isSticky) stickyEventFlows else eventFlows).getOrPut(eventName) {
            // The unlimited extra buffer keeps emit from suspending; replay 1 keeps only the
            // newest sticky event, e.g. posts A then B leave B for a late observer.
            MutableSharedFlow(replay = if (isSticky) 1 else 0, extraBufferCapacity = Int.MAX_VALUE)
        }

    fun postEvent(eventName: String, value: Any, timeMillis: Long = 0L) {
        busScope.launch {
            delay(timeMillis)
            flowOf(eventName, false).emit(value)
            flowOf(eventName, true).emit(value)
        }
    }

    @Suppress("UNCHECKED_CAST")
    suspend fun <T : Any> observeWithoutLifecycle(eventName: String, isSticky: Boolean, onReceived: (T) -> Unit) {
        // Collecting a shared flow never completes, so this suspends until the caller's coroutine
        // is cancelled.
        flowOf(eventName, isSticky).collect { onReceived(it as T) }
    }

    override fun onCleared() = busScope.cancel()
}
