/*
 * Turns the result of a space-management request, held in reqDialogUiState, into user feedback
 * each time it is invoked. For an Error, the action type picks a string resource for ToastUtils.a,
 * and some actions also choose by error code. For a Success, it may hand a string to ToastUtils.a,
 * show the bottom sheet, or call onFinish. States that are neither Error nor Success do nothing.
 */
package com.obnevio.verse.space.compose.manage

import android.content.Context
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.State
import com.evernote.client.tracker.EvernoteTracker
import com.evernote.util.ToastUtils
import com.obnevio.membership.paywall.VersePaywallManager
import com.obnevio.verse.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import verse.model.InviteLinkAction
import verse.model.ManageTypeState

internal class ReqResultToastEffect(
    private val context: Context,
    private val onFinish: () -> Unit,
    private val coroutineScope: CoroutineScope,
    private val reqDialogUiState: State<ManageTypeState>,
    private val modalBottomSheetState: ModalBottomSheetState,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Besides the verseManageType that picks the branch, an Error also supplies the errorCode
        // checked inside some branches.
        if (reqDialogUiState.value is ManageTypeState.Error) {
            // ResetInviteLink, SwitchInviteLink and any action not listed here fall into empty
            // branches and produce no feedback.
            when ((reqDialogUiState.value as ManageTypeState.Error).verseManageType) {
                is InviteLinkAction.ResetInviteLink -> {}
                is InviteLinkAction.CopyInviteLink -> {
                    // Only code 11008 selects the first string; every other code, including
                    // unknown ones, gets the second.
                    if ((reqDialogUiState.value as ManageTypeState.Error).errorCode == 11008) {
                        ToastUtils.a(R.string.space_manage_change_forbidden_space_name_failed, 1)
                    } else {
                        ToastUtils.a(R.string.space_manage_change_space_name_failed, 1)
                    }
                }
                is InviteLinkAction.ShareInviteLink -> {
                    ToastUtils.a(R.string.space_manage_exit_space_failed, 1)
                }
                is InviteLinkAction.RegenerateInviteLink -> {
                    ToastUtils.a(R.string.space_manage_delete_space_failed, 1)
                }
                is InviteLinkAction.GetInviteLink -> {
                    // Code 11004 selects the same string here as in the DisableInviteLink branch;
                    // any other code uses the get-invite-url failure string.
                    if ((reqDialogUiState.value as ManageTypeState.Error).errorCode == 11004) {
                        ToastUtils.a(R.string.space_member_change_member_permission_failed_no_permission, 1)
                    } else {
                        ToastUtils.a(R.string.space_manage_get_invite_url_failed, 1)
                    }
                }
                is InviteLinkAction.SwitchInviteLink -> {}
                is InviteLinkAction.DisableInviteLink -> {
                    // An errorCode not listed here falls through to the general invite-failed
                    // string, so every DisableInviteLink error produces some feedback.
                    when ((reqDialogUiState.value as ManageTypeState.Error).errorCode) {
                        11004 -> {
                            ToastUtils.a(R.string.space_member_change_member_permission_failed_no_permission, 1)
                        }
                        11012 -> {
                            // For 11012, the tracking event is recorded before the paywall is
                            // opened with the held context.
                            EvernoteTracker.trackEventWithParams(
                                "verse_paywall",
                                "saw_upsell",
                                "space_people_limit",
                                mapOf("event_type" to "show")
                            )
                            VersePaywallManager.showPaywall(context, 2)
                        }
                        11010 -> {
                            ToastUtils.a(R.string.member_invite_failed_account_disabled, 1)
                        }
                        else -> {
                            ToastUtils.a(R.string.space_member_invite_failed, 1)
                        }
                    }
                }
                // Matched by equality rather than type, so this relies on HideInviteLink being a
                // single object.
                InviteLinkAction.HideInviteLink -> {
                    ToastUtils.a(R.string.space_manage_change_space_avatar_failed, 1)
                }
                else -> {}
            }
        } else if (reqDialogUiState.value is ManageTypeState.Success) {
            // On Success, DisableInviteLink passes the invite-sent string, GetInviteLink shows the
            // sheet, and RegenerateInviteLink and ShareInviteLink call onFinish. All other actions
            // do nothing.
            when ((reqDialogUiState.value as ManageTypeState.Success).verseManageType) {
                is InviteLinkAction.DisableInviteLink -> {
                    ToastUtils.a(R.string.space_member_invite_sent, 1)
                }
                is InviteLinkAction.GetInviteLink -> {
                    // show() suspends, so it is launched on the held scope, and invoke returns
                    // without waiting for the sheet to open.
                    coroutineScope.launch {
                        modalBottomSheetState.show()
                    }
                }
                is InviteLinkAction.RegenerateInviteLink -> {
                    onFinish()
                }
                is InviteLinkAction.ShareInviteLink -> {
                    onFinish()
                }
                is InviteLinkAction.ResetInviteLink -> {
                }
                is InviteLinkAction.CopyInviteLink -> {
                }
                is InviteLinkAction.SwitchInviteLink -> {
                }
                else -> {}
            }
        }
    }
}
