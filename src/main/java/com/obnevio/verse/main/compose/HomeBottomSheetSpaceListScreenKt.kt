/*
 * Shows a modal bottom sheet that lists the user's spaces, with an optional account row, a header
 * and a fixed create-space row pinned under the list. HomeBottomSheetVerseSpaceListContent hosts
 * the sheet and owns the isSheetOpened flag. Two LaunchedEffects on the sheet state set that flag
 * and run the caller's suspend open and close callbacks. HomeBottomSheetSpaceListScreen reads the
 * flag and the SpacesState to fade between the list and a loading placeholder. The top toolbar
 * turns vertical drags into sheet drags and then settles the sheet with the release velocity.
 */
package com.obnevio.verse.main.compose

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ChainStyle
import androidx.constraintlayout.compose.ConstraintLayout
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.obnevio.microservice.verse.meta.VerseSpace
import com.obnevio.verse.compose.common.CustomModalBottomSheetLayout
import com.obnevio.verse.compose.common.VerseCommonContentFailedWithRetry
import com.obnevio.verse.compose.common.CustomModalBottomSheetState
import com.obnevio.verse.compose.common.ability.VerticalScrollbar
import com.obnevio.verse.compose.common.ability.rememberScrollbarAdapter
import com.obnevio.verse.compose.common.rememberCustomModalBottomSheetState
import com.obnevio.verse.compose.theme.VerseColorPalette
import com.obnevio.verse.compose.theme.VerseDimens
import com.obnevio.verse.extentions.removeParms
import com.obnevio.verse.main.model.SpacesState
import com.obnevio.verse.main.model.VerseMainState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import spaces.isPrivate
import spaces.isSharedNotOwner
import spaces.isSharedOwner

/**
 * Height reserved for the pinned create-space row above the navigation bar. It is added to the
 * navigation bar height both for that row's own height and for the list's bottom padding, so the
 * last list item is not covered.
 */
private val expandedHeight = 60.dp

/**
 * Top padding given to the loaded list so it starts below the toolbar, which is drawn over it in
 * the same Box.
 */
private val collapsedHeight = 55.dp

/** Where the space list starts below the sheet's top bar. */
internal fun spaceListTopOffset() = collapsedHeight

/**
 * Sheet body that switches on SpacesState: an empty state shows a retry view, a loaded state shows
 * the account row, header and scrollable list, and loading (or a sheet not yet opened) shows a
 * placeholder. The toolbar is always drawn on top.
 */
