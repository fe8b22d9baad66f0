/*
 * Returns the fragment's host activity on every invoke; requireActivity throws if the fragment is
 * not attached then.
 */
package com.obnevio.verse.main

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

class FragmentActivityProvider3(private val sharedViewModelFragment: Fragment) :
    () -> FragmentActivity {
    override fun invoke(): FragmentActivity {
        return sharedViewModelFragment.requireActivity()
    }
}
