/*
 * A Material checkbox with the app palette as default colours. It uses primary when checked,
 * shade6 when unchecked or disabled, and a white checkmark. verseCheckboxColors builds that set,
 * and each colour can be overridden.
 */
package com.obnevio.verse.compose.common

import androidx.compose.material.Checkbox
import androidx.compose.material.CheckboxColors
import androidx.compose.material.CheckboxDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.obnevio.verse.compose.theme.VerseColorPalette

@Composable
fun VerseCheckbox(
    checked: Boolean,
    onCheckedChange: ((Boolean) -> Unit)?,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    colors: CheckboxColors = verseCheckboxColors()
) {
    // As in Material, a null onCheckedChange leaves the checkbox showing its state without
    // handling taps itself.
    Checkbox(checked = checked, onCheckedChange = onCheckedChange, modifier = modifier, enabled = enabled, colors = colors)
}

@Composable
fun verseCheckboxColors(
    checkedColor: Color = VerseColorPalette.primary,
    uncheckedColor: Color = VerseColorPalette.shade6,
    checkmarkColor: Color = Color.White,
    disabledColor: Color = VerseColorPalette.shade6
): CheckboxColors = CheckboxDefaults.colors(
    checkedColor = checkedColor,
    uncheckedColor = uncheckedColor,
    checkmarkColor = checkmarkColor,
    disabledColor = disabledColor
)
