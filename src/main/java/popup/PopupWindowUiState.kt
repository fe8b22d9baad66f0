package popup

import com.obnevio.microservice.verse.meta.VerseRole

/**
 * State of the role list a member popup shows: loading, failed, empty, or the roles to pick from.
 */
abstract class PopupWindowUiState {

    object RoleListLoading : PopupWindowUiState()

    object RoleListError : PopupWindowUiState()

    object GetRoleListFailed : PopupWindowUiState()

    object EmptyRoleList : PopupWindowUiState()

    class Loaded(val roles: List<VerseRole>) : PopupWindowUiState()

    class VerseRoleList(val verseRoles: List<VerseRole>) : PopupWindowUiState()
}
