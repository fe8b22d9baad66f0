/*
 * Passes a picked file's Uri to attachmentPaywallCoroutine for the fragment, suspending the caller
 * until that routine returns.
 */
package com.obnevio.verse.editor.fragment

import android.net.Uri
import kotlinx.coroutines.CoroutineScope

internal class InsertLocalFileJob(
    private val fragment: SuperNoteFragment,
    private val uri: Uri,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        attachmentPaywallCoroutine(fragment, uri)
    }
}
