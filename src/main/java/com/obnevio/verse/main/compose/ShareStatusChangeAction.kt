/*
 * Function object that, when ShareViewModel.checkNetworkOrToast() returns true, asks the view
 * model to change the note's share status for the space and note named in the share parameters.
 */
package com.obnevio.verse.main.compose

import androidx.appcompat.app.AppCompatActivity
import com.obnevio.microservice.verse.meta.ShareStatusEnum
import com.obnevio.verse.main.model.CreateShareParameter
import com.obnevio.verse.main.viewmodel.ShareViewModel

class ShareStatusChangeAction(
    private val shareViewModel: ShareViewModel,
    private val activity: AppCompatActivity,
    private val shareParameter: CreateShareParameter
) : (Boolean, Boolean) -> Unit {

    override fun invoke(isPublic: Boolean, needDialog: Boolean) {
        if (ShareViewModel.checkNetworkOrToast()) {
            // isPublic true maps to PUBLIC_SHARE and false to PRIVATE; needDialog passes through
            // unchanged.
            shareViewModel.changeShareStatus(
                activity,
                shareParameter.spaceGuid,
                shareParameter.verseNoteGuid,
                if (isPublic) ShareStatusEnum.PUBLIC_SHARE else ShareStatusEnum.PRIVATE,
                needDialog
            )
        }
    }
}
