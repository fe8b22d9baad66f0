/*
 * Observes an activity's lifecycle for one event. On create it checks whether the activity's theme
 * resolves colorPrimary, logs an error naming the activity class if it does not, then unregisters
 * itself.
 */
package com.evernote.android.arch.common.lifecycleaware;

import android.util.TypedValue;

import androidx.activity.ComponentActivity;
import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import logging.Logger;

/**
 * Follows an activity's lifecycle and, once it is created, logs when its theme lacks the colour
 * attributes the app's views read.
 */
public final class ThemeValidator implements DefaultLifecycleObserver {

    private static final Logger LOGGER = Logger.forClass(ThemeValidator.class);

    private final ComponentActivity mActivity;

    public ThemeValidator(@NonNull ComponentActivity activity) {
        mActivity = activity;
        activity.getLifecycle().addObserver(this);
    }

    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
        TypedValue value = new TypedValue();
        // With resolveRefs true, an attribute that points to another resource is followed to its
        // final value.
        if (!mActivity.getTheme().resolveAttribute(androidx.appcompat.R.attr.colorPrimary, value, true)) {
            LOGGER.error("Theme of " + mActivity.getClass().getSimpleName() + " has no colorPrimary");
        }
        // Removing itself after the single check stops the activity's lifecycle from calling this
        // validator for later events.
        mActivity.getLifecycle().removeObserver(this);
    }
}