@Composable
fun HomeBottomSheetSpaceListScreen(
    uiState: SpacesState,
    isSheetOpened: Boolean,
    modalBottomSheetState: CustomModalBottomSheetState,
    navigationBarHeight: Dp,
    onCloseClicked: () -> Unit,
    onItemClicked: (VerseSpace) -> Unit,
    onRetryClicked: () -> Unit,
    onManagerSpaceClicked: (VerseSpace) -> Unit,
    onManagerAccountClicked: (() -> Unit)? = null,
) {
    val density = LocalDensity.current
    // Status bar top inset, read in pixels and converted to dp with the current density so it can
    // be added to the top bar height.
    val statusBarHeight = with(density) {
        WindowInsets.statusBars.only(WindowInsetsSides.Vertical + WindowInsetsSides.Top).getTop(density).toDp()
    }
    // The sheet leaves room for the top bar and the status bar.
    Box(
        modifier = Modifier
            .fillMaxHeight(
                1f - (VerseDimens.topBarHeight + statusBarHeight) / LocalConfiguration.current.screenHeightDp.dp
            )
            .background(Color.White)
    ) {
        // Shown only once the sheet has opened and data is not loading. Its visibility test is the
        // exact negation of the placeholder's at the other AnimatedVisibility, so one of the two
        // is always targeted. The 90ms enter delay here overlaps the placeholder's delayed 300ms
        // fade-out, giving a cross-fade.
        AnimatedVisibility(
            visible = isSheetOpened && uiState !is SpacesState.SpacesLoading,
            enter = fadeIn(animationSpec = tween(delayMillis = 90)) +
                scaleIn(animationSpec = tween(delayMillis = 90), initialScale = 0.95f),
            exit = fadeOut(animationSpec = tween()),
        ) {
            // The SpacesLoading and else branches draw nothing. Loading can't reach here while
            // visible, and any other state shows an empty area under the toolbar.
            when (uiState) {
                SpacesState.SpacesEmpty -> {
                    // Bottom padding of the navigation bar height keeps the retry button clear of
                    // the system bar.
                    VerseCommonContentFailedWithRetry(
                        Modifier.padding(bottom = navigationBarHeight),
                        painterResource(id = com.obnevio.verse.R.drawable.icon_default_failed_to_access),
                        true,
                        stringResource(id = com.obnevio.verse.R.string.space_list_content_failed_loaded),
                        stringResource(id = com.obnevio.verse.R.string.failed_loaded_retry_button_content),
                        onRetryClicked = onRetryClicked,
                    )
                }

                is SpacesState.SpacesLoaded -> {
                    // The list state is created inside the loaded branch so the LazyColumn and the
                    // scrollbar share one scroll position. That position is dropped when the
                    // branch leaves composition.
                    val state = rememberLazyListState()
                    Column(
                        modifier = Modifier.padding(
                            top = collapsedHeight,
                            bottom = expandedHeight + navigationBarHeight
                        )
                    ) {
                        // The account row appears only when a callback is supplied, and both its
                        // row tap and its settings icon tap call that same callback.
                        if (onManagerAccountClicked != null) {
                            VerseSpaceAccountItem(
                                avatarUrl = uiState.avatarUrl,
                                userName = uiState.accountName,
                                onItemClicked = onManagerAccountClicked,
                                onManagerSpaceClicked = onManagerAccountClicked
                            )
                        }
                        VerseSpaceListDescItem()
                        // The Box overlays the scrollbar on the list's end edge instead of giving
                        // it its own width.
                        Box {
                            LazyColumn(
                                state = state,
                                content = LazyColumnContent(uiState, onItemClicked, onManagerSpaceClicked)
                            )
                            VerticalScrollbar(
                                rememberScrollbarAdapter(state),
                                Modifier.align(Alignment.CenterEnd)
                            )
                        }
                    }
                }

                SpacesState.SpacesLoading -> {}
                else -> {}
            }
        }
        // The placeholder covers both the time before the first open and any later reload.
        AnimatedVisibility(
            visible = !isSheetOpened || uiState is SpacesState.SpacesLoading,
            enter = fadeIn(animationSpec = tween()),
            exit = fadeOut(animationSpec = tween(durationMillis = 300, delayMillis = 90)),
            content = ComposableSingletonsSpaceListScreenKt.loadingPlaceholder
        )
        // Placed last in the Box so it is drawn above the list, which is why the list is padded
        // down by collapsedHeight.
        TopToolBarInVerseSpaceListBottomSheet(
            onCloseClicked = onCloseClicked,
            modalBottomSheetState = modalBottomSheetState,
        )
    }
}

