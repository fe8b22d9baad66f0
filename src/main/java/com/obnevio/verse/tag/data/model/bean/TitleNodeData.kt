/*
 * A tag-tree node that shows a single heading string: nodeTitle and topNodeName return data, or an
 * empty string when it is null, and the remaining members return fixed zero, false, null or empty
 * values.
 */
package com.obnevio.verse.tag.data.model.bean

import androidx.annotation.Keep
import tagtree.TagTreeNodeData

@Keep
class TitleNodeData : TagTreeNodeData {
    override fun childCount(): Int {
        return 0
    }

    override fun <T> getOriginData(): T? {
        return null
    }

    override fun id(): Int {
        return 0
    }

    override fun nodeEmoji(): String {
        return ""
    }

    override fun nodeTitle(): String {
        return data ?: ""
    }

    fun topNodeName() : String {
        return data ?: ""
    }


    var data: String? = null //要显示的文本

    fun parentId(): Int {
        return 0
    }

    fun isTopped(): Boolean {
        return false
    }

    /**
     * Does nothing, since parentId is fixed at 0.
     */
    fun modifyParentId(parentId: Int) {
    }
}
