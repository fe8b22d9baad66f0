/*
 * Asks the view model for the current user's role list in the space, without any network check.
 */
package com.obnevio.verse.space.compose.manage

import com.obnevio.verse.space.viewmodels.SpaceManageViewModel

internal class ReloadSpaceData(private val spaceManageViewModel: SpaceManageViewModel) :
    () -> Unit {
    override fun invoke() {
        spaceManageViewModel.getCurrentUserRoleListInSpace()
    }

}
