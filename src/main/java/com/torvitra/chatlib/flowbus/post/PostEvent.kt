/*
 * Posts data to an EventBusCore ViewModel, keyed by the class name of T, either on the
 * application-wide instance or on the one held in the given owner's store.
 */
package com.torvitra.chatlib.flowbus.post

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.torvitra.chatlib.flowbus.core.EventBusCore
import com.torvitra.chatlib.flowbus.store.ApplicationScopeViewModelProvider

/**
 * The key comes from the static type T, so an object passed as its supertype is keyed by the
 * supertype's name.
 */
inline fun <reified T : Any> postEvent(data: T, delay: Long = 0) {
    ApplicationScopeViewModelProvider.getApplicationScopeViewModel(EventBusCore::class.java)
        .postEvent(T::class.java.name, data, delay)
}

inline fun <reified T : Any> postEvent(scope: ViewModelStoreOwner, data: T, delay: Long = 0) {
    ViewModelProvider(scope).get(EventBusCore::class.java)
        .postEvent(T::class.java.name, data, delay)
}
