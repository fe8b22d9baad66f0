/*
 * Calls the view model's innerTryUpdatingSpaceyDoc with both arguments null.
 */
package com.obnevio.verse.space.viewmodels

class InnerTryUpdatingSpaceDocContinuation(private val spaceViewModel: SpaceViewModel) {
    suspend fun run() {
        spaceViewModel.innerTryUpdatingSpaceyDoc(null, null)
    }
}
