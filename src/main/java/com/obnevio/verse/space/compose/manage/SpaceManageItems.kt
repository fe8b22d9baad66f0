/*
 * Composable building blocks for the space management screen: a title bar, settings rows, the
 * member block, an invite switch, the exit-or-delete button and the delete confirmation dialog.
 * Most rows go through the private SettingRow, which lays out the title, the caller's content and
 * an optional arrow, so a tap anywhere on the row reaches its onClick. None of these items keeps
 * state of its own. Values come in as parameters and changes go out through callbacks, so the
 * caller owns dialog visibility, input text and member data.
 */
package com.obnevio.verse.space.compose.manage

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Switch
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import coil.compose.AsyncImage
import com.obnevio.verse.R
import com.obnevio.verse.compose.common.DefaultBottomDialogOption
import com.obnevio.verse.compose.theme.VerseDimens
import verse.model.SpaceEvent
import verse.model.VerseMember

/** The space-settings title bar: a back arrow and the title, nothing on the right. */
@Composable
internal fun TopToolBar(title: String, onBackClicked: () -> Unit) {
    // The title is centred across the full width, and the back arrow is aligned to the start edge
    // on top of the same box.
    Box(modifier = Modifier.fillMaxWidth().height(VerseDimens.largeSize), contentAlignment = Alignment.Center) {
        Text(text = title, color = MaterialTheme.colors.primary, fontSize = 18.sp)
        Image(
            painter = painterResource(id = R.drawable.ic_back),
            contentDescription = null,
            modifier = Modifier
                .align(Alignment.CenterStart)
                .padding(start = 14.dp)
                .size(28.dp)
                .clickable(onClick = onBackClicked)
        )
    }
}

/** One settings row: the title on the left, [content] on the right, then the tap arrow when [isTapDisplayed]. */
@Composable
private fun SettingRow(
    modifier: Modifier,
    title: String,
    isTapDisplayed: Boolean,
    onClick: () -> Unit,
    content: @Composable () -> Unit
) {
    // clickable comes before padding, so taps on the padded area also reach onClick.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = 20.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // With SpaceBetween and three children, the content sits in the middle when the arrow is
        // shown and at the end when it is not.
        Text(text = title, color = MaterialTheme.colors.primary)
        content()
        if (isTapDisplayed) Image(painterResource(R.drawable.ic_triangle_gray_right), null, Modifier.size(8.dp))
    }
}

@Composable
internal fun AvatarItem(
    modifier: Modifier = Modifier,
    title: String,
    avatarUrl: String?,
    isTapDisplayed: Boolean,
    onClick: () -> Unit
) {
    SettingRow(modifier, title, isTapDisplayed, onClick) {
        AsyncImage(
            model = avatarUrl,
            contentDescription = null,
            contentScale = ContentScale.Crop,
            modifier = Modifier.size(40.dp).clip(CircleShape)
        )
    }
}

@Composable
internal fun NameItem(
    modifier: Modifier = Modifier,
    title: String,
    name: String?,
    isTapDisplayed: Boolean,
    onClick: () -> Unit
) {
    SettingRow(modifier, title, isTapDisplayed, onClick) {
        // A null name shows as empty text.
        Text(text = name ?: "", color = MaterialTheme.colors.primary)
    }
}

/**
 * The member block: the title with the member count (opens the member screen), the row of the
 * first members with "more" and "invite", then the "review" entry.
 */
@Composable
internal fun MemberContent(
    modifier: Modifier = Modifier,
    title: String,
    memberNumber: Int,
    memberList: List<VerseMember>?,
    isAdmin: Boolean,
    onMemberClick: () -> Unit,
    onMoreClick: () -> Unit,
    onMemberInviteClick: () -> Unit,
    onMemberReviewClick: () -> Unit
) {
    Column(modifier = modifier.fillMaxWidth()) {
        // The count row calls onMemberClick, the same callback that a tap on any avatar calls.
        SettingRow(Modifier, title, true, onMemberClick) {
            Text(
                text = stringResource(id = R.string.space_manage_member_size, memberNumber),
                color = MaterialTheme.colors.primary
            )
        }
        // One row: the members shown, "more" while the space has others, then "invite".
        val members = memberList.orEmpty()
        // Member taps ignore which member was tapped and always go to onMemberClick.
        val onMemberClicked: (VerseMember) -> Unit = { onMemberClick() }
        LazyRow(modifier = Modifier.padding(horizontal = 20.dp, vertical = 4.dp)) {
            members.forEachIndexed { index, member ->
                item {
                    // Every member but the last goes through MemberItemContent, and the last one
                    // through LastMemberItemContent, which also receives the whole list. An empty
                    // list adds no member entries, so the row then holds only "more" and "invite".
                    if (index < members.lastIndex) {
                        MemberItemContent(member, onMemberClicked, 0, memberNumber)(this)
                    } else {
                        LastMemberItemContent(member, onMemberClicked, 0, members, 5)(this)
                    }
                }
            }
            // "more" appears only when fewer members are loaded than memberNumber counts. For
            // example, 3 loaded of 8 shows it, and 8 of 8 does not.
            if (members.size < memberNumber) {
                item { MoreItemContent(onMoreClick, 0)(this) }
            }
            // The invite entry is always last in the row, even when there are no members.
            item { InviteItemContent(onMemberInviteClick, 0)(this) }
        }
        // Only admins get the review row.
        if (isAdmin) {
            SettingRow(Modifier, stringResource(id = R.string.space_member_manage), true, onMemberReviewClick) {}
        }
    }
}

