/*
 * Suspends until the channel accepts the element, following the channel's own buffering rules.
 */
package com.obnevio.verse.editor.comment.viewmodel

import kotlinx.coroutines.channels.Channel

/** 在协程内向 [channel] 发送 [element]。 */
internal suspend fun SuperNoteViewModel.execute(channel: Channel<Any>, element: Any) {
    channel.send(element)
}
