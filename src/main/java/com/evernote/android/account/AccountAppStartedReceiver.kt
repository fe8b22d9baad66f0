/*
 * Hooks account handling into component creation at process start: it injects its own fields from
 * the component provider, then registers the injected interceptor as both an interceptor and a
 * listener.
 */
package com.evernote.android.account

import android.content.Context
import com.evernote.android.arch.appstart.ProcessName
import com.evernote.android.arch.appstart.ProcessStartedReceiver
import com.evernote.android.account.interceptor.AccountInterceptor
import com.evernote.shared.base.app.component.ComponentInjector
import javax.inject.Inject

class AccountAppStartedReceiver : ProcessStartedReceiver() {

    @Inject
    lateinit var accountInterceptor: AccountInterceptor

    override fun onProcessStarted(context: Context, process: ProcessName) {
        ComponentInjector.provider
                .getComponent(context, FileSharingAppAdapter::class.java)
                .inject(this)

        // Injection above must run first, because reading the unset lateinit field would throw.
        ComponentInjector.provider.addInterceptor(accountInterceptor)
        ComponentInjector.provider.addListener(accountInterceptor)
    }
}
