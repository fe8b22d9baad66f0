/*
 * Opens the card's front or back image in an app that views images, granting that app read access
 * through the intent.
 */
package com.evernote.cardscan;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/** A tap on a card image opens it in an image viewer. */
class ImageClickListener implements View.OnClickListener {

    private final CardscanBizCardView cardView;

    ImageClickListener(CardscanBizCardView cardView) {
        this.cardView = cardView;
    }

    @Override
    public void onClick(View v) {
        // Only the back view's id picks the back image; any other view opens the front. A null Uri
        // means that side has no image.
        Uri uri = v.getId() == com.obnevio.verse.R.id.cardscan_bizcard_back_view ? cardView.cardBackUri : cardView.cardFrontUri;
        if (uri == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "image/*")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // With no image viewer installed, the tap is logged instead of crashing.
        try {
            v.getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            CardscanBizCardView.LOG.error("no image viewer for " + uri, e);
        }
    }
}
