/*
 * Renders the invite-sharing panel of space management: a short rounded bar, a title row with an
 * invite switch, and a horizontal row of share channels. SpaceSharedScreen collects two view-model
 * flows and copies them into local state for the link URL, the switch position and whether the
 * switch accepts input. One flow carries the fetched invite link, and the other carries the
 * results of switching that link on or off. A tap on the switch goes straight to onCheckedChange,
 * and the confirmed position comes back through the invite-link flow. That position is passed
 * upward through onInviteStatusChange, which the parent is expected to turn into isInviteOpen on
 * later compositions.
 */
package com.obnevio.verse.space.compose.manage

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.evernote.share.channel.ShareChannel
import com.evernote.util.ToastUtils
import com.obnevio.verse.R
import com.obnevio.verse.compose.common.VerseCommonSwitchButton
import com.obnevio.verse.compose.theme.VerseColorPalette
import verse.model.ManageTypeState
import verse.model.InviteLinkAction
import verse.model.InviteLinkState
import com.obnevio.verse.space.viewmodels.SpaceManageViewModel
import kotlinx.coroutines.Dispatchers

/**
 * The parent's isInviteOpen overwrites the local checked value on every recomposition. A confirmed
 * switch change therefore lasts only once the parent applies the value passed to
 * onInviteStatusChange.
 */
@Composable
fun SpaceSharedScreen(
    spaceManageViewModel: SpaceManageViewModel,
    onFinish: () -> Unit,
    onCheckedChange: (Boolean) -> Unit,
    isInviteOpen: Boolean,
    onInviteStatusChange: (Boolean) -> Unit,
    verseShareItemList: List<ShareChannel>,
    onShareItemClick: (ShareChannel, String) -> Unit
) {
    Column(modifier = Modifier.fillMaxWidth()) {

        // Both flows are collected only while the lifecycle is at least RESUMED, on
        // Dispatchers.IO. The last collected value stays as state while collection is paused.
        val uiManageState by spaceManageViewModel.manageActionFlow.collectAsStateWithLifecycle(
            minActiveState = Lifecycle.State.RESUMED,
            context = Dispatchers.IO
        )
        val uiSwitchState by spaceManageViewModel.inviteLinkFlow.collectAsStateWithLifecycle(
            minActiveState = Lifecycle.State.RESUMED,
            context = Dispatchers.IO
        )
        // Enabled starts true, so the switch can be used before any invite-link state arrives. The
        // URL stays empty until a GetInviteLink success is seen.
        val checkedState = remember { mutableStateOf(false) }
        val enabledState = remember { mutableStateOf(true) }
        val shareUrlState = remember { mutableStateOf("") }
        checkedState.value = isInviteOpen

        // Runs again only when one of the two keys compares unequal to its previous value. A
        // single pass therefore handles both a new link result and a new switch result.
        LaunchedEffect(uiManageState, uiSwitchState) {
            if (uiManageState is ManageTypeState.Success) {
                val successState = uiManageState as ManageTypeState.Success
                when (successState.verseManageType) {
                    is InviteLinkAction.GetInviteLink -> {
                        shareUrlState.value =
                            successState.verseManageType.invitedUrl
                        checkedState.value = isInviteOpen
                    }
                    else -> {
                    }
                }
            }
            when (uiSwitchState) {
                is InviteLinkState.Idle -> {
                    // Idle disables the switch, and only a SwitchInviteLink success or error below
                    // enables it again.
                    enabledState.value = false
                }
                is InviteLinkState.Success -> {
                    val successState = uiSwitchState as InviteLinkState.Success
                    when (successState.verseManageType) {
                        is InviteLinkAction.SwitchInviteLink -> {
                            // On success the switch takes the open flag from the result. For
                            // example, open = true turns the switch on and then calls
                            // onInviteStatusChange(true).
                            checkedState.value =
                                successState.verseManageType.open
                            enabledState.value = true
                            onInviteStatusChange(checkedStateValue(checkedState))
                        }
                        else -> {
                        }
                    }
                }
                is InviteLinkState.Error -> {
                    val errorState = uiSwitchState as InviteLinkState.Error
                    when (errorState.verseManageType) {
                        is InviteLinkAction.SwitchInviteLink -> {
                            // On failure the switch still takes the open flag carried by the
                            // error, becomes enabled again and reports that flag upward before a
                            // message string is chosen.
                            checkedState.value =
                                errorState.verseManageType.open
                            enabledState.value = true
                            onInviteStatusChange(checkedStateValue(checkedState))
                            // Pick the failure message from the error code of the switch request
                            when (errorState.errorCode) {
                                // Error code 11010 maps to the account-disabled string and 11004
                                // to the no-permission string. Any other code maps to the generic
                                // invite-failure string, and each call passes 1 as its second
                                // argument.
                                11010 -> ToastUtils.a(
                                    R.string.member_invite_failed_account_disabled,
                                    1
                                )
                                11004 -> ToastUtils.a(
                                    R.string.space_member_change_member_permission_failed_no_permission,
                                    1
                                )
                                else -> ToastUtils.a(R.string.space_member_invite_failed, 1)
                            }

                        }
                        else -> {
                        }
                    }
                }
                else -> {
                }
            }
        }

        // A fixed 50 by 5 dp bar centred above the title, filled with the palette background
        // colour in the theme's small shape.
        Box(
            Modifier
                .align(Alignment.CenterHorizontally)
                .padding(top = 6.dp)
                .size(50.dp, 5.dp)
                .background(VerseColorPalette.background, MaterialTheme.shapes.small))
        Row(
            Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = stringResource(R.string.space_manage_member_invite_title),
                fontSize = 18.sp,
                fontWeight = FontWeight.W500,
                color = VerseColorPalette.primary,
            )
            // Taps are forwarded unchanged to onCheckedChange. The shown position changes only
            // through checkedState, and enabledState blocks input while the switch flow is Idle.
            VerseCommonSwitchButton(
                checked = checkedState.value,
                enabled = enabledState.value,
                onCheckedChange = onCheckedChange
            )
        }
        // onFinish is passed by name and the rest by position, in the order URL, checked flag,
        // channel list and click handler.
        SpaceSharedMemberContent(
            onFinish = onFinish,
            shareUrlState.value,
            checkedState.value,
            verseShareItemList,
            onShareItemClick
        )
    }
}

/**
 * Reads the holder at call time, so the callbacks above receive the value that was just written.
 */
fun checkedStateValue(checkedState: MutableState<Boolean>) = checkedState.value


@Composable
fun SpaceSharedMemberContent(
    onFinish: () -> Unit,
    shareUrl: String,
    checked: Boolean,
    verseShareItemList: List<ShareChannel>,
    onShareItemClick: (ShareChannel, String) -> Unit
) {
    // Visibility is fixed to true, so the row is shown whenever this composable is composed.
    AnimatedVisibility(visible = true, enter = fadeIn(), exit = fadeOut()) {
        // SharedMemberListContent builds the row's items from the channel list, the switch
        // position, the click handler and the invite URL.
        LazyRow(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 35.5.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
            content = SharedMemberListContent(
                verseShareItemList,
                checked,
                onShareItemClick,
                shareUrl
            )
        )
    }
}
