/*
 * Wraps a notice with Compose-observable marked state, so composables reading marked update when
 * it changes.
 */
package app.verse.notice

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.obnevio.microservice.verse.meta.Notice

data class VerseNotice(val marked: MutableState<Boolean>, val notice: Notice) {
    // A new notice starts unmarked.
    constructor(notice: Notice) : this(mutableStateOf(false), notice)
}
