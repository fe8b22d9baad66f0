/*
 * Shows a page screen: inflates its layout, then adds a new SuperNoteFragment into
 * fragment_container.
 */
package com.obnevio.verse.page

import android.os.Bundle
import com.obnevio.verse.R
import com.obnevio.verse.base.VerseActivity
import com.obnevio.verse.databinding.LayoutPageBinding
import com.obnevio.verse.editor.fragment.SuperNoteFragment

class PageActivity : VerseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutPageBinding.inflate(layoutInflater).root)
        val fragment = SuperNoteFragment()
        val transaction = supportFragmentManager.beginTransaction()
        transaction.add(R.id.fragment_container, fragment)
        // The commit goes ahead even if the activity state was already saved, instead of throwing.
        transaction.commitAllowingStateLoss()
    }
}
