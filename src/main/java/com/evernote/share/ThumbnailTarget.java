/*
 * Receives the share icon loaded by Glide and turns it into thumbnail bytes before sharing. It
 * takes a bitmap, scales it down when its pixel data exceeds 65536 bytes, and encodes it as PNG.
 * The bytes go into the fragment's ShareInfo, for Moments only when they fit the 65536-byte limit.
 * Both success and load failure end with ShareManager.share on the captured activity and channel.
 */
package com.evernote.share;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.evernote.share.channel.ShareChannel;

import lib.common.social.share.ShareManager;

import java.io.ByteArrayOutputStream;

class ThumbnailTarget extends SimpleTarget<Drawable> {
    final ShareInfoCallback callback;

    ThumbnailTarget(final ShareInfoCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
        // Uses the bitmap of a BitmapDrawable; any other drawable is rendered into a new bitmap.
        Bitmap bitmap;
        if (resource instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) resource).getBitmap();
        } else {
            // Intrinsic sizes are -1 for drawables without one; clamping to 1 keeps createBitmap
            // from receiving a non-positive size.
            bitmap = Bitmap.createBitmap(Math.max(1, resource.getIntrinsicWidth()),
                    Math.max(1, resource.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            resource.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            resource.draw(canvas);
        }
        int size = bitmap.getByteCount();
        if (size > 65536) {
            // Divides both sides by the square root of the byte ratio so the pixel bytes land near
            // 65536. A 200x200 ARGB_8888 bitmap has 160000 bytes, giving a ratio of 1.5625 and a
            // 128x128 result of 65536 bytes.
            double ratio = Math.sqrt((double) bitmap.getByteCount() * 1.0 / 65536.0D);
            int width = (int) ((double) bitmap.getWidth() / ratio);
            int height = (int) ((double) bitmap.getHeight() / ratio);
            bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
        }

        ByteArrayOutputStream bao = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect and the encoded size can differ
        // from the pixel byte count.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bao);

        if (callback.channel == ShareChannel.MOMENTS) {
            // For Moments, thumbData is set only when the PNG is at most 65536 bytes; otherwise it
            // keeps whatever value the parsed ShareInfo already had.
            if (bao.toByteArray().length <= 65536) {
                callback.fragment.shareInfo.thumbData = bao.toByteArray();
            }
        } else {
            callback.fragment.shareInfo.thumbData = bao.toByteArray();
        }
        ShareManager manager = ShareManager.getInstance();
        manager.share(callback.activity, callback.channel, callback.fragment.shareInfo);
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        ShareManager manager = ShareManager.getInstance();
        manager.share(callback.activity, callback.channel, callback.fragment.shareInfo);
    }

}
