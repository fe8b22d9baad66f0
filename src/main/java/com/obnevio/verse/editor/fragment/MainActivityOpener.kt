/*
 * Refreshes the home fragment only when the editor's hosting activity is MainActivity; under any
 * other activity it does nothing.
 */
package com.obnevio.verse.editor.fragment

import com.obnevio.verse.main.MainActivity

private class MainActivityOpener(
    private val fragment: SuperNoteFragment,
) : () -> Unit {
    override fun invoke() {
        val activity = fragment.requireActivity()
        if (activity is MainActivity) {
            activity.refreshHomeFragment()
        }
    }
}
