/*
 * Holds, as fields of one object, the composable lambdas for the space data upgrade screen and its
 * directory tree views. The upgrade content lambda maps an UpgradeState to one string resource and
 * draws it as centered text, while a separate lambda shows the loading progress indicator. Other
 * fields wrap composables with fixed group keys through composableLambdaInstance, or place tree
 * node items or a tree placeholder in a top-aligned Column inside a full-size white Surface.
 * Fields that reuse another lambda read it during initialization, so their order of declaration
 * matters.
 */
package com.obnevio.verse.main.compose

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.obnevio.verse.R
import com.obnevio.verse.compose.common.VerseLoadingProgress
import com.obnevio.verse.main.model.UpgradeState

/**
 * Fields are initialized once, in declaration order, when the object is first accessed, so each
 * lambda is a single shared instance.
 */
internal object HomeVerseSpaceUpgradeComposables {

  /**
   * The when is used as a value and has no else branch, so a new UpgradeState subtype stops this
   * from compiling until it is given a string; UpgradeFailed shares the started title.
   */
  @OptIn(ExperimentalAnimationApi::class)
  val verseSpaceUpgradeContentLambda =
      @Composable { scope: AnimatedVisibilityScope, state: UpgradeState ->
        val txt =
            when (state) {
              is UpgradeState.UpgradeStarted,
              is UpgradeState.UpgradeFailed -> R.string.verse_space_data_upgrade_title

              is UpgradeState.UpgradeDone -> R.string.verse_space_data_upgrade_content_completed
            }
        // Padding is 50dp on start, top and end only, with none at the bottom; the color is read
        // from the current MaterialTheme primary, so it follows whichever theme wraps the caller.
        Text(
            text = stringResource(txt),
            modifier =
                androidx.compose.ui.Modifier.padding(
                    start = 50.dp,
                    top = 50.dp,
                    end = 50.dp,
                ),
            color = androidx.compose.material.MaterialTheme.colors.primary,
            fontSize = 18.sp,
            fontWeight = FontWeight.W500,
            letterSpacing = 0.sp,
            textAlign = TextAlign.Center,
            lineHeight = 26.sp)
      }

  /**
   * Ignores its scope argument and always shows the loading indicator, whatever the upgrade state.
   */
  @OptIn(ExperimentalAnimationApi::class)
  val animatedVisibilityLambda =
      @Composable { scope: AnimatedVisibilityScope -> VerseLoadingProgress() }

  // Composable lambdas declared as separate objects, wrapped with their group keys
  val spaceUpgradePlaceholderContentLambda: ComposableLambda =
      composableLambdaInstance(646213762, false, SpaceUpgradePlaceholderContent)
  val upgradeBeforeBadgeLambda: ComposableLambda =
      composableLambdaInstance(1319326414, false, UpgradeBeforeBadge)
  val emptyBoxContentLambda: ComposableLambda =
      composableLambdaInstance(-159898249, false, EmptyBoxContent)
  val upgradePlaceholderSpacedContentLambda: ComposableLambda =
      composableLambdaInstance(656600714, false, UpgradePlaceholderSpacedContent)
  val verseSpaceUpgradeBoxLambda: ComposableLambda =
      composableLambdaInstance(-1022202410, false, VerseSpaceUpgradeBoxLambda)
  val verseSpaceUpgradePreviewLambda: ComposableLambda =
      composableLambdaInstance(1455203611, false, VerseSpaceUpgradePreviewLambda)
  val surfacePreviewLambda: ComposableLambda =
      composableLambdaInstance(383668191, false, SurfacePreviewLambda)

  /**
   * Stacks four tree node items from top to bottom: default arguments, selected, unselected, and
   * unselected but expanded.
   */
  val columnContentLambda =
      @Composable
      { ->
        Column(Modifier, Arrangement.Top) {
          UpgradingVerseSpaceDirectoryTreeNodeItem()
          UpgradingVerseSpaceDirectoryTreeNodeItem(isSelected = true)
          UpgradingVerseSpaceDirectoryTreeNodeItem(isSelected = false)
          UpgradingVerseSpaceDirectoryTreeNodeItem(isSelected = false, isExpanded = true)
        }
      }

  /**
   * Must stay declared after columnContentLambda, because it reads that field while the object
   * initializes; the white Surface gives the column an opaque, full-size background.
   */
  val surfaceWithColumnLambda =
      @Composable { ->
        androidx.compose.material.Surface(
            modifier = Modifier.fillMaxSize(), color = Color.White, content = columnContentLambda)
      }

  val columnPlaceholderLambda =
      @Composable { ->
        Column(Modifier, Arrangement.Top) { UpgradingVerseSpaceDirectoryTreePlaceholder() }
      }

  /**
   * Wraps the placeholder column in the same Surface as above, so columnPlaceholderLambda must
   * likewise be declared first.
   */
  val surfaceWithPlaceholderLambda =
      @Composable { ->
        androidx.compose.material.Surface(
            modifier = Modifier.fillMaxSize(), color = Color.White, content = columnPlaceholderLambda)
      }
}
