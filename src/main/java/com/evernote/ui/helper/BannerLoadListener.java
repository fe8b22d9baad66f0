/*
 * Glide listener for promotion banners: a failed load is logged as a warning with its model and
 * cause, and both callbacks return false so Glide still treats the target as usual.
 */
package com.evernote.ui.helper;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import logging.Logger;

/** Logs a promotion banner that fails to load; the item keeps its background colour. */
class BannerLoadListener implements RequestListener<Drawable> {
    private static final Logger LOGGER = Logger.forClass(BannerLoadListener.class);
    private final PromotionAdapter adapter;

    BannerLoadListener(PromotionAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        LOGGER.warn("promotion banner failed to load: " + model, e);
        // False leaves the failure unhandled here, so Glide still applies the target's error
        // handling.
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource,
            boolean isFirstResource) {
        // False lets Glide set the drawable on the target.
        return false;
    }
}
