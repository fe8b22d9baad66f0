/*
 * Closed set of invite-link operations. Only GetInviteLink and SwitchInviteLink carry data. The
 * rest are singletons. InviteLinkState and ManageTypeState wrap an action to report its outcome.
 */
package verse.model

sealed interface InviteLinkAction {

    object ResetInviteLink: InviteLinkAction

    object CopyInviteLink: InviteLinkAction

    object ShareInviteLink: InviteLinkAction

    object RevokeInviteLink: InviteLinkAction

    object RegenerateInviteLink: InviteLinkAction

    data class GetInviteLink(val invitedUrl: String): InviteLinkAction

    data class SwitchInviteLink(val open: Boolean): InviteLinkAction

    object DisableInviteLink: InviteLinkAction

    object EnableInviteLink: InviteLinkAction

    object ShowInviteLink: InviteLinkAction

    object HideInviteLink: InviteLinkAction
}
