/*
 * A suspending function object that combines the space, its member list, the member total and a
 * load-failure flag into one MemberListState. It runs on Dispatchers.Default, and the order of the
 * when branches sets precedence.
 */
package com.obnevio.verse.space.viewmodels

import account.isNonDefaultPublicSpace
import account.isNonDefaultSharedSpace
import com.obnevio.microservice.verse.meta.VerseSpace
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import verse.model.MemberListState
import verse.model.VerseMember

internal class MemberListCollector : suspend (
  VerseSpace?, List<VerseMember>?, Int, Boolean) -> MemberListState {
  override suspend fun invoke(
    verseSpace: VerseSpace?,
    spaceMemberList: List<VerseMember>?,
    spaceMemberTotal: Int,
    failedToLoadedVerseSpace: Boolean
  ): MemberListState {
    return withContext(Dispatchers.Default) {
      when {

        // The failure flag wins over everything else, even when a space is present.
        failedToLoadedVerseSpace -> {
          MemberListState.Failed(IllegalArgumentException("WTF, are you pass the space info?"))
        }

        verseSpace == null -> {
          MemberListState.Idle
        }

        (isNonDefaultSharedSpace(verseSpace) ||
          isNonDefaultPublicSpace(verseSpace)) &&
          spaceMemberList == null -> {
          MemberListState.Idle
        }

        else -> {
          // Non-default shared or public spaces stay Idle until their member list arrives. Every
          // other space is Loaded at once, so the list passed here may be null.
          MemberListState.Loaded(verseSpace, spaceMemberTotal, spaceMemberList)
        }
      }
    }
  }
}
