/*
 * Shows a modal bottom sheet in which the user types a space name and asks for the space to be
 * created, then reacts to the result of that request. HomeBottomSheetCreateSpaceScreen owns the
 * sheet state and the focus requester and passes them to HomeBottomSheetSpaceCreateScreen, which
 * draws the toolbar, text field, create button and cancel link. The create button hands a
 * CreateSpaceParameter to onRequestCreateSpaceScreen. The outcome comes back through
 * loadingReqUiState: a CreateSpace success launches a coroutine with onSpaceCreated and the sheet
 * state, and a CreateSpace error shows a toast or the paywall. An effect on the sheet's current
 * value uses isSheetOpened to choose between the opened and closed coroutines when the sheet is
 * Hidden.
 */
package com.obnevio.verse.main.compose

import android.os.Build
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imeNestedScroll
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import com.obnevio.verse.compose.common.CustomModalBottomSheetLayout
import com.obnevio.verse.compose.common.CustomModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Text
import com.obnevio.verse.compose.common.rememberCustomModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.NestedScrollDispatcher
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.evernote.client.tracker.EvernoteTracker
import com.evernote.util.ToastUtils
import com.obnevio.membership.paywall.VersePaywallManager
import com.obnevio.verse.R
import com.obnevio.verse.compose.common.CommonStringInput
import com.obnevio.verse.compose.common.VerseCommonButton
import com.obnevio.verse.compose.theme.VerseDimens
import com.obnevio.verse.main.model.LoadState
import com.obnevio.verse.main.model.LoadingType
import com.obnevio.verse.main.model.SpaceState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import verse.model.CreateSpaceParameter

/**
 * By default coroutineScope is remembered for this composition, and every sheet coroutine below is
 * launched in it. That means they are cancelled when this composable leaves the composition,
 * unless the caller passes a different scope.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun HomeBottomSheetCreateSpaceScreen(
    uiState: SpaceState,
    coroutineScope: CoroutineScope = rememberCoroutineScope(),
    loadingReqUiState: LoadState?,
    onBottomSheetClosed: suspend () -> Unit,
    onRequestCreateSpaceScreen: (CreateSpaceParameter) -> Unit,
    onSpaceCreated: suspend () -> Unit,
    onBottomSheetOpened: () -> Unit,
) {

    // Starts false and is passed to both BottomSheetOpenedCoroutine and
    // BottomSheetClosedCoroutine. The Hidden branch below reads it to choose which of the two to
    // launch.
    val isSheetOpened = remember { mutableStateOf(false) }

    // Shared with the name field in the sheet, so requesting focus here moves the cursor into that
    // field. The effects below request it only while the sheet is visible.
    val focusRequester = remember { FocusRequester() }

    // Starts Hidden with skipHalfExpanded set, and SheetHiddenGuard is passed as the
    // confirmStateChange check for the sheet's state changes.
    val modalBottomSheetState = rememberCustomModalBottomSheetState(
        initialValue = ModalBottomSheetValue.Hidden,
        confirmStateChange = SheetHiddenGuard,
        skipHalfExpanded = true,
    )

    val context = LocalContext.current

    // Reruns whenever a new load state arrives. Only Success or Error states whose loadingType is
    // CreateSpace are handled; a null state, other variants or other loading types do nothing.
    LaunchedEffect(loadingReqUiState) {
        if (loadingReqUiState is LoadState.Success && loadingReqUiState.loadingType == LoadingType.CreateSpace) {
            // Launched in coroutineScope rather than in this effect's own coroutine, so it keeps
            // running even if loadingReqUiState changes again and the effect restarts.
            coroutineScope.launch(block = SpaceCreatedHideSheetCoroutine(onSpaceCreated, modalBottomSheetState))
        } else if (loadingReqUiState is LoadState.Error && loadingReqUiState.loadingType == LoadingType.CreateSpace) {
            // Any code other than the two listed falls through to the generic create-failed toast.
            when (loadingReqUiState.errorCode) {
                // the space name was rejected
                11008 -> ToastUtils.show(R.string.space_manage_change_forbidden_space_name_failed, 1)
                // space count limit reached: show the upsell
                11012 -> {
                    // The upsell view is logged before the paywall is opened with the current
                    // context.
                    EvernoteTracker.trackEventWithParams(
                        "verse_paywall", "saw_upsell", "space_number",
                        mapOf("event_type" to "show")
                    )
                    VersePaywallManager.showPaywall(context, 1)
                }
                else -> ToastUtils.show(R.string.space_manage_create_space_failed, 1)
            }
        }
    }
    // This effect exists only from API 30 on, the same level at which bottomSheetImeSwipeable
    // switches on nested-scroll dragging.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ){
        //Android 11及以上
        LaunchedEffect(keyboardState.collectAsStateWithLifecycle().value) {
            // Focus is requested only when the keyboard is reported shown with a positive height
            // and the sheet is visible. As a result, a keyboard change while the sheet is hidden
            // does not pull focus into the field.
            if (keyboardState.value is KeyboardState.Shown && keyboardHeight.value > 0 &&
                modalBottomSheetState.isVisible
            ) {
                focusRequester.requestFocus()
            }
        }
    }

    // The layout's main content is empty, so only the sheet draws anything. The sheet background
    // is transparent, and the white comes from the Column inside HomeBottomSheetSpaceCreateScreen.
    CustomModalBottomSheetLayout(
        sheetContent = {
            HomeBottomSheetSpaceCreateScreen(
                uiState, modalBottomSheetState, focusRequester,
                HideSheetLauncher(coroutineScope, modalBottomSheetState),
                CreateSpaceRequestHandler(coroutineScope, onRequestCreateSpaceScreen)
            )
        },
        sheetState = modalBottomSheetState,
        sheetShape = RoundedCornerShape(
            topStart = 10.dp, topEnd = 10.dp,
            bottomEnd = 0.dp, bottomStart = 0.dp
        ),
        sheetBackgroundColor = Color.Transparent,
    ) {  }

    // While this composable is in composition, each back press is consumed here and launches
    // HideSheetOnCloseCoroutine with the sheet state, instead of being passed on.
    BackHandler {
        coroutineScope.launch(block = HideSheetOnCloseCoroutine(modalBottomSheetState))
    }

    // Keyed on the sheet's settled value, so it runs on first composition and after each change.
    // On the first run the sheet is Hidden and isSheetOpened is false, so
    // BottomSheetOpenedCoroutine is launched. A later Hidden value with isSheetOpened true
    // launches the closed coroutine instead.
    LaunchedEffect(modalBottomSheetState.currentValue) {
        when (modalBottomSheetState.currentValue) {
            ModalBottomSheetValue.Hidden -> {
                if (isSheetOpened.value) {
                    coroutineScope.launch(block = BottomSheetClosedCoroutine(onBottomSheetClosed, isSheetOpened))
                } else {
                    coroutineScope.launch(
                        block = BottomSheetOpenedCoroutine(modalBottomSheetState, onBottomSheetOpened, isSheetOpened)
                    )
                }
            }
            else -> {
                // For any non-Hidden value, focus moves into the name field only if the sheet is
                // visible.
                if(modalBottomSheetState.isVisible){
                    focusRequester.requestFocus()
                }
            }
        }
    }

}

/**
 * The sheet state is used only by bottomSheetImeSwipeable and the focus requester only by the text
 * field. onCloseClicked and onCreatedSpaceClicked are the only calls back to the caller.
 */
