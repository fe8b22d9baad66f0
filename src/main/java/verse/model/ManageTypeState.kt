/*
 * Progress of one InviteLinkAction: Loading, Success or Error. Error defaults errorCode to -1 and
 * errorMsg to null.
 */
package verse.model

sealed interface ManageTypeState {

    data class Loading(val verseManageType: InviteLinkAction): ManageTypeState

    data class Success(val verseManageType: InviteLinkAction): ManageTypeState

    data class Error(val verseManageType: InviteLinkAction, val errorCode: Int? = -1, val errorMsg: String? = null): ManageTypeState
}
