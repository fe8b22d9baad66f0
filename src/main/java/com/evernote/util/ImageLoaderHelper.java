package com.evernote.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import androidx.core.content.res.ResourcesCompat;

import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;

/** Draws resources (drawables and raw SVG images) into bitmaps and pictures of a given size. */
public final class ImageLoaderHelper {
    private ImageLoaderHelper() {
    }

    /** Shows the image stored as a raw resource (an SVG, else a bitmap) in the view. */
    public static void loadRawImage(android.widget.ImageView view, int rawRes, android.content.Context context) {
        android.graphics.Picture picture = getPicture(rawRes, context);
        if (picture != null) {
            view.setLayerType(android.view.View.LAYER_TYPE_SOFTWARE, null);
            view.setImageDrawable(new android.graphics.drawable.PictureDrawable(picture));
            return;
        }
        try (java.io.InputStream in = context.getResources().openRawResource(rawRes)) {
            view.setImageBitmap(android.graphics.BitmapFactory.decodeStream(in));
        } catch (java.io.IOException | android.content.res.Resources.NotFoundException e) {
            android.util.Log.w("ImageLoaderHelper", "raw image " + rawRes, e);
        }
    }

    /** It keeps no bitmaps between calls: there is nothing to drop. */
    public static void clearCache() {
    }

    /** The marks an SVG decode leaves while it runs; one left over means it crashed the app. */
    private static android.content.SharedPreferences svgState(android.content.Context context) {
        return context.getSharedPreferences("BITMAP_UTIL_PREF", android.content.Context.MODE_PRIVATE);
    }

    public static boolean hasSvgCrash(android.content.Context context) {
        return !svgState(context).getAll().isEmpty();
    }

    public static void resetSvgCrashState(android.content.Context context) {
        svgState(context).edit().clear().apply();
    }

    /**
     * The drawable [resId] drawn at [width] x [height] (keeping its aspect ratio inside that box
     * when [keepRatio]); null when the resource is not a drawable.
     */
    public static Bitmap decodeScaledBitmap(Resources resources, int resId, int width, int height, boolean keepRatio) {
        Drawable drawable = ResourcesCompat.getDrawable(resources, resId, null);
        if (drawable == null || width <= 0 || height <= 0) {
            return null;
        }
        int w = width;
        int h = height;
        int iw = drawable.getIntrinsicWidth();
        int ih = drawable.getIntrinsicHeight();
        if (keepRatio && iw > 0 && ih > 0) {
            float scale = Math.min((float) width / iw, (float) height / ih);
            w = Math.max(1, Math.round(iw * scale));
            h = Math.max(1, Math.round(ih * scale));
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Sizes a view showing an SVG picture: the width asked for, and a height that follows the
     * picture's aspect ratio when adjustHeight (else the height asked for).
     */
    public static class SvgMeasurer {
        private int width;
        private int height;

        public void measure(int width, int height, boolean adjustHeight, android.graphics.Picture picture) {
            this.width = width;
            this.height = height;
            if (adjustHeight && picture != null && picture.getWidth() > 0 && picture.getHeight() > 0) {
                this.height = Math.round((float) width * picture.getHeight() / picture.getWidth());
            }
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }

    /**
     * Parses the raw SVG resource. While it runs a mark is left in the SVG state, so that a parse
     * that crashes the app is seen on the next start (hasSvgCrash).
     */
    private static SVG parseSvg(int rawRes, android.content.Context context) {
        String mark = String.valueOf(rawRes);
        svgState(context).edit().putBoolean(mark, true).commit();
        try {
            return SVG.getFromResource(context.getResources(), rawRes);
        } catch (SVGParseException | Resources.NotFoundException e) {
            android.util.Log.w("ImageLoaderHelper", "svg " + rawRes, e);
            return null;
        } finally {
            svgState(context).edit().remove(mark).commit();
        }
    }

    /** The raw SVG resource as a picture at its own size; null when it cannot be read. */
    public static android.graphics.Picture getPicture(int rawRes, android.content.Context context) {
        SVG svg = parseSvg(rawRes, context);
        return svg == null ? null : svg.renderToPicture();
    }

    /** The raw SVG resource drawn into a width x height bitmap; null when it cannot be read. */
    public static Bitmap loadRawBitmap(int rawRes, int width, int height, android.content.Context context) {
        SVG svg = parseSvg(rawRes, context);
        if (svg == null || width <= 0 || height <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        svg.renderToCanvas(new Canvas(bitmap), new android.graphics.RectF(0, 0, width, height));
        return bitmap;
    }

    /** Shows the raw SVG resource in the view, drawn at width x height. */
    public static void loadRawImage(android.widget.ImageView view, int rawRes, int width, int height,
                                    android.content.Context context) {
        loadSvg(view, rawRes, width, height, context, false, 0, false, false);
    }

    /**
     * Renders the raw SVG resource into a width x height bitmap and shows it in the view; with
     * adjustHeight the height follows the image's aspect ratio at that width. The top and/or
     * bottom corners are rounded by cornerRadius when asked.
     */
    public static void loadSvg(android.widget.ImageView view, int rawRes, int width, int height,
                               android.content.Context context, boolean adjustHeight, int cornerRadius,
                               boolean roundTop, boolean roundBottom) {
        SVG svg = parseSvg(rawRes, context);
        if (svg == null || width <= 0 || height <= 0) {
            return;
        }
        int h = height;
        float ratio = svg.getDocumentAspectRatio();
        if (adjustHeight && ratio > 0) {
            h = Math.max(1, Math.round(width / ratio));
        }
        Bitmap bitmap = Bitmap.createBitmap(width, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        if (cornerRadius > 0 && (roundTop || roundBottom)) {
            android.graphics.Path clip = new android.graphics.Path();
            float r = cornerRadius;
            float[] radii = {roundTop ? r : 0, roundTop ? r : 0, roundTop ? r : 0, roundTop ? r : 0,
                    roundBottom ? r : 0, roundBottom ? r : 0, roundBottom ? r : 0, roundBottom ? r : 0};
            clip.addRoundRect(new android.graphics.RectF(0, 0, width, h), radii, android.graphics.Path.Direction.CW);
            canvas.clipPath(clip);
        }
        svg.renderToCanvas(canvas, new android.graphics.RectF(0, 0, width, h));
        view.setImageBitmap(bitmap);
    }
}
