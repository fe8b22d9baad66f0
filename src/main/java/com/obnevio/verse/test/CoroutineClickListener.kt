/*
 * Click handler that picks an action from the type fixed at construction: 0 runs the data layer's
 * full test suite, 1 delegates to a Fragment1 companion helper, and any other value loads tags.
 */
package com.obnevio.verse.test

import android.view.View
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * 协程异步单击事件
 */
class CoroutineClickListener(
    val fragment: Fragment1,
    val type: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                // Launched in lifecycleScope, so the coroutine is cancelled once the fragment's
                // lifecycle is destroyed.
                fragment.lifecycleScope.launch {
                    fragment.dataLayerCommandInterface.testAll()
                }
            }
            1 -> {
                // Called synchronously on the click thread.
                Fragment1.testFutureGetUserImages(fragment)
            }
            else -> {
                // Fetches all tags in the fragment lifecycle scope without blocking the click thread.
                fragment.lifecycleScope.launch {
                    testGetAllTagList(fragment)
                }
            }
        }
    }
}
