/*
 * Hosts the tag tree as a child fragment inside a bare frame that carries the container id.
 */
package com.obnevio.tags

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.evernote.ui.EvernoteFragment
import com.obnevio.verse.R
import com.obnevio.verse.tag.view.VerseTagFragment

/** The tags screen's fragment: it shows the tag tree. */
class TagsListFragment : EvernoteFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context).apply { id = R.id.fragment_container }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (savedInstanceState == null) {
            // Only on first creation; after recreation the child fragment manager restores the
            // child itself, and adding again would stack a second copy.
            childFragmentManager.beginTransaction().add(view.id, VerseTagFragment()).commit()
        }
    }
}
