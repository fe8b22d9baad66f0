/*
 * Outcome of an invite-link action: Idle, or Success or Error tagged with that action.
 */
package verse.model

sealed interface InviteLinkState {
    object Idle: InviteLinkState

    data class Success(val verseManageType: InviteLinkAction): InviteLinkState

    /**
     * errorCode defaults to -1 and errorMsg to null.
     */
    data class Error(val verseManageType: InviteLinkAction, val errorCode: Int? = -1, val errorMsg: String? = null): InviteLinkState
}
