/*
 * Exposes an optional per-space callback as a non-null function, so with a null callback each call
 * is ignored.
 */
package com.obnevio.verse.main.compose

import com.obnevio.microservice.verse.meta.VerseSpace

internal class ManagerSpaceRequestHandler(
    private val onManagerSpaceRequest: ((VerseSpace) -> Unit)?
) : (VerseSpace) -> Unit {

    override fun invoke(space: VerseSpace) {
        onManagerSpaceRequest?.invoke(space)
    }
}
