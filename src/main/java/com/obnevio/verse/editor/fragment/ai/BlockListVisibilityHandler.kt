/*
 * Shows the report tip only when the received block list has at least one block. A null or empty
 * list hides it.
 */
package com.obnevio.verse.editor.fragment.ai

import android.view.View

import com.obnevio.verse.editor.ce.javascript.initializers.Block

class BlockListVisibilityHandler(private val fragment: AiAssistantFragment) : (List<Block>?) -> Unit {
    override fun invoke(blockList: List<Block>?) {
        if (blockList == null) {// 内容为null
            fragment.binding?.reportTip?.visibility = View.GONE
        } else {
            // Because of the safe calls, nothing happens once the fragment's binding is null.
            fragment.binding?.reportTip?.visibility = if (blockList.isEmpty()) {
                View.GONE
            } else {
                View.VISIBLE
            }
        }
    }
}
