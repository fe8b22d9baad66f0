/*
 * Renders the space-upgrade card: a bordered, rounded, shadowed box whose inner content comes from
 * HomeVerseSpaceUpgradeComposables.upgradeBoxContent, with a small caption centered below it. The
 * object is a composable that takes a BoxWithConstraintsScope, so it can be passed wherever such a
 * content lambda is expected.
 */
package com.obnevio.verse.main.compose

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposableTarget
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.obnevio.verse.R
import com.obnevio.verse.compose.common.thumbShadowModifier
import com.obnevio.verse.compose.theme.VerseColorPalette
import com.obnevio.verse.extentions.drawColoredShadow

internal object VerseSpaceUpgradeBoxLambda :
    @Composable (BoxWithConstraintsScope) -> Unit {
    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    override fun invoke(boxScope: BoxWithConstraintsScope) {
        // Modifier order matters here. The border and colored shadow go on the outside. Padding
        // equal to the 0.58dp border width keeps the content inside the stroke. Clipping with the
        // same 3.32dp corner radius before drawBehind confines the white background to the rounded
        // shape.
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            // Bordered, shadowed card with a white background behind the upgrade content
            BoxWithConstraints(
                modifier = Modifier
                    .border(0.58.dp, VerseColorPalette.borderColor, RoundedCornerShape(3.32.dp))
                    .drawColoredShadow(
                        VerseColorPalette.primary,
                        0.1f,
                        3.32.dp,
                        0.dp,
                        2.dp,
                        6.dp,
                        0.dp
                    )
                    .then(thumbShadowModifier())
                    .padding(0.58.dp)
                    .clip(RoundedCornerShape(3.32.dp))
                    .drawBehind(WhiteBackgroundDrawer),
                content = HomeVerseSpaceUpgradeComposables.upgradeBoxContent
            )
            // The caption sits 12dp below the card, and lineHeight equals fontSize at 12sp, so its
            // lines are set tightly.
            Text(
                text = stringResource(R.string.verse_space_data_upgrade_after),
                modifier = Modifier.padding(top = 12.dp),
                color = VerseColorPalette.onBackground,
                fontSize = 12.sp,
                fontWeight = FontWeight.W400,
                letterSpacing = 0.sp,
                lineHeight = 12.sp
            )
        }
    }
}
