/*
 * Returns the fragment's host activity when invoked; requireActivity throws IllegalStateException
 * if it is detached.
 */
package com.obnevio.verse.editor.fragment

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

class ThirdActivityProvider(
    private val fragment: Fragment,
) : () -> FragmentActivity {
    override fun invoke(): FragmentActivity = fragment.requireActivity()
}
