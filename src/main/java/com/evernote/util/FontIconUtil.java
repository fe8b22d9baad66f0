package com.evernote.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.evernote.font.icon.FontFace;

import ui.theme.util.ThemeUtils;

/** Draws a glyph of an icon font (such as the puck's check mark) into a bitmap. */
public class FontIconUtil {

    private FontIconUtil() {
    }

    /** The glyphs of {@code text} in {@code fontFace}, {@code textSize} px high, in the colour of the theme attribute {@code colorAttr}. */
    public static Bitmap createIconBitmap(Context context, String text, FontFace fontFace, float textSize, int colorAttr) {
        return createTextBitmap(context, text, fontFace, textSize, ThemeUtils.resolveColor(context, colorAttr));
    }

    /** The glyphs of {@code text} in {@code fontFace}, {@code textSize} px high, in {@code color}. */
    public static Bitmap createTextBitmap(Context context, String text, FontFace fontFace, float textSize, int color) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTypeface(fontFace.getTypeface(context));
        paint.setTextSize(textSize);
        paint.setColor(color);
        paint.setTextAlign(Paint.Align.LEFT);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        int width = Math.max(1, (int) Math.ceil(paint.measureText(text)));
        int height = Math.max(1, (int) Math.ceil(metrics.descent - metrics.ascent));
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawText(text, 0, -metrics.ascent, paint);
        return bitmap;
    }
}
