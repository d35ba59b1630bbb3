/*
 * The object is its own ViewModelStoreOwner, and nothing here clears its store, so each ViewModel
 * class is built once through its no-argument constructor and the same instance is returned on
 * every later call.
 */
package com.torvitra.chatlib.flowbus.store

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

/**
 * ViewModels that live as long as the process, shared by every screen of the app.
 */
object ApplicationScopeViewModelProvider : ViewModelStoreOwner {

    override val viewModelStore = ViewModelStore()

    fun <T : ViewModel> getApplicationScopeViewModel(modelClass: Class<T>): T =
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())[modelClass]
}
