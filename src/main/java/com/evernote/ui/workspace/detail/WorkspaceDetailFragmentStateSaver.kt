package com.evernote.ui.workspace.detail

import android.os.Bundle
import com.evernote.android.state.Bundler
import com.evernote.android.state.InjectionHelper
import com.evernote.android.state.Injector
import com.evernote.database.dao.WorkspaceOrder

// The state library finds this class by its name, so it keeps the generated form.
class `WorkspaceDetailFragment$$StateSaver`<T : WorkspaceDetailFragment> : Injector.Object<T>() {

    companion object {
        /**
         * No custom bundlers are registered; the map stays empty.
         */
        private val BUNDLERS: MutableMap<String, Bundler<*>> = HashMap()
        private val HELPER: InjectionHelper = InjectionHelper(
                "com.evernote.ui.workspace.detail.WorkspaceDetailFragment\$\$StateSaver",
                BUNDLERS)
    }

    override fun restore(fragment: T, bundle: Bundle) {
        // The cast accepts a missing key, so the order is left as it is when nothing was saved; a
        // stored value of another type throws here.
        (HELPER.getSerializable(bundle, "Order") as WorkspaceOrder?)?.let { fragment.setOrder(it) }
    }

    override fun save(fragment: T, bundle: Bundle) {
        // Key "Order" must match the one read in restore, or saved state is silently lost.
        HELPER.putSerializable(bundle, "Order", fragment.getOrder())
    }
}
