/*
 * Shows the screen for the space data upgrade and drives it from the view model's upgrade state.
 * VerseSpaceUpgradeEntry collects that state and, once it is non-null, passes it to
 * VerseSpaceUpgradeScreen together with the status bar height and two callbacks. The screen
 * cross-fades a heading chosen by the state and draws a fixed placeholder illustration. Below that
 * is a bottom button whose label, colour, spinner and clickability all follow the state. A single
 * Path is built lazily from PathFactory and shared through getUpgradePath.
 */
package com.obnevio.verse.main.compose

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.coerceAtLeast
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.obnevio.verse.R
import com.obnevio.verse.compose.common.customCollectIsPressedAsState
import com.obnevio.verse.compose.theme.VerseColorPalette
import com.obnevio.verse.main.model.UpgradeState
import com.obnevio.verse.space.viewmodels.SpaceViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Kotlin's lazy with only an initializer uses synchronized mode, so PathFactory runs once, on the
 * first read of value, and every later read returns the same Path.
 */
private val upgradePath = lazy(PathFactory)

/**
 * Only a null tips falls back to the title string; an empty, non-null tips is shown as an empty
 * text.
 */
@Composable
fun FailedToUpgradeVerseSpaceContent(tips: String?) {
    Text(
        text = tips ?: stringResource(R.string.verse_space_data_upgrade_title),
        modifier = Modifier.padding(start = 50.dp, top = 50.dp, end = 50.dp),
        color = MaterialTheme.colors.primary,
        fontSize = 18.sp,
        textAlign = TextAlign.Center
    )
}

@Composable
fun UpgradeSucceededVerseSpaceContent() {
    Text(
        text = stringResource(R.string.verse_space_data_upgrade_content_completed),
        modifier = Modifier.padding(start = 50.dp, top = 50.dp, end = 50.dp),
        color = MaterialTheme.colors.primary,
        fontSize = 18.sp,
        textAlign = TextAlign.Center
    )
}

/**
 * A fixed drawing with no state of its own, made of three boxes in one row: a column of small grey
 * bars, a weighted card of skeleton lines with an arc border, and a rounded pill on the right.
 */
