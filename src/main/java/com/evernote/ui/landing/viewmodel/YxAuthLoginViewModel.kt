package com.evernote.ui.landing.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.login.ClientUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Takes the auth code the YX app returned and reports, on the main thread, whether sign-in with it
 * can go on: the code must be non-empty and the network reachable.
 */
class YxAuthLoginViewModel(private val context: Context) : ViewModel() {

    fun login(code: String, callback: (String, Boolean) -> Any?) {
        viewModelScope.launch {
            val reachable = withContext(Dispatchers.IO) { !ClientUtils.isNetworkUnreachable(context) }
            callback(code, code.isNotEmpty() && reachable)
        }
    }
}
