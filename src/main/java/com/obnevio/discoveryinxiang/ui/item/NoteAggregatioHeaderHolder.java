/*
 * Shows a header image for a note aggregation list. Glide loads the image into a custom target so
 * the bitmap can be rescaled before display, and loadImage scales bitmaps so their width equals
 * the window width while keeping the aspect ratio.
 */
package com.obnevio.discoveryinxiang.ui.item;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.evernote.ui.helper.DisplayUtils;

public class NoteAggregatioHeaderHolder extends RecyclerView.ViewHolder {
    private ImageView imageView;
    public NoteAggregatioHeaderHolder(@NonNull View itemView) {
        super(itemView);
        imageView = itemView.findViewById(com.obnevio.verse.R.id.imageview);
        itemView.getContext();
    }

    /**
     * Each call starts a new Glide request into a fresh anonymous target rather than into the
     * ImageView itself.
     */
    public void loadImage(String url) {
        RequestBuilder<Drawable> requestBuilder = Glide.with(imageView).asDrawable();
        requestBuilder.load(url);
        requestBuilder.into(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                // Only a BitmapDrawable is scaled; any other drawable type is shown as loaded.
                if (!(resource instanceof BitmapDrawable)) {
                    imageView.setImageDrawable(resource);
                    return;
                }
                Bitmap bitmap = ((BitmapDrawable) resource).getBitmap();
                // scale the image so that its width matches the window width
                double ratio = bitmap.getWidth() * 1f / DisplayUtils.getWindowWidth();
                Bitmap bitmap1 = Bitmap.createScaledBitmap(bitmap,
                        (int) (bitmap.getWidth() / ratio),
                        (int) (bitmap.getHeight() / ratio), true);
                imageView.setImageBitmap(bitmap1);
            }

            // Nothing is cleared, so the ImageView keeps the last image it was given.
            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {

            }
        });
    }
}