/**
 * Entry point that owns the sheet state, a coroutine scope and the isSheetOpened flag. It connects
 * the list body and the pinned create-space row to CustomModalBottomSheetLayout, and turns sheet
 * visibility changes into calls to the four suspend lifecycle callbacks.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun HomeBottomSheetVerseSpaceListContent(
    uiState: VerseMainState.VerseSpaceList,
    modalBottomSheetState: CustomModalBottomSheetState = rememberCustomModalBottomSheetState(
        initialValue = ModalBottomSheetValue.Hidden
    ),
    coroutineScope: CoroutineScope = rememberCoroutineScope(),
    onRequestLoadSelectCreateSpaceTypeScreen: (() -> Unit)? = null,
    onRequestSwitchSpace: ((VerseSpace) -> Unit)? = null,
    onManagerSpaceRequest: ((VerseSpace) -> Unit)? = null,
    onManagerAccountClicked: (() -> Unit)? = null,
    onRetryClicked: () -> Unit,
    onBottomSheetBeforeOpened: suspend () -> Unit,
    onBottomSheetOpened: suspend () -> Unit,
    onBottomSheetBeforeClosed: suspend () -> Unit,
    onBottomSheetClosed: suspend () -> Unit,
) {
    // Remains false until the sheet first becomes visible. The Hidden handler uses it to tell a
    // close (Hidden after being open) from the initial Hidden state.
    val isSheetOpened = remember {
        mutableStateOf(false)
    }

    val density = LocalDensity.current
    // Navigation bar bottom inset in dp. It pads the list, the retry view and the pinned row, and
    // is added to expandedHeight for that row's height.
    val navigationBarHeight = with(density) {
        WindowInsets.navigationBars.only(WindowInsetsSides.Vertical + WindowInsetsSides.Bottom).getBottom(density)
            .toDp()
    }

    // The trailing content lambda is empty, so nothing is drawn behind the sheet by this
    // composable.
    CustomModalBottomSheetLayout(
        sheetContent = {
            HomeBottomSheetSpaceListScreen(
                uiState = uiState.status,
                isSheetOpened = isSheetOpened.value,
                modalBottomSheetState = modalBottomSheetState,
                navigationBarHeight = navigationBarHeight,
                onCloseClicked = BottomSheetHideAction(
                    coroutineScope,
                    onBottomSheetBeforeClosed,
                    modalBottomSheetState
                ),
                onItemClicked = SpaceClickHandler(
                    coroutineScope,
                    onBottomSheetBeforeClosed,
                    modalBottomSheetState,
                    onRequestSwitchSpace
                ),
                onRetryClicked = onRetryClicked,
                onManagerSpaceClicked = remember(onManagerSpaceRequest) {
                    // Keyed on the callback, so the handler object is rebuilt only when the caller
                    // passes a different lambda, not on every recomposition.
                    ManagerSpaceRequestHandler(onManagerSpaceRequest)
                },
                onManagerAccountClicked = remember(onManagerAccountClicked) {
                    // Same keyed remember as for the manage-space handler; the resulting lambda is
                    // non-null, so the account row is always shown from this entry point.
                    ManagerAccountClickAction(onManagerAccountClicked)
                }
            )
        },
        sheetContentOnBottomContent = {
            VerseSpaceListBottomSheetOnBottomFloatContent(
                navigationBarHeight = navigationBarHeight,
                onBottomSheetContentClicked = remember(onRequestLoadSelectCreateSpaceTypeScreen) {
                    // Keyed on the caller's lambda so the click action is rebuilt only when that
                    // lambda changes.
                    SelectCreateSpaceTypeAction(onRequestLoadSelectCreateSpaceTypeScreen)
                }
            )
        },
        sheetContentOnBottomContentModifier = Modifier
            .height(expandedHeight + navigationBarHeight)
            .background(VerseColorPalette.sheetBackground),
        sheetState = modalBottomSheetState,
        sheetShape = RoundedCornerShape(topStart = 10.dp, topEnd = 10.dp),
        sheetBackgroundColor = Color.Transparent,
        sheetContentHalfHeightSize = 2.9f,
        bottomSheetBeforeClosedFromScrim = onBottomSheetBeforeClosed,
    ) {}

    // Enabled for as long as this composable is in composition. Each back press is consumed and
    // launched as a coroutine built from onBottomSheetBeforeClosed and the sheet state.
    BackHandler {
        coroutineScope.launch(
            block = HideSheetAfterBeforeClosedCallback(onBottomSheetBeforeClosed, modalBottomSheetState)
        )
    }

    // Reruns whenever isVisible flips, but acts only when it becomes true.
    LaunchedEffect(modalBottomSheetState.isVisible) {
        if (modalBottomSheetState.isVisible) {
            // The flag is set before the suspend callback runs, so the body swaps the placeholder
            // for content even while onBottomSheetOpened is still suspended.
            isSheetOpened.value = true
            onBottomSheetOpened.invoke()
        }
    }

    // Reruns whenever the settled sheet value changes and acts only on Hidden. Trace with the
    // default initialValue Hidden: the first composition sees Hidden with the flag false and
    // launches the opened coroutine. A later open sets the flag, and the next Hidden launches the
    // closed coroutine instead.
    LaunchedEffect(modalBottomSheetState.currentValue) {
        if (modalBottomSheetState.currentValue == ModalBottomSheetValue.Hidden) {
            if (isSheetOpened.value) {
                // Launched in the remembered scope instead of the effect's own scope, so the work
                // is not cancelled when currentValue changes again and restarts this effect.
                coroutineScope.launch(block = SheetClosedCoroutine(onBottomSheetClosed, isSheetOpened))
            } else {
                coroutineScope.launch(
                    block = SheetOpenedCoroutine(onBottomSheetBeforeOpened, modalBottomSheetState)
                )
            }
        }
    }
}

/**
 * Drag handle plus close button and title. Vertical drags on the whole bar are passed to the
 * sheet's performDrag, and on release the sheet is settled using the fling velocity.
 */
