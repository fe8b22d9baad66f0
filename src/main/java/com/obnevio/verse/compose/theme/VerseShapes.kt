/*
 * Sets Material corner radii: small components get 3 dp, medium 6 dp and large 22 dp rounded
 * corners.
 */
package com.obnevio.verse.compose.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Shapes
import androidx.compose.ui.unit.dp

object VerseShapes {
    val shapes = Shapes(
        small = RoundedCornerShape(3.dp),
        medium = RoundedCornerShape(6.dp),
        large = RoundedCornerShape(22.dp)
    )
}