/**
 * One entry of the member row: a member's avatar ([SpaceEvent.RefreshSpace]), the invite mark
 * ([SpaceEvent.LeaveSpace]) or the "more" mark ([SpaceEvent.OpenSpace]), with [subtitle] below and,
 * when [rightIndicatorVisible], a mark to its right. A tap goes to whichever callback is given.
 */
@Composable
internal fun MemberItem(
    member: VerseMember? = null,
    subtitle: String,
    event: SpaceEvent,
    rightIndicatorVisible: Boolean,
    onItemClicked: (() -> Unit)? = null,
    onRightClicked: ((VerseMember?) -> Unit)? = null,
    onMoreClicked: (() -> Unit)? = null,
) {
    Row(
        modifier = Modifier.clickable {
            // Each non-null callback runs on a tap, in this order, so a caller that passes more
            // than one gets all of them.
            onItemClicked?.invoke()
            onMoreClicked?.invoke()
            onRightClicked?.invoke(member)
        },
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(modifier = Modifier.width(56.dp), horizontalAlignment = Alignment.CenterHorizontally) {
            val iconModifier = Modifier.size(40.dp).clip(CircleShape)
            when (event) {
                // With RefreshSpace and no member, the image model is null.
                SpaceEvent.RefreshSpace -> AsyncImage(
                    model = member?.avatar,
                    contentDescription = null,
                    contentScale = ContentScale.Crop,
                    modifier = iconModifier
                )
                SpaceEvent.LeaveSpace -> Image(painterResource(R.drawable.icon_invite_member), null, iconModifier)
                SpaceEvent.OpenSpace -> Image(painterResource(R.drawable.ic_common_more), null, iconModifier)
            }
            Text(
                text = subtitle,
                modifier = Modifier.padding(top = 4.dp),
                color = MaterialTheme.colors.primary,
                fontSize = 12.sp,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        }
        if (rightIndicatorVisible) {
            Image(painterResource(R.drawable.ic_triangle_gray_right), null, Modifier.size(8.dp))
        }
    }
}

@Composable
internal fun InviteMemberToggle(
    modifier: Modifier = Modifier,
    title: String,
    isInviteOpen: Boolean,
    onCheckedChange: (Boolean) -> Unit
) {
    // The row's own tap does nothing, and only the switch changes the value, through
    // onCheckedChange.
    SettingRow(modifier, title, false, {}) {
        Switch(checked = isInviteOpen, onCheckedChange = onCheckedChange)
    }
}

/** Leave the space (members) or delete it; the click says which: true for delete. */
@Composable
internal fun ExitOrDeleteButton(
    modifier: Modifier = Modifier,
    isMember: Boolean,
    onClick: (Boolean) -> Unit
) {
    // A member sees the exit text and the click reports false; anyone else sees the delete text
    // and the click reports true.
    Text(
        text = stringResource(id = if (isMember) R.string.space_manage_exit_space else R.string.space_manage_delete_space),
        color = MaterialTheme.colors.error,
        modifier = modifier
            .fillMaxWidth()
            .clickable { onClick(!isMember) }
            .padding(horizontal = 20.dp, vertical = 12.dp)
    )
}

/** Confirms deleting a space; with [showInput] the user types into a field before confirming. */
@Composable
internal fun DeleteSpaceDialog(
    isOpen: Boolean,
    inputText: String,
    showInput: Boolean,
    onInputChange: (String) -> Unit,
    onDialogInputChange: (String) -> Unit,
    title: String,
    content: String,
    onDismissRequest: () -> Unit,
    onCancel: () -> Unit,
    onConfirm: () -> Unit,
    confirmTextColor: Color
) {
    // When the dialog is closed nothing is composed, so the Dialog and its field leave the
    // composition entirely.
    if (!isOpen) return
    // Turning off usePlatformDefaultWidth lets the column take the window width instead of the
    // platform dialog width.
    Dialog(onDismissRequest = onDismissRequest, properties = DialogProperties(usePlatformDefaultWidth = false)) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            Text(text = title, color = MaterialTheme.colors.primary)
            Text(text = content, color = MaterialTheme.colors.primary)
            if (showInput) {
                // Each keystroke goes to onDialogInputChange, and the field shows only the
                // inputText the caller passes back. onInputChange runs only on the keyboard's Done
                // action, with the text as it stands.
                OutlinedTextField(
                    value = inputText,
                    onValueChange = onDialogInputChange,
                    singleLine = true,
                    placeholder = { Text(stringResource(id = R.string.space_manage_confirm_delete_hint)) },
                    keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
                    keyboardActions = KeyboardActions(onDone = { onInputChange(inputText) })
                )
            }
            Spacer(modifier = Modifier.size(4.dp))
            // Confirm is enabled when no input is asked for, or once the field holds at least one
            // character; the typed text is not compared with anything here.
            DefaultBottomDialogOption(
                onCancelClicked = onCancel,
                onConfirmClicked = onConfirm,
                confirmTextColor = confirmTextColor,
                confirmButtonClickIsEnable = !showInput || inputText.isNotEmpty()
            )
        }
    }
}