@OptIn(ExperimentalMaterialApi::class, ExperimentalLayoutApi::class)
@Composable
fun HomeBottomSheetSpaceCreateScreen(
    uiState: SpaceState,
    modalBottomSheetState: CustomModalBottomSheetState,
    focusRequester: FocusRequester,
    onCloseClicked: () -> Unit,
    onCreatedSpaceClicked: (CreateSpaceParameter) -> Unit
) {

    val currentDensity = LocalDensity.current

    // The top status-bar inset is read in pixels and converted to dp with the current density, so
    // it can be added to dp values below.
    val topInsetsHeight = with(currentDensity) {
        WindowInsets.statusBars.only(WindowInsetsSides.Vertical + WindowInsetsSides.Top)
            .getTop(currentDensity)
            .toDp()
    }

    val currentConfiguration = LocalConfiguration.current

    val screenHeight = currentConfiguration.screenHeightDp.dp

    // The height fraction leaves room for the status bar plus VerseDimens.smallSize. For example,
    // a 24dp inset, a smallSize of 16dp and an 800dp screen give 1 - 40/800 = 0.95 of the
    // available height.
    Column(modifier = Modifier
        .fillMaxHeight(1F - (topInsetsHeight + VerseDimens.smallSize) / screenHeight)
        .background(color = Color.White)
        .imeNestedScroll(),
        horizontalAlignment = Alignment.CenterHorizontally){

        // The text is kept as typed, so spaces between words can be entered. The trim() calls
        // below strip leading and trailing spaces from the value that gets checked and sent.
        var innerUserInputString by remember { mutableStateOf("") }
        // The drag modifier sits on this inner column, so from API 30 on, vertical drags anywhere
        // over the toolbar, field or buttons go through the sheet's drag handling.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .bottomSheetImeSwipeable(scrollState = modalBottomSheetState),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ){
            // Both close paths clear focus first and only then call onCloseClicked, so the field
            // is unfocused before the caller handles the close.
            val focusManager = LocalFocusManager.current
            TopToolBarInCreateVerseSpaceBottomSheetDialog(
                onCloseClicked = {
                    focusManager.clearFocus()
                    onCloseClicked() }
            )

            // Only SpaceLoaded draws the form, and its spaceType is what goes into the create
            // request.
            when(uiState){
                SpaceState.SpaceEmpty -> {
                    TODO()
                }
                is SpaceState.SpaceLoaded -> {
                    // onClearClicked stores whatever value the input passes back, so
                    // CommonStringInput decides what clearing leaves in the field.
                    CommonStringInput(
                        modifier = Modifier.padding(
                            start = 40.dp,
                            top = 24.dp,
                            end = 40.dp
                        ),
                        hintText = stringResource(id = R.string.space_create_bottom_hint),
                        textValue = innerUserInputString,
                        focusRequester = focusRequester,
                        onValueChange = {innerUserInputString = it},
                        onClearClicked = {innerUserInputString = it}
                    )

                    // The button is disabled for empty or whitespace-only text, for example "   "
                    // trims to "". The click handler checks the same condition again and sends the
                    // trimmed name, so "  Work " is sent as "Work".
                    VerseCommonButton(
                        modifier = Modifier.padding(
                            start = 40.dp,
                            top = 40.dp,
                            end = 40.dp
                        ),
                        disabled = innerUserInputString.trim().isEmpty(),
                        buttonName = stringResource(id = R.string.space_create_bottom_create_space),
                        onButtonClicked = {
                            if(innerUserInputString.trim().isNotEmpty()){
                                onCreatedSpaceClicked(
                                    CreateSpaceParameter(
                                        spaceName = innerUserInputString.trim(),
                                        type = uiState.spaceType
                                    )
                                )
                            }
                        }
                    )

                    // The cancel link behaves like the toolbar close icon: it clears focus, then
                    // calls onCloseClicked.
                    Text(
                        modifier = Modifier
                            .padding(top = 38.dp)
                            .clickable(
                                onClick = {
                                    focusManager.clearFocus()
                                    onCloseClicked() }
                            ),
                        text = stringResource(id = R.string.space_create_bottom_cancel),
                        color = MaterialTheme.colors.primary,
                        fontWeight = FontWeight.W400,
                        fontSize = 16.sp)
                }
                SpaceState.SpaceLoading -> {
                    TODO()
                }
            }
        }
    }
}

