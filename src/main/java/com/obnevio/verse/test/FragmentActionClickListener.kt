/*
 * Click handler that picks a search or space test from its type: 0 suspends in the lifecycle
 * scope, and the other cases call Fragment1 directly on the click thread.
 */
package com.obnevio.verse.test

import android.view.View
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

/**
 * 测试各种行为
 */
class FragmentActionClickListener(
        val fragment: Fragment1,
        val type: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                fragment.lifecycleScope.launch {
                    // Uses the fixed query "abc".
                    testSearch(fragment, "abc")
                }
            }
            1 -> {
                fragment.testSearch()
            }
            else -> {
                fragment.testGetVerseSpaces()
            }
        }
    }
}
