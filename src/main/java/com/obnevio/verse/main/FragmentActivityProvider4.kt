/*
 * Returns the fragment's host activity per call; requireActivity throws when the fragment lacks an
 * attached activity.
 */
package com.obnevio.verse.main

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

class FragmentActivityProvider4(private val sharedViewModelFragment: Fragment) :
    () -> FragmentActivity {
    override fun invoke(): FragmentActivity {
        return sharedViewModelFragment.requireActivity()
    }
}
