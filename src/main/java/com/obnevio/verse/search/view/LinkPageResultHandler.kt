/*
 * Acts on a chosen search result according to the fragment's search type. For SearchTypeLinkPage
 * it inserts a link note at once and closes the dialog. For SearchTypeLinkEvernote it builds a web
 * URL from the account's service URL and the note guid, fetches the favicon as a data URI on the
 * IO dispatcher, then inserts a soft bookmark and closes the dialog. Other types are ignored.
 */
package com.obnevio.verse.search.view

import androidx.compose.animation.ExceptionLogger
import androidx.lifecycle.lifecycleScope
import com.obnevio.login.accountManager
import com.obnevio.verse.editor.utils.WebPageFetcher
import com.obnevio.verse.search.data.bean.SearchResultData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger
import search.SearchType

internal class LinkPageResultHandler(private val fragment: VerseLinkPageDialogFragment) :
    Function1<SearchResultData, Unit> {
    override fun invoke(result: SearchResultData) {
        when (fragment.searchType) {
            SearchType.SearchTypeLinkPage -> {
                fragment.editorCallback?.insertLinkNote(result, result.spaceGuid)
                fragment.dismissAllowingStateLoss()
            }
            SearchType.SearchTypeLinkEvernote -> {
                // The URL is built before launching, so it reads the account on the calling
                // thread.
                val url =
                    accountManager().account.user.serviceUrl +
                            "/client/web#?an=true&n=" + result.noteGuid

                // Launching on the fragment's lifecycle scope cancels the fetch if the fragment is
                // destroyed first.
                fragment.lifecycleScope.launch {
                    // A failure in the fetch or the insert is only logged, and the dialog then
                    // stays open because dismissal is skipped.
                    runCatching {
                        val iconBase64 = withContext(Dispatchers.IO) {
                            WebPageFetcher(fragment.requireContext()).getImageDataUri(
                                fragment.faviconUrl
                            )
                        }

                        // This runs after withContext returns, back on the scope's own dispatcher
                        // rather than IO.
                        fragment.editorCallback?.insertSoftBookmark(
                            url, iconBase64, result.title ?: ""
                        )
                        fragment.dismissAllowingStateLoss()
                    }.onFailure { t ->
                        if (Logger.isLoggable(6, null)) {
                            ExceptionLogger.logWithError("InsertBookmark exception:", t, 6, null)
                        }
                    }
                }

            }
            else -> {}
        }
    }
}
