/*
 * Calls the view model's getSpaceUserRole with a null argument.
 */
package com.obnevio.verse.space.viewmodels

class GetSpaceUserRoleContinuation(private val spaceViewModel: SpaceViewModel) {
    suspend fun run() {
        spaceViewModel.getSpaceUserRole(null)
    }
}
