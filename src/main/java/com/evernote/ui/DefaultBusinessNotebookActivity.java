/*
 * Lets the user choose a default business notebook. Tapping the notebook field opens
 * NotebookPickerActivity, whose result fills the GUID, name and permissions, and onResume then
 * shows the name and enables Next. Next saves the GUID as the account default, syncs or tracks
 * that notebook, records the time and swaps the setup layout for the confirmation layout. Done, or
 * Back after Next, returns the GUID and permissions with RESULT_OK, and the choice survives
 * recreation through the saved instance state.
 */
package com.evernote.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evernote.client.tracker.EventTracker2;
import com.obnevio.verse.R;

import shared.helpers.common.text.ErrorLogger;

public class DefaultBusinessNotebookActivity extends ENActivity {
    protected View setupLayout;
    protected View confirmationLayout;

    private Button nextButton;

    private TextView notebookView;
    protected TextView successTitle;

    protected String notebookGuid;
    protected String notebookName;
    /**
     * Stays 0 until it is restored or returned by the picker; both reads fall back to 16776703
     * when the key is missing.
     */
    private int permissions;

    /**
     * True once Next has been tapped; it decides which layout shows after recreation and whether
     * Back returns a result.
     */
    protected boolean notebookChosen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.default_business_nb);

        if (savedInstanceState != null) {
            notebookGuid = savedInstanceState.getString("SI_NOTEBOOK_GUID");
            notebookName = savedInstanceState.getString("SI_NOTEBOOK_NAME");
            notebookChosen = savedInstanceState.getBoolean("SI_NOTEBOOK_CHOSEN", false);
            // These keys are written only when a GUID was picked, so before a pick everything
            // keeps its default and notebookChosen is false.
            permissions = savedInstanceState.getInt("SI_NOTEBOOK_PERMISSIONS", 16776703);
        }

        setupLayout = findViewById(R.id.setup_layout);
        nextButton = (Button) findViewById(R.id.next_button);
        notebookView = (TextView) findViewById(R.id.notebook);
        confirmationLayout = findViewById(R.id.confirmation_layout);
        Button doneButton = (Button) findViewById(R.id.done_button);
        successTitle = (TextView) findViewById(R.id.success_title);

        if (notebookChosen) {
            setupLayout.setVisibility(View.GONE);
            confirmationLayout.setVisibility(View.VISIBLE);
        }

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the GUID from the picker; onResume enables Next only once a GUID exists.
                getAccount().info().setDefaultBusinessNotebookGuid(notebookGuid);
                // With business notebook sync on, the notebook is synced now; otherwise it is only
                // recorded as tracked.
                if (getAccount().info().isBusinessNotebookSyncEnabled()) {
                    getAccount().notebooks().forNotebook(notebookGuid).sync();
                } else {
                    getAccount().info().trackBusinessNotebook(notebookGuid);
                }

                getAccount().info().setDefaultBusinessNotebookChosenTime(System.currentTimeMillis());

                setupLayout.setVisibility(View.GONE);
                confirmationLayout.setVisibility(View.VISIBLE);
                notebookChosen = true;
                
                String nbTitle = String.format(getString(R.string.preferred_business_nb_choose_done), notebookName);
                successTitle.setText(nbTitle);
                
                EventTracker2.trackEvent("internal_android_click", "DefaultBusinessNotebookActivity",
                        "nextClicked",0L);
                getApplicationContext();
                StringBuilder builder = new StringBuilder().append("Default biz notebook,");
                ErrorLogger.appendAndLog(getClass(), builder);
            }
        });

        notebookView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                EventTracker2.trackEvent("internal_android_click", "DefaultBusinessNotebookActivity",
                        (TextUtils.isEmpty(notebookGuid))?"notebookClicked":"differentNotebookClicked",0L);

                // The picker hides joined notebooks, disables account switching and preselects the
                // current GUID if there is one; its result comes back to onActivityResult under
                // request code 1.
                Intent intent = new Intent();
                intent.setClass(DefaultBusinessNotebookActivity.this, NotebookPickerActivity.class);
                intent.putExtra("EXTRA_SWITCH_ACCOUNT_ENABLED", false);
                intent.putExtra("EXTRA_EXCLUDE_JOINED_NB", true);
                intent.putExtra("EXTRA_PICK_DEFAULT_BIZ_NB", true);
                if (notebookGuid != null) {
                    intent.putExtra("EXTRA_SELECTED_NB_GUID", notebookGuid);
                }
                startActivityForResult(intent, 1);
            }
        });

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult();
            }
        });
    }

    protected void finishWithResult() {
        Intent data = new Intent();
        data.putExtra("EXTRA_NB_GUID", notebookGuid);
        data.putExtra("EXTRA_NB_PERMISSIONS", permissions);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // When returning from the picker, this runs after onActivityResult, so a fresh pick is
        // already shown here.
        if (!TextUtils.isEmpty(notebookGuid)) {
            notebookView.setText(notebookName);
            nextButton.setEnabled(true);

            EventTracker2.trackPageView( "/businessSetupDone");
        } else {
            EventTracker2.trackPageView( "/buisnessSelectNotebook");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Any request code is accepted; a cancelled or empty result keeps the earlier choice.
        if (resultCode == RESULT_OK && intent != null) {
            notebookGuid = intent.getStringExtra("EXTRA_NB_GUID");
            notebookName = intent.getStringExtra("EXTRA_NB_TITLE");
            permissions = intent.getIntExtra("EXTRA_NB_PERMISSIONS", 16776703);
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (!TextUtils.isEmpty(notebookGuid)) {
            outState.putString("SI_NOTEBOOK_GUID", notebookGuid);
            outState.putString("SI_NOTEBOOK_NAME", notebookName);
            outState.putInt("SI_NOTEBOOK_PERMISSIONS", permissions);
            outState.putBoolean("SI_NOTEBOOK_CHOSEN", notebookChosen);
        }

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        // After Next, Back acts like Done and returns the result; before Next it just closes,
        // leaving the default cancelled result.
        if (notebookChosen) {
        	EventTracker2.trackEvent("internal_android_click", "DefaultBusinessNotebookActivity",
        	        "backPressedButSetup",0L);
        	finishWithResult();
        } else {
        	EventTracker2.trackEvent("internal_android_click", "DefaultBusinessNotebookActivity",
        	        "backPressed",0L);
            super.onBackPressed();
        }
    }
}
