/*
 * Hosts a MaterialDetailFragment, which gets both the launching intent and its extras as
 * arguments; the screen is pin-lockable and reports a fixed analytics name.
 */
package com.obnevio.library

import android.content.Intent
import com.evernote.ui.EvernoteFragment
import com.evernote.ui.EvernoteFragmentActivity

class MaterialDetailActivity : EvernoteFragmentActivity() {

    override fun createFragment(): EvernoteFragment? {
        val intent: Intent = intent
        return MaterialDetailFragment().apply {
            setFragmentIntent(intent)
            arguments = intent.extras
        }
    }

    override fun isPinLockable() = true

    override fun getGAName() = "MaterialDetailActivity"
}
