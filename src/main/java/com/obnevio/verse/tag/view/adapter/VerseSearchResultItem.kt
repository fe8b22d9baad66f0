/*
 * Pairs a result row's payload with the view-type number VerseSearchResultAdapter dispatches on.
 */
package com.obnevio.verse.tag.view.adapter

import androidx.annotation.Keep

@Keep
data class VerseSearchResultItem(val data: Any, val type: Int)
