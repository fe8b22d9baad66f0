/*
 * Pairs a record row's payload with the view-type number VerseSearchRecordAdapter dispatches on.
 */
package com.obnevio.verse.tag.view.adapter

import androidx.annotation.Keep

@Keep
data class VerseSearchRecordItem(val data: Any, val type: Int)
