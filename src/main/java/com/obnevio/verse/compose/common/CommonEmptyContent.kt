/*
 * Shows a placeholder for empty screens: an image above a centered line of text, with a gap
 * between them. It fills all the space it is given and is placed by the chosen alignment. The
 * image, text, sizes and alignment can each be replaced, and the defaults come from app resources.
 */
package com.obnevio.verse.compose.common

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.obnevio.verse.R
import com.obnevio.verse.compose.theme.VerseColorPalette

@Composable
fun CommonEmptyContent(
    modifier: Modifier = Modifier,
    imgModifier: Modifier = Modifier.size(84.dp),
    spaceModifier: Modifier = Modifier.height(50.dp),
    contentPainter: Painter = painterResource(id = R.drawable.icon_default_no_content),
    contentText: String = stringResource(id = R.string.verse_common_empty_content_text),
    contentAlignment: Alignment = Alignment.Center
) {
    // fillMaxSize is appended to the caller's modifier, so the box always takes all available
    // space, and contentAlignment decides where the column sits in it.
    Box(modifier = modifier.fillMaxSize(), contentAlignment = contentAlignment) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            // A null content description marks the image as decorative for accessibility services.
            Image(painter = contentPainter, contentDescription = null, modifier = imgModifier)
            Spacer(modifier = spaceModifier)
            // The text size, weight and color are fixed here; only the string can be changed.
            Text(
                text = contentText,
                color = VerseColorPalette.onBackground,
                fontSize = 14.sp,
                fontWeight = FontWeight.W400,
                textAlign = TextAlign.Center
            )
        }
    }
}
