/*
 * Suspending step that fetches a session key through the view model and asks its repository to
 * delete the given tag, yielding null when no key comes back.
 */
package com.obnevio.verse.tag.viewmodel

import com.obnevio.verse.tag.view.bean.VerseTag
import kotlinx.coroutines.CoroutineScope

internal class RemoveNodeSuccessCheck(
    private val model: VerseTagViewModel,
    private val verseLabel: VerseTag
) : suspend (CoroutineScope) -> Boolean? {
    override suspend fun invoke(scope: CoroutineScope): Boolean? {
        val sessionKey = model.fetchSessionKey()
        return sessionKey?.let {
            model.verseTagRepository.deleteTag(it, verseLabel)
        }
    }

}
