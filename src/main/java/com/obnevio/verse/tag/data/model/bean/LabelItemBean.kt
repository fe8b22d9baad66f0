/*
 * Adapts a VerseTag to a tag-tree node: the id, title, emoji, child count and parent id are all
 * read from data, falling back to 0 or an empty string when data is null.
 */
package com.obnevio.verse.tag.data.model.bean

import androidx.annotation.Keep
import com.obnevio.verse.tag.view.bean.VerseTag
import tagtree.TagTreeNodeData

@Keep
class LabelItemBean : TagTreeNodeData {
    override fun childCount(): Int {
        return data?.childCount ?: 0
    }

    override fun <T> getOriginData(): T? {
        return data as? T
    }

    override fun id(): Int {
        return data?.tagId ?: 0
    }

    override fun nodeEmoji(): String {
        return data?.tagEmoji ?: ""
    }

    override fun nodeTitle(): String {
        return data?.tagName ?: ""
    }

    fun topNodeName(): String = ""

    var data: VerseTag? = null
    var parentData: VerseTag? = null

    var rootData: VerseTag? = null

    fun parentId(): Int {
        return data?.parentId ?: 0
    }

    /**
     * A tag counts as topped only when isStick is exactly 1.
     */
    fun isTopped(): Boolean {
        return data?.isStick == 1
    }

    /**
     * Writes through to the wrapped VerseTag, so anyone else holding that object sees the change;
     * does nothing when data is null.
     */
    fun modifyParentId(parentId: Int) {
        data?.parentId = parentId
    }
}
