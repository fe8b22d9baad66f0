/*
 * Shows a LinkedIn sign-in overlay during card scanning. shouldShowLogin allows it while a stored
 * dismissal count is below 2, and close removes the fragment and increments that count. Sign-in
 * starts LinkedInAuthActivity with request code 9, and a successful result makes the activity
 * search for the first email and then closes the overlay.
 */
package com.evernote.cardscan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.evernote.PreferenceUtil;
import com.evernote.android.multishotcamera.util.ActivityVisibilityHelper;
import com.evernote.ui.BetterFragment;
import com.evernote.ui.LinkedInAuthActivity;
import com.obnevio.verse.R;

public class MagicCardscanLinkedInFragment extends BetterFragment<MagicCardscanActivity> {

    // The maximum number of times the login overlay is shown is 2.
    public static boolean shouldShowLogin() {
        return PreferenceUtil.getInt("LinkedInBusinessCardLogin", 0) < 2;
    }

    /**
     * Does nothing when not attached. Every close counts, whether from the close button or after a
     * successful sign-in, so after two closes shouldShowLogin returns false.
     */
    protected void close() {
        if (mActivity != null) {
            ActivityVisibilityHelper.get(mActivity).removeFragment(MagicCardscanLinkedInFragment.this, 0);
            final int loginCount = PreferenceUtil.getInt("LinkedInBusinessCardLogin", 0);
            PreferenceUtil.putInt("LinkedInBusinessCardLogin", loginCount + 1);
        }
    }

    @Override
    public int getDialogId() {
        return 0;
    }

    @Override
    protected String getFragmentName() {
        return "MagicCardscanLinkedInFragment";
    }

    /**
     * Only request code 9 is handled here; a result that is not OK leaves the overlay open and the
     * count unchanged, and other codes go to the superclass.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 9:
                if (resultCode == Activity.RESULT_OK) {
                    mActivity.searchFirstEmail();
                    close();
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Sets the inherited mActivity; the host must be a MagicCardscanActivity, or this cast
        // throws.
        mActivity = (MagicCardscanActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_magic_cardscan_linked_in, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        View.OnClickListener toolbarOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.close_linkedin:
                        close();
                        break;
                    case R.id.sign_in_linkedin:
                        startActivityForResult(LinkedInAuthActivity.getStartIntent(getAccount()), 9);
                        break;
                }
            }
        };

        view.findViewById(R.id.close_linkedin).setOnClickListener(toolbarOnClickListener);
        view.findViewById(R.id.sign_in_linkedin).setOnClickListener(toolbarOnClickListener);
    }
}