@Composable
fun UpgradingVerseSpaceContent(modifier: Modifier = Modifier) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(start = 20.dp, top = 10.dp, end = 20.dp, bottom = 12.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top
    ) {
        BoxWithConstraints {
            // Four bars, each 4.86dp tall, with three 3.29dp gaps make the column 4*4.86 + 3*3.29
            // = 29.31dp tall.
            Column(
                verticalArrangement = Arrangement.spacedBy(3.29f.dp)
            ) {
                Surface(
                    color = Color(0xffBFBFBF),
                    modifier = Modifier
                        .height(4.86f.dp)
                        .width(7.56f.dp)
                ) {
                }
                Surface(
                    color = Color(0xffBFBFBF),
                    modifier = Modifier
                        .height(4.86f.dp)
                        .width(7.56f.dp)
                ) {
                }
                Surface(
                    color = Color(0xffBFBFBF),
                    modifier = Modifier
                        .height(4.86f.dp)
                        .width(6.62f.dp)
                ) {
                }
                Surface(
                    color = Color(0xffBFBFBF),
                    modifier = Modifier
                        .height(4.86f.dp)
                        .width(6.62f.dp)
                ) {
                }
            }
        }
        // The weight lets the card take whatever width the two side boxes leave. The 65.8dp top
        // padding comes before the height, so ArcBorderDrawer draws inside the 38.06dp card area
        // only, not over the padding.
        BoxWithConstraints(
            modifier = Modifier
                .padding(top = 65.8f.dp)
                .weight(1f)
                .height(38.06f.dp)
                .drawWithContent(ArcBorderDrawer)
        ) {
            Surface(
                color = Color.White,
                shape = RoundedCornerShape(8.54f.dp)
            ) {
                Column(
                    verticalArrangement = Arrangement.Center,
                    modifier = Modifier
                        .padding(start = 9.91f.dp, end = 9.91f.dp)
                        .fillMaxWidth()
                ) {
                    // The six lines form two groups of full width, medium and square. The second
                    // group is inset by 2.73dp instead of 2.31dp. Padding comes before background,
                    // so the grey fill leaves out the inset. The lines and gaps add up to 6*2.94 +
                    // 14.98 = 32.62dp, which fits in the 38.06dp card.
                    val horizontalPaddingSize = 2.31f.dp
                    Spacer(
                        Modifier
                            .padding(start = horizontalPaddingSize, end = horizontalPaddingSize)
                            .height(2.94f.dp)
                            .fillMaxWidth()
                            .background(VerseColorPalette.theGrayOfA7)
                    )
                    Spacer(modifier = Modifier.height(3.08f.dp))
                    // The width is set after the padding, so the grey part is exactly 27.44dp and
                    // the whole slot takes 27.44 + 2*2.31 = 32.06dp.
                    Spacer(
                        Modifier
                            .padding(start = horizontalPaddingSize, end = horizontalPaddingSize)
                            .height(2.94f.dp)
                            .width(27.44f.dp)
                            .background(VerseColorPalette.theGrayOfA7)
                    )
                    Spacer(modifier = Modifier.height(2.94f.dp))
                    Spacer(
                        Modifier
                            .padding(start = horizontalPaddingSize, end = horizontalPaddingSize)
                            .height(2.94f.dp)
                            .width(2.94f.dp)
                            .background(VerseColorPalette.theGrayOfA7)
                    )
                    Spacer(modifier = Modifier.height(2.94f.dp))
                    val horizontalPaddingSize2 = 2.73f.dp
                    Spacer(
                        Modifier
                            .padding(start = horizontalPaddingSize2, end = horizontalPaddingSize2)
                            .height(2.94f.dp)
                            .fillMaxWidth()
                            .background(VerseColorPalette.theGrayOfA7)
                    )
                    Spacer(modifier = Modifier.height(3.08f.dp))
                    Spacer(
                        Modifier
                            .padding(start = horizontalPaddingSize2, end = horizontalPaddingSize2)
                            .height(2.94f.dp)
                            .width(22.99f.dp)
                            .background(VerseColorPalette.theGrayOfA7)
                    )
                    Spacer(modifier = Modifier.height(2.94f.dp))
                    Spacer(
                        Modifier
                            .padding(start = horizontalPaddingSize2, end = horizontalPaddingSize2)
                            .height(2.94f.dp)
                            .width(2.94f.dp)
                            .background(VerseColorPalette.theGrayOfA7)
                    )
                }
            }
        }
        // The top padding is 65.8 - 4.86 = 60.94dp, so the 4.86dp pill's bottom edge sits at
        // 65.8dp, level with the top of the card in the middle.
        BoxWithConstraints {
            Surface(
                color = Color(0xffBFBFBF),
                shape = RoundedCornerShape(percent = 50),
                modifier = Modifier
                    .padding(top = (65.8f - 4.86f).dp)
                    .height(4.86f.dp)
                    .width(7.56f.dp)
            ) {
            }
        }
    }
}

/**
 * A fixed-height row that mimics one directory tree entry: an arrow, an emoji tag, and then either
 * a label or a grey placeholder bar of the same width, so rows stay aligned whichever one they
 * show.
 */
