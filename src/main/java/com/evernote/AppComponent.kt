/*
 * Hands out app-wide services built on the given Context; from asks ComponentInjector for the
 * AppComponent of a context. Each call to permissionSharingHelper makes a new
 * UriPermissionGranter, and uriPermissionGranter returns the same result.
 */
package com.evernote

import android.content.Context
import com.evernote.android.permission.sharing.UriPermissionGranter
import com.evernote.shared.base.app.component.ComponentInjector
import com.evernote.util.Features

/** The app-wide services the older screens ask [com.evernote.shared.base.app.component.ComponentInjector] for. */
class AppComponent(private val context: Context) {
    fun featureChecker(): Features = Features

    /**
     * Returns the account manager that AppGlobals holds rather than making one.
     */
    fun accountManager(): com.evernote.client.AccountManager = com.obnevio.login.AppGlobals.accountManager

    fun permissionSharingHelper(): UriPermissionGranter = UriPermissionGranter()

    fun uriPermissionGranter(): UriPermissionGranter? = permissionSharingHelper()

    /**
     * Makes a new provider on each call, on this component's context.
     */
    fun bindingProvider(): com.evernote.util.NetworkBindingProvider = com.evernote.util.NetworkBindingProvider(context)

    companion object {
        @JvmStatic
        fun from(context: Context): AppComponent = ComponentInjector.get(context, AppComponent::class.java)
    }
}
