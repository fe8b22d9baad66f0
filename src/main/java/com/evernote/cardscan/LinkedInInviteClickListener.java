/*
 * Click handler that hides a given view and then, on a background task, sends a LinkedIn
 * invitation to the recipient through the card view's manager. The result goes to an
 * InviteCallback built from the card view's helper and an InviteResultListener bound to the same
 * view.
 */
package com.evernote.cardscan;

import android.os.AsyncTask;
import android.view.View;

import com.evernote.cardscan.socialsearch.SocialSearchManager;
import com.obnevio.verse.R;

class LinkedInInviteClickListener implements View.OnClickListener {

    final View hiddenView;
    final String recipient;
    final CardscanBizCardView cardscanView;
    LinkedInInviteClickListener(CardscanBizCardView view, View hiddenView, String recipient) {
        this.cardscanView = view;
        this.hiddenView = hiddenView;
        this.recipient = recipient;
    }

    @Override
    public void onClick(View v) {
        // Hidden before the background send starts, whether or not the invite later succeeds.
        hiddenView.setVisibility(View.GONE);
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                final String inviteSubject = cardscanView.getResources().getString(R.string.cardscan_linkedin_invite_subject);
                final String inviteBody = cardscanView.getResources().getString(R.string.cardscan_linkedin_invite_body);
                CardscanViewHelper helper = cardscanView.getViewHelper();
                CardscanManager manager = cardscanView.manager;
                InviteResultListener resultListener = new InviteResultListener(cardscanView);
                SocialSearchManager socialSearchManager = manager.getSocialSearchManager();
                // Without a SocialSearchManager no invite is sent and the view stays hidden.
                if (socialSearchManager != null) {
                    socialSearchManager.sendInvite(recipient, inviteSubject, inviteBody, new InviteCallback(helper, resultListener));
                }
                return null;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