// From API 30 on, vertical drags are dispatched through nested scrolling so they reach the bottom sheet.
@OptIn(ExperimentalMaterialApi::class, ExperimentalComposeUiApi::class)
@Composable
fun Modifier.bottomSheetImeSwipeable(
    scrollState: CustomModalBottomSheetState
): Modifier = this.then(
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        // Remembered so the same dispatcher survives recomposition. Both nestedScroll and the two
        // drag handlers receive this one instance.
        val dispatcher = remember { NestedScrollDispatcher() }
        // rememberNestedScrollInteropConnection joins this nested-scroll chain to the enclosing
        // Android View hierarchy. startDragImmediately follows isAnimationRunning, so a drag that
        // starts while the sheet is animating is caught at once instead of waiting for touch slop.
        nestedScroll(connection = rememberNestedScrollInteropConnection(), dispatcher = dispatcher)
            .draggable(
                state = rememberDraggableState(
                    onDelta = NestedScrollDragHandler(scrollState, dispatcher)
                ),
                orientation = Orientation.Vertical,
                enabled = true,
                startDragImmediately = scrollState.isAnimationRunning,
                onDragStopped = NestedScrollFlingHandler(dispatcher)
            )
    } else {
        // Below API 30 the receiver is returned unchanged, so drags over the content are not
        // routed through the sheet.
        Modifier
    }
)

/**
 * Draws a bar 44dp high and 14dp below the top, holding the close icon and the title.
 */
@Composable
fun TopToolBarInCreateVerseSpaceBottomSheetDialog(onCloseClicked: () -> Unit){
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ){
        ConstraintLayout(modifier = Modifier
            .padding(top = 14.dp)
            .fillMaxWidth()
            .height(44.dp)) {
            // The icon is placed with StartTopBottomConstraint and the title with
            // FillParentConstraint.
            val (imageCloseButton, textTitle) = createRefs()
            // The click shows no ripple because indication is null. The handler is remembered per
            // onCloseClicked, so a new CloseClickHandler is built only when a different callback
            // is passed.
            Icon(
                painter = painterResource(id = R.drawable.ic_shape_common_close),
                contentDescription = null,
                modifier = Modifier
                    .constrainAs(imageCloseButton, StartTopBottomConstraint)
                    .padding(start = 14.dp)
                    .size(28.dp)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = remember(onCloseClicked) { CloseClickHandler(onCloseClicked) }
                    )
            )
            Text(modifier = Modifier.constrainAs(textTitle, FillParentConstraint),
                text = stringResource(id = R.string.space_create_bottom_input_space_name_title),
                fontSize = 18.sp,
                fontWeight = FontWeight.W400)
        }
    }
}
