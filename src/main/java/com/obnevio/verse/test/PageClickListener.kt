/*
 * Click handler for page tests, chosen by type: 0 checks a GUID in the background, 1 opens
 * PageActivity, and any other value deletes a tag over gRPC.
 */
package com.obnevio.verse.test

import android.content.Intent
import android.view.View
import com.obnevio.verse.page.PageActivity
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * 处理Page页面相关的回调
 */
class PageClickListener(
        val fragment: Fragment1,
        val type: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                // GlobalScope is not tied to the fragment, so this coroutine keeps running after
                // the fragment is destroyed.
                GlobalScope.launch {
                    testRealGuid(fragment)
                }
            }
            1 -> {
                val context = fragment.requireContext()
                val intent = Intent(context, PageActivity::class.java)
                // The space and note GUIDs are fixed string extras.
                intent.putExtra("BUNDLE_KEY_SPACE_GUID", "5dfKKqcYQiqJsoSqCUuQmA")
                intent.putExtra("BUNDLE_KEY_NOTE_GUID", "2zy-bUKSRbm4ZBBOGIOUaw")
                context.startActivity(intent)
            }
            else -> {
                // runBlocking holds the click thread until deleteTagGrpcTestCoroutine returns.
                runBlocking {
                    deleteTagGrpcTestCoroutine(fragment)
                }
            }
        }
    }
}
