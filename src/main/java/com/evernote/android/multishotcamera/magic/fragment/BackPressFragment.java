package com.evernote.android.multishotcamera.magic.fragment;

/**
 * Implemented by fragments that can handle the back key before the activity.
 */
public interface BackPressFragment
{
    /**
     * Called on a back press.
     *
     * @return true if the event was consumed
     */
    boolean onBackPressed();
}