@Composable
internal fun TopToolBarInVerseSpaceListBottomSheet(
    onCloseClicked: () -> Unit,
    modalBottomSheetState: CustomModalBottomSheetState,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(VerseColorPalette.sheetBackground)
            .draggable(
                state = rememberDraggableState { delta ->
                    modalBottomSheetState.performDrag(delta)
                },
                orientation = Orientation.Vertical,
                startDragImmediately = modalBottomSheetState.isAnimationRunning,
                onDragStopped = { velocity ->
                    launch(block = SettleSheetCoroutine(modalBottomSheetState, velocity))
                }
            ),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Drag handle bar, 50 by 5 dp, shaped with the theme's small shape.
        Box(
            modifier = Modifier
                .padding(top = 6.dp)
                .size(width = 50.dp, height = 5.dp)
                .background(
                    color = VerseColorPalette.dragHandle,
                    shape = MaterialTheme.shapes.small
                )
        )
        ConstraintLayout(
            modifier = Modifier
                .padding(start = 14.dp, top = 3.dp, end = 20.dp)
                .fillMaxWidth()
                .height(44.dp)
        ) {
            val (icClose, tvTitle) = createRefs()

            // Tapping shows no ripple. The click action is remembered per onCloseClicked so it is
            // not recreated on each recomposition.
            Icon(
                painter = painterResource(id = com.obnevio.verse.R.drawable.ic_shape_common_close),
                contentDescription = stringResource(id = com.obnevio.verse.R.string.common_close),
                modifier = Modifier
                    .constrainAs(icClose, FillParentConstraints)
                    .size(28.dp)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = remember(onCloseClicked) { CloseClickAction(onCloseClicked) }
                    )
            )

            Text(
                text = stringResource(id = com.obnevio.verse.R.string.space_list_bottom_my_title),
                modifier = Modifier
                    .constrainAs(tvTitle, FullParentConstraints),
                fontWeight = FontWeight.W500,
                fontSize = 18.sp,
            )
        }
    }
}

/**
 * Account row: circular avatar, single-line user name and a settings icon. A tap anywhere on the
 * row calls onItemClicked, while the icon has its own clickable that calls onManagerSpaceClicked.
 */
