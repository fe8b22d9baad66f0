/*
 * Member list state: Idle before any data, Loaded with a space and its members, or Failed holding
 * the Throwable.
 */
package verse.model

import com.obnevio.microservice.verse.meta.VerseSpace

sealed interface MemberListState {

    object Idle: MemberListState

    /**
     * memberNumbers is stored apart from memberList, so it need not match the list size. The list
     * may be null.
     */
    data class Loaded(val space: VerseSpace, val memberNumbers: Int, val memberList: List<VerseMember>?): MemberListState {

        override fun toString(): String {
            return "Loaded(space=$space, memberNumbers=$memberNumbers, memberList=$memberList)"
        }
    }

    data class Failed(val error: Throwable): MemberListState {
        override fun toString(): String {
            return "Failed(error=$error)"
        }
    }
}
