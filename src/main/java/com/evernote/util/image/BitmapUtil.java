package com.evernote.util.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import com.evernote.client.Account;

import java.io.IOException;
import java.io.InputStream;

/** Reads image sizes and makes thumbnails of attachments. */
public final class BitmapUtil {

    private static final BitmapUtil INSTANCE = new BitmapUtil();

    private BitmapUtil() {
    }

    public static BitmapUtil getInstance() {
        return INSTANCE;
    }

    /** The image's size (outWidth/outHeight) without decoding its pixels; null when it can't be read. */
    public static BitmapFactory.Options decodeBounds(Context context, Uri uri) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            if (in == null) {
                return null;
            }
            BitmapFactory.decodeStream(in, null, options);
        }
        return options.outWidth > 0 ? options : null;
    }

    /**
     * The image ({@code srcWidth} x {@code srcHeight}) scaled down by a power of two to about
     * {@code width} x {@code height}, turned by {@code rotation} degrees.
     */
    public Bitmap createThumbnail(Context context, Uri uri, int width, int height, int srcWidth, int srcHeight,
            int rotation) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (srcWidth / (options.inSampleSize * 2) >= width && srcHeight / (options.inSampleSize * 2) >= height) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            if (in == null) {
                return null;
            }
            bitmap = BitmapFactory.decodeStream(in, null, options);
        }
        if (bitmap == null || rotation % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(rotation);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** A frame of the video, scaled down by {@code sampleSize} to fit {@code width} x {@code height}. */
    public Bitmap createVideoThumbnail(Account account, Context context, Uri uri, int sampleSize, int width, int height)
            throws IOException {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(context, uri);
            Bitmap frame = retriever.getFrameAtTime();
            if (frame == null) {
                return null;
            }
            float scale = Math.min(1f, Math.min((float) width / frame.getWidth(), (float) height / frame.getHeight()));
            int w = Math.max(1, Math.round(frame.getWidth() * scale / sampleSize));
            int h = Math.max(1, Math.round(frame.getHeight() * scale / sampleSize));
            return Bitmap.createScaledBitmap(frame, w, h, true);
        } finally {
            retriever.release();
        }
    }

    /** Hears the end of a loadImage. */
    public interface ImageLoadListener {
        void onImageLoaded(String url, android.widget.ImageView imageView, Bitmap bitmap, int position);

        void onImageLoadFailed(String url, android.widget.ImageView imageView, int position);
    }

    private static final java.util.concurrent.Executor IMAGE_LOADER = java.util.concurrent.Executors.newSingleThreadExecutor();

    /**
     * Downloads the image at the url off the main thread and hands it to the listener on the main
     * thread, with the view (may be null) and position it was asked for.
     */
    public static void loadImage(final String url, final android.widget.ImageView imageView, final int position,
                                 final ImageLoadListener listener) {
        final android.os.Handler mainHandler = new android.os.Handler(android.os.Looper.getMainLooper());
        IMAGE_LOADER.execute(() -> {
            Bitmap bitmap = null;
            if (url != null) {
                okhttp3.Request request = new okhttp3.Request.Builder().url(url).build();
                try (okhttp3.Response response = network.HttpClientProvider.getClient(true).newCall(request).execute()) {
                    if (response.isSuccessful() && response.body() != null) {
                        bitmap = BitmapFactory.decodeStream(response.body().byteStream());
                    }
                } catch (IOException | IllegalArgumentException e) {
                    android.util.Log.w("BitmapUtil", "loadImage " + url, e);
                }
            }
            final Bitmap loaded = bitmap;
            mainHandler.post(() -> {
                if (loaded != null) {
                    listener.onImageLoaded(url, imageView, loaded, position);
                } else {
                    listener.onImageLoadFailed(url, imageView, position);
                }
            });
        });
    }

    /** The bitmap scaled to width x height, with its corners rounded by cornerRadius. */
    public static Bitmap getRoundedBitmap(Bitmap source, int width, int height, int cornerRadius) {
        Bitmap scaled = Bitmap.createScaledBitmap(source, width, height, true);
        Bitmap rounded = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        android.graphics.Canvas canvas = new android.graphics.Canvas(rounded);
        android.graphics.Paint paint = new android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new android.graphics.BitmapShader(scaled, android.graphics.Shader.TileMode.CLAMP,
                android.graphics.Shader.TileMode.CLAMP));
        canvas.drawRoundRect(new android.graphics.RectF(0, 0, width, height), cornerRadius, cornerRadius, paint);
        return rounded;
    }
}