@Composable
fun VerseSpaceAccountItem(
    modifier: Modifier = Modifier,
    avatarUrl: String,
    userName: String,
    onItemClicked: () -> Unit,
    onManagerSpaceClicked: () -> Unit,
) {
    ConstraintLayout(
        modifier = modifier
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = {
                    onItemClicked.invoke()
                }
            )
            .fillMaxWidth()
    ) {
        val (icAvatar, tvUserName, icSettings, divider) = createRefs()

        // A packed chain holding only the name reference, used with the name's own constraints for
        // vertical placement.
        createVerticalChain(tvUserName, chainStyle = ChainStyle.Packed)

        // The raw avatarUrl string is passed as the model, so the image is cached under that full
        // string, unlike the space items.
        AsyncImage(
            model = avatarUrl,
            contentDescription = null,
            modifier = Modifier
                .constrainAs(icAvatar, StartAnchorConstraints)
                .size(46.dp)
                .clip(shape = CircleShape),
            contentScale = ContentScale.Crop
        )
        Text(
            text = userName,
            modifier = Modifier
                .constrainAs(tvUserName, remember(icAvatar, icSettings) {
                    OptionChainConstraints(icAvatar, icSettings)
                })
                .padding(bottom = 2.dp),
            fontWeight = MaterialTheme.typography.body2.fontWeight,
            overflow = TextOverflow.Ellipsis,
            color = MaterialTheme.colors.primary,
            fontSize = 16.sp,
            maxLines = 1
        )
        Icon(
            painter = painterResource(id = com.obnevio.verse.R.drawable.icon_space_setup_24),
            contentDescription = null,
            modifier = Modifier
                .constrainAs(icSettings, EndAnchorConstraints)
                .size(24.dp)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = remember(onManagerSpaceClicked) { ManagerSpaceClickHandler(onManagerSpaceClicked) }
                )
        )
        // Constrained against the avatar so the divider lines up under it.
        Divider(
            modifier = Modifier.constrainAs(divider, remember(icAvatar) { TextBelowAvatarConstraints(icAvatar) }),
            color = VerseColorPalette.divider,
            thickness = 0.5f.dp,
        )
    }
}

/**
 * One row in the space list. It shows the space avatar, a check mark when this space is the
 * current one, the name, a label for the space type and a settings icon. A row tap selects the
 * space and an icon tap opens its management.
 */
@Composable
fun VerseSpaceItem(
    space: VerseSpace,
    currentSelectedSpaceGuid: String,
    onItemClicked: (VerseSpace) -> Unit,
    onManagerSpaceClicked: (VerseSpace) -> Unit
) {
    ConstraintLayout(
        modifier = Modifier
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null
            ) {
                onItemClicked.invoke(space)
            }
            .padding(bottom = 10.5f.dp)
            .fillMaxWidth()
    ) {
        val (icAvatar, icSelected, tvName, tvDesc, icSettings, divider) = createRefs()

        // Packs name and type label into one vertical chain so the two lines sit together as a
        // block.
        createVerticalChain(tvName, tvDesc, chainStyle = ChainStyle.Packed)
        // The removeParms form of the avatar address is used as both cache keys while the full
        // address is still what gets fetched. Avatars whose addresses give the same removeParms
        // result therefore share one cached image.
        val avatarUrl = removeParms(space.avatar)
        val avatarRequest = ImageRequest.Builder(LocalContext.current)
            .data(space.avatar)
            .memoryCacheKey(avatarUrl)
            .diskCacheKey(avatarUrl)
            .build()
        AsyncImage(
            model = avatarRequest,
            contentDescription = null,
            modifier = Modifier
                .constrainAs(icAvatar, StartTopBottomConstraints)
                .size(46.dp)
                .clip(shape = RoundedCornerShape(3.dp)),
            contentScale = ContentScale.Crop
        )

        // The check mark is composed only on an exact guid match; an empty current guid matches
        // only a space whose guid is also empty.
        if (space.guid == currentSelectedSpaceGuid) {
            Image(
                painter = painterResource(id = com.obnevio.verse.R.drawable.icon_space_select_24),
                contentDescription = null,
                modifier = Modifier
                    .constrainAs(icSelected, remember(icAvatar) { AlignToLeftAvatarConstraints(icAvatar) })
                    .size(24.dp),
            )
        }

        Text(
            text = space.name,
            modifier = Modifier
                .constrainAs(tvName, remember(tvDesc, icAvatar, icSettings) {
                    SpaceTypeDescConstraints(tvDesc, icAvatar, icSettings)
                })
                .padding(bottom = 2.dp),
            fontWeight = MaterialTheme.typography.body2.fontWeight,
            overflow = TextOverflow.Ellipsis,
            color = MaterialTheme.colors.primary,
            fontSize = 16.sp,
            maxLines = 1
        )

        // Checked in order, so the first match wins: a default space shows the default label even
        // if it is also shared. Private and the fallback use the same string, so a space matching
        // none of the checks is labelled private.
        Text(
            text = stringResource(
                id = when {
                    space.isDefault -> com.obnevio.verse.R.string.space_default
                    space.isSharedOwner -> com.obnevio.verse.R.string.space_shared_owner
                    space.isSharedNotOwner -> com.obnevio.verse.R.string.space_shared_not_owner
                    space.isPrivate -> com.obnevio.verse.R.string.space_private
                    else -> com.obnevio.verse.R.string.space_private
                }
            ),
            modifier = Modifier
                .constrainAs(tvDesc, remember(tvName, icSettings) { RightOptionConstraints(tvName, icSettings) })
                .padding(top = 2.dp),
            color = VerseColorPalette.secondaryText,
            fontWeight = MaterialTheme.typography.body1.fontWeight,
            overflow = TextOverflow.Ellipsis,
            fontSize = 12.sp,
            maxLines = 1
        )

        // The settings icon has its own clickable, so a tap on it goes to onManagerSpaceClicked
        // and not to the row's selection handler.
        Icon(
            painter = painterResource(id = com.obnevio.verse.R.drawable.icon_space_setup_24),
            contentDescription = null,
            modifier = Modifier
                .constrainAs(icSettings, EndAlignedConstraints)
                .size(24.dp)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = SpaceClickAction(onManagerSpaceClicked, space)
                )
        )
        // Constrained from the name and avatar so it starts under the text column.
        Divider(
            modifier = Modifier.constrainAs(divider, remember(tvName, icAvatar) {
                SpaceNameConstraints(tvName, icAvatar)
            }),
            color = VerseColorPalette.divider,
            thickness = 0.5f.dp,
        )
    }
}