@Composable
fun UpgradingVerseSpaceDirectoryTreeNodeItem(
    modifier: Modifier = Modifier,
    paddingStart: Dp = 0.dp,
    tagIconEmoji: String = "📄",
    placeHolderText: String? = null,
    isExpanded: Boolean = false,
    isSelected: Boolean = false
) {
    Row(
        modifier = modifier
            .height(18.7f.dp)
            .then(
                if (isSelected) {
                    // The alpha is applied first in the chain, so the fade covers the border and
                    // background added after it.
                    Modifier
                        .alpha(0.8f)
                        .border(0.9f.dp, VerseColorPalette.border, RoundedCornerShape(2.7f.dp))
                        .background(VerseColorPalette.background)
                } else {
                    Modifier
                }
            ),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Expanded rows get the down-pointing triangle and collapsed rows the right-pointing one.
        Image(
            painterResource(if (isExpanded) R.drawable.ic_triangle_gray_down else R.drawable.ic_triangle_gray_right),
            contentDescription = null,
            Modifier
                // indent is clamped to 0..32.65dp
                .padding(start = 11.9f.dp + paddingStart.coerceAtLeast(0.dp).coerceAtMost(32.65f.dp))
                .size(4.24f.dp, 4.4f.dp)
        )
        Text(
            text = tagIconEmoji,
            fontWeight = FontWeight.W400,
            fontSize = 8.sp,
            textAlign = TextAlign.Center,
            modifier = Modifier.padding(start = 4.24f.dp)
        )
        // A null or empty label gives a 52.03 by 6.6dp grey block matching the label's width and
        // font size.
        if (placeHolderText.isNullOrEmpty()) {
            Spacer(
                Modifier
                    .padding(start = 5.49f.dp)
                    .size(52.03f.dp, 6.6f.dp)
                    .background(VerseColorPalette.placeholder)
            )
        } else {
            Text(
                text = placeHolderText,
                color = VerseColorPalette.textSecondary,
                fontSize = 6.6.sp,
                fontWeight = FontWeight.W400,
                textAlign = TextAlign.Start,
                letterSpacing = 0.sp,
                lineHeight = 6.6.sp,
                modifier = Modifier
                    .padding(start = 5.49f.dp)
                    .width(52.03f.dp)
            )
        }
        // This uses the unclamped paddingStart, so inside the clamp range the indent and this gap
        // add up to 32.65dp and the row width stays constant. For example, 10dp of indent leaves
        // 22.65dp here. Below zero, the indent stays at 0 while this gap grows beyond 32.65dp.
        Spacer(modifier = Modifier.padding(end = (32.65f.dp - paddingStart).coerceAtLeast(0.dp)))
    }
}

/**
 * A 124 by 46dp pill with no ripple, so its colour is the only sign that it is pressed. While an
 * upgrade has started it is faded to 0.3 alpha, cannot be clicked, and shows a spinner in place of
 * its label.
 */
@Composable
fun VerseSpaceUpgradeBottomButton(
    modifier: Modifier = Modifier,
    buttonName: String = "",
    disabled: Boolean = false,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    onButtonClicked: (() -> Unit)? = null,
    verseSpaceUpgradeUiState: UpgradeState
) {
    // The value is read through a delegated State, so each press and release recomposes the
    // background colour.
    val isPressed by interactionSource.customCollectIsPressedAsState()
    val upgradeStarted = verseSpaceUpgradeUiState is UpgradeState.UpgradeStarted
    // clickable comes before alpha and background, so the whole 124 by 46dp area takes clicks
    // whatever the visual state.
    Box(
        modifier = modifier
            .size(124.dp, 46.dp)
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                enabled = !disabled && verseSpaceUpgradeUiState !is UpgradeState.UpgradeStarted,
                onClick = { onButtonClicked?.invoke() }
            )
            .alpha(if (upgradeStarted) 0.3f else 1f)
            .background(
                color =
                    when {
                        // The order of branches matters: a disabled or started button keeps the
                        // placeholder colour even while pressed.
                        upgradeStarted || disabled -> VerseColorPalette.placeholder
                        isPressed -> VerseColorPalette.primaryActive
                        else -> MaterialTheme.colors.primary
                    },
                shape = RoundedCornerShape(24.dp)
            ),
        contentAlignment = Alignment.Center
    ) {
        // The spinner and the label sit in the same centred Box, so during a state change one
        // fades out over the other.
        AnimatedVisibility(
            visible = upgradeStarted,
            enter = fadeIn(),
            exit = fadeOut()
        ) {
            CircularProgressIndicator(color = Color.White)
        }
        AnimatedVisibility(
            visible = !upgradeStarted,
            enter = fadeIn(),
            exit = fadeOut()
        ) {
            Text(
                text = buttonName,
                color = Color.White,
                fontSize = 15.sp,
                fontWeight = FontWeight.W500,
                letterSpacing = 1.sp
            )
        }
    }
}

