/*
 * Hands back the fragment's host activity; requireActivity throws if the fragment is detached.
 */
package com.obnevio.verse.editor.fragment

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

class SharedActivityProvider(private val fragment : Fragment) : () -> FragmentActivity {
    override fun invoke(): FragmentActivity {
        return fragment.requireActivity()
    }
}
