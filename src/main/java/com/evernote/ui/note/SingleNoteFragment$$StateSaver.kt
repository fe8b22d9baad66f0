/*
 * Saves and restores the fragment's mSetUsingFirstReminder flag in a Bundle under that same key.
 * It goes through an InjectionHelper named after this class, which holds an empty bundler map.
 */
package com.evernote.ui.note

import android.os.Bundle
import com.evernote.android.state.Bundler
import com.evernote.android.state.InjectionHelper
import com.evernote.android.state.Injector

class `SingleNoteFragment$$StateSaver`<T: SingleNoteFragment> : Injector.Object<T>() {

    override fun save(target: T, state: Bundle) {
        HELPER.putBoolean(state, "mSetUsingFirstReminder", target.mSetUsingFirstReminder)
    }

    override fun restore(target: T, state: Bundle) {
        target.mSetUsingFirstReminder = HELPER.getBoolean(state, "mSetUsingFirstReminder")
    }

    private companion object {

        val BUNDLERS = HashMap<String, Bundler<*>>()

        val HELPER = InjectionHelper("com.evernote.ui.note.SingleNoteFragment\$\$StateSaver", BUNDLERS)
    }
}
