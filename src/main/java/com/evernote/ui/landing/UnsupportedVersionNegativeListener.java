/*
 * The negative-button handler for the unsupported-version dialog; it only writes a debug line
 * through LandingActivityV7.log3.
 */
package com.evernote.ui.landing;

import android.content.DialogInterface;

final class UnsupportedVersionNegativeListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        LandingActivityV7.log3.debug("buildUnsupportedVersionDialog - negative button clicked");
    }
}