/**
 * Pinned create-space row below the list. Its visible height comes from the caller's modifier
 * (expandedHeight plus the navigation bar), and the bottom padding keeps the icon and text above
 * the navigation bar.
 */
@Composable
fun VerseSpaceListBottomSheetOnBottomFloatContent(
    modifier: Modifier = Modifier,
    navigationBarHeight: Dp,
    onBottomSheetContentClicked: () -> Unit
) {
    // The modifier parameter is applied to the inner Row, not to this Column.
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top
    ) {
        Divider(
            color = VerseColorPalette.divider,
            thickness = 0.5f.dp,
        )
        // The whole row is clickable, and unlike the other clickables here it keeps the default
        // touch indication.
        Row(
            modifier = modifier
                .fillMaxSize()
                .clickable(
                    onClick = {
                        onBottomSheetContentClicked.invoke()
                    }
                )
                .padding(bottom = navigationBarHeight),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            Image(
                painter = painterResource(id = com.obnevio.verse.R.drawable.icon_space_add_14),
                contentDescription = null,
                modifier = Modifier
                    .padding(start = 20.dp)
                    .size(12.dp)
            )
            Text(
                text = stringResource(id = com.obnevio.verse.R.string.space_create_bottom_create_space),
                modifier = Modifier
                    .padding(start = 8.dp),
                color = VerseColorPalette.primaryText,
                overflow = TextOverflow.Ellipsis,
                fontWeight = FontWeight.W400,
                fontSize = 16.sp,
                letterSpacing = 2.sp,
                maxLines = 1
            )
        }

    }
}

/**
 * Fixed 50dp header row placed above the space list, with its text faded to 40% alpha.
 */
@Composable
fun VerseSpaceListDescItem(
    modifier: Modifier = Modifier
) {
    Box(
        modifier = modifier
            .height(50.dp),
        contentAlignment = Alignment.CenterStart,
    ) {
        Text(
            text = stringResource(id = com.obnevio.verse.R.string.space_list_bottom_sheet_title),
            modifier = Modifier
                .padding(start = 20.dp)
                .alpha(0.4f),
            color = VerseColorPalette.primaryText,
            fontWeight = MaterialTheme.typography.body2.fontWeight,
            fontSize = 14.sp,
        )
    }
}
