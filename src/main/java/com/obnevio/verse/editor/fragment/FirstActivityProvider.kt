/*
 * Returns the fragment's host activity on each invoke; requireActivity throws
 * IllegalStateException when detached.
 */
package com.obnevio.verse.editor.fragment

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

class FirstActivityProvider(
    private val fragment: Fragment,
) : () -> FragmentActivity {
    override fun invoke(): FragmentActivity = fragment.requireActivity()
}
