/*
 * Opens the mobile-binding screen in dialog mode, hosted by the note fragment's child fragment
 * manager under the tag "bindMobile".
 */
package com.obnevio.verse.editor.fragment

import com.obnevio.bindmobile.fragment.BindMobileFragment

internal class BindPhoneAction(private val fragment: SuperNoteFragment) : () -> Unit {
    override fun invoke() {
        BindMobileFragment().apply { enableDialogMode() }.show(fragment.childFragmentManager, "bindMobile")
    }
}
