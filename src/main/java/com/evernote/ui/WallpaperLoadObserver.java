/*
 * Receives the wallpaper list from the loader's observable and refreshes the home page's wallpaper
 * adapter with it; errors are only logged, leaving the adapter as it was.
 */
package com.evernote.ui;

import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import logging.Logger;

/**
 * Puts the fetched background images into the home page's chooser.
 */
class WallpaperLoadObserver implements Observer<List<String>> {
    private static final Logger LOG = Logger.getLogger(WallpaperLoadObserver.class);

    private final HomePageActivity activity;

    WallpaperLoadObserver(HomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(List<String> wallpapers) {
        // The adapter is changed and notified here, so emissions must arrive on the main thread.
        activity.wallpaperAdapter.setWallpapers(wallpapers);
        activity.wallpaperAdapter.notifyDataSetChanged();
    }

    @Override
    public void onError(Throwable e) {
        LOG.error("wallpapers failed to load", e);
    }

    @Override
    public void onComplete() {
    }
}
