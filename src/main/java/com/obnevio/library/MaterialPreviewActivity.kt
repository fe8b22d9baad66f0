/*
 * Hosts a MaterialPreviewFragment, passing it the launching intent both through setExtraIntent and
 * as its arguments bundle; the screen reports itself as pin-lockable.
 */
package com.obnevio.library

import com.evernote.ui.EvernoteFragment
import com.evernote.ui.EvernoteFragmentActivity

class MaterialPreviewActivity : EvernoteFragmentActivity() {
    override fun createFragment(): EvernoteFragment? {
        val intent = intent
        return MaterialPreviewFragment().apply {
            MaterialPreviewFragment.setExtraIntent(this, intent)
            arguments = intent.extras
        }
    }

    override fun getGAName(): String? {
        return "MaterialPreviewActivity"
    }

    override fun isPinLockable(): Boolean {
        return true
    }
}
