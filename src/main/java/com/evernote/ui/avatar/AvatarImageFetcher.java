/*
 * Serves avatar bitmaps per uri and AvatarSize through Glide. A cache hit goes straight to the
 * callback on the calling thread. A miss registers the callback and starts a load sized to the
 * AvatarSize, whose bitmap is cached and delivered only while the callback still waits and still
 * shows that uri.
 */
package com.evernote.ui.avatar;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.LruCache;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.evernote.client.Account;
import com.obnevio.login.AppGlobals;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Loads remote avatar pictures of one account at the size of the view asking for them, keeps the
 * decoded bitmaps in memory, and hands each to the callbacks still registered for its uri.
 */
public final class AvatarImageFetcher {

    /** A view waiting for an avatar. */
    public interface ImageFetchCallback {
        void setBitmap(Bitmap bitmap);

        AvatarSize getAvatarSize();

        Uri getImageUri();
    }

    /**
     * Holds at most 32 bitmaps, counted as entries, keyed by uri and size name; the least recently
     * used go first.
     */
    private final LruCache<String, Bitmap> cache = new LruCache<>(32);
    /**
     * Weak keys let a callback whose view is gone be collected without unregistering; every access
     * synchronizes on the set itself.
     */
    private final Set<ImageFetchCallback> waiting = Collections.newSetFromMap(new WeakHashMap<>());

    private AvatarImageFetcher() {
    }

    public static AvatarImageFetcher forAccount(Account account) {
        return new AvatarImageFetcher();
    }

    private static String key(Uri uri, AvatarSize size) {
        // The uri, then "#", then the size constant's name; clearCache rebuilds keys in this same
        // form.
        return uri + "#" + size.name();
    }

    public void requestImage(final Uri uri, final ImageFetchCallback callback, final AvatarSize size) {
        Bitmap cached = cache.get(key(uri, size));
        if (cached != null) {
            callback.setBitmap(cached);
            return;
        }
        synchronized (waiting) {
            waiting.add(callback);
        }
        Glide.with(AppGlobals.getAppContext()).asBitmap().load(uri).override(size.getWidthPx(), size.getHeightPx())
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        cache.put(key(uri, size), resource);
                        deliver(uri, callback, resource);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        // A failed load still reaches the callback, with a null bitmap.
                        deliver(uri, callback, null);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }
                });
    }

    /** A callback that moved on to another uri, or unregistered, gets nothing. */
    private void deliver(Uri uri, ImageFetchCallback callback, Bitmap bitmap) {
        synchronized (waiting) {
            // The uri check drops a result meant for a view since rebound to another uri; removing
            // the callback means each registration is served at most once.
            if (!uri.equals(callback.getImageUri()) || !waiting.remove(callback)) {
                return;
            }
        }
        callback.setBitmap(bitmap);
    }

    public void unregister(Uri uri, ImageFetchCallback callback, AvatarSize size) {
        synchronized (waiting) {
            waiting.remove(callback);
        }
    }

    public void clearCache(String uri) {
        for (AvatarSize size : AvatarSize.values()) {
            cache.remove(uri + "#" + size.name());
        }
    }
}
