/*
 * Loads the members who can be mentioned on a note and filters them by a query, returning both the
 * visible list and a load state as LiveData. loadMentionMembers fetches once from the use case and
 * stores the result in allMembers. filteredMembers recomputes through applyFilter whenever the
 * list or queryText changes. applyFilter then chooses which state to post.
 */
package com.obnevio.verse.editor.comment.viewmodel

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.obnevio.verse.editor.comment.domain.MemberUseCase
import com.obnevio.verse.editor.comment.domain.entity.AttentionNoteMember
import com.obnevio.verse.editor.comment.viewmodel.MemberLoadState.ERROR
import com.obnevio.verse.editor.comment.viewmodel.MemberLoadState.LOADING
import com.obnevio.verse.editor.comment.viewmodel.MemberLoadState.MEMBER_NOT_FOUND
import com.obnevio.verse.editor.comment.viewmodel.MemberLoadState.NO_MEMBER
import com.obnevio.verse.editor.comment.viewmodel.MemberLoadState.SHOW_MEMBER
import kotlinx.coroutines.launch
import logging.Logger

class MentionListViewModel(
    private val contractsUseCase: MemberUseCase,
    val noteGuid: String?,
    val accountId: String?,
) : ViewModel() {
    private val allMembers = MutableLiveData<List<AttentionNoteMember>>()
    val queryText = MutableLiveData<String>()
    /**
     * Recomputes only while filteredMembers has an active observer, since MediatorLiveData listens
     * to its sources only then.
     */
    val filteredMembers = MediatorLiveData<List<AttentionNoteMember>>().apply {
        addSource(allMembers) {
            applyFilter(it, queryText.value)
        }
        addSource(queryText) {
            applyFilter(allMembers.value, it)
        }
    }
    val state = MutableLiveData<MemberLoadState>(LOADING)

    fun loadMentionMembers() {
        // An empty list counts as not loaded, so an empty fetch result is fetched again on the
        // next call.
        val members = allMembers.value.orEmpty()
        if (members.isNotEmpty()) {
            return
        }
        state.postValue(LOADING)
        viewModelScope.launch {
            runCatching {
                // Setting the value triggers the mediator, whose applyFilter posts the final state
                // in place of LOADING; a thrown error posts ERROR instead.
                allMembers.value = contractsUseCase.assembleMentionMembersAndCache(accountId, noteGuid)
                Logger.d("【MentionListViewModel】【getMentionMembers】: ${allMembers.value}")
            }.onFailure {
                Logger.e("【MentionListViewModel】【getMentionMembers】Error ", it)
                state.postValue(ERROR)
            }
        }
    }

    private fun applyFilter(list: List<AttentionNoteMember>?, queryText: String?) {
        val filteredMembers =
            if (queryText.isNullOrEmpty()) {
                list
            } else {
                list?.filter {
                    // A case-sensitive substring test, so the query "an" matches "Joanna" but not
                    // "Ann".
                    it.email.contains(queryText) || it.name.contains(queryText)
                }
            }
        // An empty result changes only state and keeps the previous list; for example, members
        // [Ann] with query "x" posts MEMBER_NOT_FOUND.
        if (filteredMembers.isNullOrEmpty()) {
            // 分为成员为空，和搜索结果为空/另外一种可能是filterMembers为空
            if (list.isNullOrEmpty()) {
                state.postValue(NO_MEMBER)
            } else {
                state.postValue(MEMBER_NOT_FOUND)
            }
        } else {
            state.postValue(SHOW_MEMBER)
            this@MentionListViewModel.filteredMembers.value = filteredMembers
        }
    }
}