@Composable
fun VerseSpaceUpgradeEntry(spaceViewModel: SpaceViewModel) {
    // Collection runs only while the lifecycle is at least STARTED, and values are gathered on the
    // main dispatcher.
    val uiState by spaceViewModel.upgradeStateFlow.collectAsStateWithLifecycle(
        minActiveState = Lifecycle.State.STARTED,
        context = Dispatchers.Main
    )

    // Nothing is shown until the flow gives a non-null state. A delegated property cannot be
    // smart-cast, so the call below still unwraps uiState with !!.
    uiState?.let {
        // The top status bar inset is read in pixels and turned into dp with the current density,
        // then used as the screen's top padding.
        val statusBarHeight = with(LocalDensity.current) {
            WindowInsets.statusBars
                .only(WindowInsetsSides.Vertical + WindowInsetsSides.Top)
                .getTop(this)
                .toDp()
        }

        // Coroutines launched from this scope are cancelled when this composable leaves the
        // composition.
        val coroutineScope = rememberCoroutineScope()
        VerseSpaceUpgradeScreen(
            statusBarHeight = statusBarHeight,
            verseSpaceUpgradeUiState = uiState!!,
            onEnterSpaceClicked = { spaceViewModel.enterVerseSpaceAfterSpaceDataUpgraded() },
            onFailedToUpgradeVerseSpaceClicked = {
                coroutineScope.launch(Dispatchers.Main, block = SpaceUpgradeSuspendAction(spaceViewModel, it))
            }
        )
    }
}

/**
 * Stateless: everything it shows comes from verseSpaceUpgradeUiState, and user actions leave only
 * through the two callbacks. With the default status bar height of 0, content starts at the very
 * top.
 */
@OptIn(ExperimentalAnimationApi::class)
@Composable
fun VerseSpaceUpgradeScreen(
    verseSpaceUpgradeUiState: UpgradeState,
    onEnterSpaceClicked: () -> Unit,
    onFailedToUpgradeVerseSpaceClicked: (String) -> Unit,
    statusBarHeight: Dp = 0.dp,
) {
    Surface(
        modifier = Modifier.fillMaxSize(),
        color = Color.White
    ) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            modifier = Modifier.padding(top = statusBarHeight)
        ) {
            // Each state gets its own heading: the failure tips, the upgrading illustration, or
            // the completion text. FadeContentTransform decides how one heading changes into the
            // next.
            AnimatedContent(
                targetState = verseSpaceUpgradeUiState,
                transitionSpec = FadeContentTransform,
                content = {
                    when (it) {
                        is UpgradeState.UpgradeFailed -> {
                            FailedToUpgradeVerseSpaceContent(it.tips)
                        }

                        UpgradeState.UpgradeStarted -> {
                            UpgradingVerseSpaceContent()
                        }

                        UpgradeState.UpgradeDone -> {
                            UpgradeSucceededVerseSpaceContent()
                        }
                    }
                }
            )
            // This box always shows the explanatory text and the illustration, whatever the state.
            // In the started state the illustration therefore appears twice.
            Box(
                modifier = Modifier
                    .padding(start = 20.dp, top = 24.dp, end = 19.dp)
                    .background(MaterialTheme.colors.background, shape = RoundedCornerShape(6.dp))
            ) {
                Column(verticalArrangement = Arrangement.Top) {
                    Text(
                        text = stringResource(R.string.verse_space_data_upgrade_content),
                        color = VerseColorPalette.textSecondary,
                        letterSpacing = 0.sp,
                        lineHeight = 24.sp,
                        fontWeight = FontWeight.W400,
                        textAlign = TextAlign.Start,
                        fontSize = 14.sp,
                        modifier = Modifier.padding(start = 20.dp, end = 20.dp, top = 14.dp)
                    )
                    UpgradingVerseSpaceContent()
                }
            }
            // Only a failed state gets the retry label. Started and done both use the enter-space
            // label, though the spinner hides it while started.
            VerseSpaceUpgradeBottomButton(
                buttonName = when (verseSpaceUpgradeUiState) {
                    is UpgradeState.UpgradeFailed -> {
                        stringResource(R.string.common_retry)
                    }

                    else -> {
                        stringResource(R.string.verse_space_data_upgrade_enter_space)
                    }
                },
                verseSpaceUpgradeUiState = verseSpaceUpgradeUiState,
                onButtonClicked = UpgradeClickHandler(
                    verseSpaceUpgradeUiState,
                    onFailedToUpgradeVerseSpaceClicked,
                    onEnterSpaceClicked
                ),
                modifier = Modifier.padding(top = 40.dp)
            )
        }
    }
}

/**
 * The first call runs PathFactory, and later calls return that same Path instance.
 */
fun getUpgradePath(): Path = upgradePath.value
