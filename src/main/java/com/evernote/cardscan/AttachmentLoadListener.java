/*
 * Handles the social search result for one profile URL. On success it posts to the card view,
 * which sets the row's text to the formatted name when both exist and makes the row visible; a
 * null profile only logs the URL with the error and returns.
 */
package com.evernote.cardscan;

import android.view.View;
import android.widget.TextView;

import com.evernote.cardscan.linkedin.LinkedInErrorInfo;
import com.evernote.cardscan.linkedin.LinkedInProfile;
import com.evernote.cardscan.socialsearch.SocialSearchManager;
import com.obnevio.verse.R;

/** Shows the hidden LinkedIn row of a card once its profile is fetched; a failed fetch leaves it hidden. */
class AttachmentLoadListener implements SocialSearchManager.ProfileCallback {

    private final CardscanBizCardView cardView;
    private final View fieldLayout;
    private final String profileUrl;

    AttachmentLoadListener(CardscanBizCardView cardView, View fieldLayout, String profileUrl) {
        this.cardView = cardView;
        this.fieldLayout = fieldLayout;
        this.profileUrl = profileUrl;
    }

    @Override
    public void onProfileResult(final LinkedInProfile profile, LinkedInErrorInfo error) {
        if (profile == null) {
            CardscanBizCardView.LOG.debug("no LinkedIn profile for " + profileUrl + ": " + error, null);
            return;
        }
        // post moves the view changes onto the card view's UI thread.
        cardView.post(new Runnable() {
            @Override
            public void run() {
                TextView text = (TextView) fieldLayout.findViewById(R.id.cardscan_viewer_text);
                // Without a formatted name or text view the row is still shown, keeping its
                // current text.
                if (text != null && profile.formattedName != null) {
                    text.setText(profile.formattedName);
                }
                fieldLayout.setVisibility(View.VISIBLE);
            }
        });
    }
}
