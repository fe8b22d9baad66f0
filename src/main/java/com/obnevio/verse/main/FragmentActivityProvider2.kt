/*
 * Returns the fragment's host activity each time it is invoked; requireActivity throws when no
 * activity is attached.
 */
package com.obnevio.verse.main

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

class FragmentActivityProvider2(private val sharedViewModelFragment: Fragment) :
    () -> FragmentActivity {
    override fun invoke(): FragmentActivity {
        return sharedViewModelFragment.requireActivity()
    }
}
