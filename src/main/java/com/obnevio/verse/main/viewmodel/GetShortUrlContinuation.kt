/*
 * Runs as a coroutine body that asks the note repository to shorten a URL and resumes the waiting
 * continuation with the result. It resumes with the short URL on success and with the unchanged
 * input URL on any failure, so the caller always gets a string.
 */
package com.obnevio.verse.main.viewmodel

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import logging.Logger
import kotlin.coroutines.resume

internal class GetShortUrlContinuation(private val viewModel: ShareViewModel, private val url: String, private val continuation: CancellableContinuation<String>) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val shortUrlResponse = viewModel.verseNoteRepository.getShortUrl(url)
        // A null response and a non-zero status code both count as failure and take the fallback
        // branch.
        if (shortUrlResponse != null && shortUrlResponse.status.code == 0) {
            if (Logger.isLoggable(3, null)) {
                Logger.log(3, "getShortUrl :" + shortUrlResponse.data.shortUrl, null)
            }
            // The isActive guard skips resuming a continuation whose waiting caller has already
            // been cancelled.
            if (continuation.isActive) continuation.resume(shortUrlResponse.data.shortUrl)
        } else {
            if (Logger.isLoggable(6, null)) {
                Logger.log(6, "getShortUrl : failed", null)
            }
            // Fall back to the original URL
            if (continuation.isActive) continuation.resume(url)
        }
    }
}
