/*
 * Loads the user's spaces into the view model and publishes them as a SpacesLoaded state. Each
 * space is copied into model.spaceList with its avatar replaced by realAvatarUrl. If one of them
 * matches the space selected in VerseSpaceInfoHolder, the rebuilt copy is set on the holder again.
 * The state is checked twice, after the fetch and before publishing, so a result that arrives
 * after verseSpaceListState has left VerseSpaceList is only logged. The final write also needs the
 * scope to be active.
 */
package com.obnevio.verse.space.viewmodels

import com.obnevio.login.AppGlobals
import com.obnevio.microservice.verse.meta.VerseSpace
import com.obnevio.verse.extentions.realAvatarUrl
import com.obnevio.verse.main.model.SpacesState
import com.obnevio.verse.main.model.VerseMainState
import com.obnevio.verse.space.utils.VerseSpaceInfoHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.isActive
import logging.Logger

class SpaceListLoader(
    private val model: SpaceViewModel,
    private val scope: CoroutineScope
) {
    suspend fun load() {
        val verseSpacesRsp = model.verseSpaceRepository.getMyVerseSpaces()
        // The fetch may take time, and if the state has changed to another kind, the response is
        // dropped without writing anything.
        if (model.verseSpaceListState.value !is VerseMainState.VerseSpaceList) {
            Logger.w { "Verse space list loading cancelled, ${model.verseSpaceListState.value}" }
            return
        }
        // A missing or failed response is shown as an empty list, not as an error.
        if (verseSpacesRsp == null || verseSpacesRsp.status.code != 0) {
            Logger.e("loadVerseSpaceList: verseSpacesRsp is null or failed")
            model.verseSpaceListState.value = VerseMainState.VerseSpaceList(SpacesState.SpacesEmpty)
            return
        }
        // If the holder has a guid but no spaces come back, loading goes on: the list is cleared
        // and SpacesLoaded is published with an empty list and the guid "".
        val currentSpaceGuid = VerseSpaceInfoHolder.getSpaceState().value?.guid
        // Without a selected space in the holder and with no spaces returned, the list is
        // shown as empty.
        if (currentSpaceGuid == null && verseSpacesRsp.data.verseSpaceList.isEmpty()) {
            Logger.w { "loadVerseSpaceList: currentSpaceGuid is null" }
            model.verseSpaceListState.value = VerseMainState.VerseSpaceList(SpacesState.SpacesEmpty)
            return
        }
        coroutineScope {
            // The list is cleared and refilled in response order, so each index below matches the
            // same space.
            synchronized(model.spaceList) {
                model.spaceList.clear()
                model.spaceList.addAll(verseSpacesRsp.data.verseSpaceList)
            }
            Logger.d { "loadVerseSpaceList start verseSpaceList forEachIndexed ${verseSpacesRsp.data.verseSpaceList.size}" }

            verseSpacesRsp.data.verseSpaceList.forEachIndexed { index, space ->
                Logger.d {"loadVerseSpaceList fetch avatar begin $index space $space"}
                // The element at the same index is replaced, not appended.
                model.spaceList[index] = VerseSpace.newBuilder(space)
                    .setAvatar(space.avatar.realAvatarUrl(space.guid, null))
                    .build()
                Logger.d { "loadVerseSpaceList fetch avatar end $index space $space" }
                // if this is the currently selected space, set it on the holder again
                if (space.guid == VerseSpaceInfoHolder.getSpaceState().value?.guid) {
                    Logger.d { "loadVerseSpaceList Current selected space info changed to : $space" }
                    // The holder gets the rebuilt copy with the resolved avatar, not the raw
                    // response object.
                    VerseSpaceInfoHolder.setSpace(model.spaceList[index])
                }
            }
            Logger.d { "loadVerseSpaceList end verseSpaceList forEachIndexed" }
        }
        val currentSpace = model.spaceList.firstOrNull { space ->
            space.guid == VerseSpaceInfoHolder.getSpaceState().value?.guid
        }
        // Example: if the holder's guid is not in the list, the first space marked isDefault is
        // used; if none is marked, the guid is "".
        val currentSpaceGuidAfterUpdate = currentSpace?.guid
            ?: model.spaceList.firstOrNull { space -> space.isDefault }?.guid
            ?: ""

        val user = AppGlobals.accountManager().account.info()
        // If the user has no display name, the username is used instead, and a null value becomes
        // "".
        val displayName = if (user.hasDisplayName()) {
            user.getDisplayName() ?: ""
        } else {
            user.getUsername() ?: ""
        }
        val avatar = AppGlobals.accountManager().account.info().getPhotoUrl() ?: ""
        val spaceState = SpacesState.SpacesLoaded(model.spaceList, currentSpaceGuidAfterUpdate, displayName, avatar)
        val newState = VerseMainState.VerseSpaceList(spaceState)
        // This repeats the check at the start, because the state may have changed during the
        // avatar loop; a cancelled scope also blocks the write.
        if (
            model.verseSpaceListState.value is VerseMainState.VerseSpaceList &&
            scope.isActive
        ) {
            model.verseSpaceListState.value = newState
        } else {
            Logger.w { "Verse space list loading is changed, ${model.verseSpaceListState.value}" }
        }
        Logger.d { "loadVerseSpaceList: loadVerseSpaceList: ${model.verseSpaceListState.value}" }
    }
}
