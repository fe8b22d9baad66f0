/*
 * Internal counterpart of PermissionChangeAndDismiss: it dismisses first, then passes the stored
 * constructor role rather than the invoke argument.
 */
package com.obnevio.verse.compose.widget.member

import com.obnevio.microservice.verse.meta.VerseRole

internal class PermissionChangeAndDismissAlt(
    private val onDismissRequest: () -> Unit,
    private val onPermissionChanged: (VerseRole) -> Unit,
    private val verseRole: VerseRole
) : (VerseRole) -> Unit {

    override fun invoke(verseRole: VerseRole) {
        onDismissRequest()
        onPermissionChanged(this.verseRole)
    }
}
