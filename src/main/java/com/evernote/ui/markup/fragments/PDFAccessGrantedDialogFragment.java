/*
 * A dialog reporting that PDF access was granted, with one OK button that forwards to the
 * listener. In trial mode, the title and both explanation texts switch to trial wording that
 * includes the trial length in days. The loggedIn and trialMode flags survive recreation through
 * the saved state. enableTrialMode may be called before or after the views exist.
 */
package com.evernote.ui.markup.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evernote.ui.markup.dialogs.ListenerDialogFragment;
import com.obnevio.verse.R;

public class PDFAccessGrantedDialogFragment
        extends ListenerDialogFragment<PDFAccessGrantedDialogFragment.PDFAccessGrantedListener>
        implements View.OnClickListener {

    public interface PDFAccessGrantedListener {
        void onOkClicked();
    }

    private boolean loggedIn;
    private boolean trialMode;
    private TextView accessExplanation;
    private TextView signInExplanation;
    private TextView titleView;
    /**
     * Used when the "pdf_free_trial_time" argument is absent.
     */
    private int trialDays = 3;

    /**
     * Needs the three text views from onCreateView. It shows the sign-in explanation even if the
     * not-logged-in check hid it earlier.
     */
    private void updateTrialText() {
        accessExplanation.setText(getString(R.string.trial_length_explanation, trialDays));
        signInExplanation.setText(getString(R.string.evernote_premium_users_get_full_access));
        signInExplanation.setVisibility(View.VISIBLE);
        titleView.setText(R.string.premium_feature_preview);
    }

    public void enableTrialMode() {
        trialMode = true;
        // Before onCreateView, titleView is null, so only the flag is recorded; onCreateView
        // applies the trial text later.
        if (titleView != null) {
            updateTrialText();
        }
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onOkClicked();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.Theme_Sherlock_Light_Dialog_NoBackground);

        if (getArguments() != null && getArguments().containsKey("pdf_free_trial_time")) {
            trialDays = getArguments().getInt("pdf_free_trial_time");
        }
        // The flags are restored here, before onCreateView reads them.
        if (savedInstanceState != null) {
            loggedIn = savedInstanceState.getBoolean("loggedInKey", false);
            trialMode = savedInstanceState.getBoolean("trialMode", false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_dialog_pdf_access_granted, container, false);
        signInExplanation = (TextView) root.findViewById(R.id.sign_in_explanation);
        accessExplanation = (TextView) root.findViewById(R.id.access_explanation);
        titleView = (TextView) root.findViewById(R.id.title);

        // A later trial-mode update makes this view visible again.
        if (!loggedIn) {
            signInExplanation.setVisibility(View.GONE);
        }

        if (trialMode) {
            updateTrialText();
        }

        root.findViewById(R.id.ok).setOnClickListener(this);

        return root;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("loggedInKey", loggedIn);
        outState.putBoolean("trialMode", trialMode);
    }
}
