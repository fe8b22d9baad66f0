/*
 * Returns the fragment's host activity on every call; requireActivity throws if the fragment is
 * detached then.
 */
package com.obnevio.verse.main

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

class FragmentActivityProvider(private val sharedViewModelFragment: Fragment) :
    () -> FragmentActivity {
    override fun invoke(): FragmentActivity {
        return sharedViewModelFragment.requireActivity()
    }
}
