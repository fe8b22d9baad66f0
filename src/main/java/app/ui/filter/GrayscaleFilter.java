/*
 * Builds one shared colour filter whose zero-saturation matrix turns drawn colours into grey,
 * created once at class load.
 */
package app.ui.filter;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;

public final class GrayscaleFilter {
	public static final ColorMatrixColorFilter grayscaleFilter;
	
	static {
		ColorMatrix colorMatrix = new ColorMatrix();
		colorMatrix.setSaturation(0f);
		grayscaleFilter = new ColorMatrixColorFilter(colorMatrix);
	}
}
