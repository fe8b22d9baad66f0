/*
 * Sets mark on each TranslateText item whose time range holds any given mark value, running on the
 * IO dispatcher.
 */
package com.obnevio.library.bean

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun contentMark(mark: List<Long>?, content: List<TranslateText>): List<TranslateText> {
    return withContext(Dispatchers.IO) {
        mark?.forEach {
            val value = it
            content.forEach { contentItem ->
                if (value >= contentItem.beginTime && value < contentItem.endTime) {
                    contentItem.mark = true
                }
            }
        }
        // The items are changed in place and the same list is returned; a null mark list leaves
        // them untouched.
        content
    }
}
