/*
 * Yields the fragment's current host activity; requireActivity throws IllegalStateException if it
 * is detached.
 */
package com.obnevio.verse.editor.fragment

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

class SecondActivityProvider(
    private val fragment: Fragment,
) : () -> FragmentActivity {
    override fun invoke(): FragmentActivity = fragment.requireActivity()
}
