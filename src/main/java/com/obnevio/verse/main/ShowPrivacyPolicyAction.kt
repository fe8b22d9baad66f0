/*
 * Opens the privacy policy dialog through the fragment's activity, and does nothing if the
 * fragment is detached or its activity is not a VerseActivity.
 */
package com.obnevio.verse.main

import com.obnevio.verse.base.VerseActivity

internal class ShowPrivacyPolicyAction(
    private val fragment: DirectoryTreeFragment
) : () -> Unit {
    override fun invoke() {
        fragment.activity?.let {
            if (it is VerseActivity) {
                it.showPrivacyPolicyDialog()
            }
        }
    }
}
