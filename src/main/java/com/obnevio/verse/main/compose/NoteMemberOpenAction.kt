/*
 * Function object that, given a destination, opens the note member screen through the note view
 * model, using the space and note ids from the share parameters. Nothing happens unless
 * ShareViewModel.checkNetworkOrToast() returns true, and the intent is handed over inside a
 * coroutine on the supplied scope.
 */
package com.obnevio.verse.main.compose

import androidx.appcompat.app.AppCompatActivity
import com.obnevio.verse.editor.comment.viewmodel.SuperNoteViewModel
import com.obnevio.verse.main.member.NoteMemberActivity
import com.obnevio.verse.main.model.CreateShareParameter
import com.obnevio.verse.main.viewmodel.ShareViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import verse.model.VerseDestination

class NoteMemberOpenAction(
    private val shareViewModel: ShareViewModel,
    private val coroutineScope: CoroutineScope,
    private val superNoteViewModel: SuperNoteViewModel,
    private val activity: AppCompatActivity,
    private val shareParameter: CreateShareParameter
) : (VerseDestination) -> Unit {

    /**
     * The destination becomes the member screen's viewType, so the caller picks which member view
     * opens.
     */
    override fun invoke(it: VerseDestination) {
        if (ShareViewModel.checkNetworkOrToast()) {
            coroutineScope.launch {
                superNoteViewModel.handleIntent(
                    NoteMemberActivity.newIntent(
                        activity,
                        spaceGuid = shareParameter.spaceGuid,
                        noteGuid = shareParameter.verseNoteGuid,
                        viewType = it
                    )
                )
            }
        }
    }
}
