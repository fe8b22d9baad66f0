/*
 * Copies the fragment's mOpenMainAppOnHomeIconClicked flag into a Bundle on save and back onto the
 * fragment on restore, through one InjectionHelper named after this saver class.
 */
package com.evernote.messaging

import android.os.Bundle
import com.evernote.android.state.Bundler
import com.evernote.android.state.InjectionHelper
import com.evernote.android.state.Injector
import java.util.HashMap

class `MessageThreadFragment$$StateSaver`<T : MessageThreadFragment> : Injector.Object<T>() {

    override fun save(target: T, state: Bundle) {
        // Save and restore use the same string key, so renaming the field means changing both
        // lines together.
        HELPER.putBoolean(state, "mOpenMainAppOnHomeIconClicked", target.mOpenMainAppOnHomeIconClicked)
    }

    override fun restore(target: T, state: Bundle) {
        target.mOpenMainAppOnHomeIconClicked = HELPER.getBoolean(state, "mOpenMainAppOnHomeIconClicked")
    }

    companion object {

        private val BUNDLERS = HashMap<String, Bundler<*>>()

        private val HELPER = InjectionHelper("com.evernote.messaging.MessageThreadFragment\$\$StateSaver", BUNDLERS)
    }
}
