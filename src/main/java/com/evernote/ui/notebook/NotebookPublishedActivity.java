/*
 * Runs the settings screen for a published business notebook. It takes the guid and name from the
 * launching intent, fetches the notebook on a worker thread through one shared NotebookPublisher,
 * and lets the user save a new description and privilege or unpublish. Worker threads hand results
 * back with runOnUiThread, and dialogs are identified by numeric ids that betterShowDialog shows
 * and buildDialog builds. The publisher is created lazily on first use and released on a
 * background thread in onDestroy. The saving and unpublishing flags make repeated taps return
 * early instead of starting a second worker.
 */
package com.evernote.ui.notebook;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.evernote.client.Tracker;
import com.evernote.data.types.BusinessNotebookHolder;
import com.evernote.sharing.PermissionsSpinner;
import com.evernote.shared.base.core.logging.Logger2;
import com.evernote.thrift.type.NotebookPrivilegeLevel;
import com.evernote.ui.EvernoteFragmentActivity;
import com.evernote.ui.helper.DisplayUtils;
import com.evernote.ui.helper.ENAlertDialogBuilder;
import com.evernote.ui.widget.EvernoteEditText;
import com.evernote.util.SnackbarUtils;
import com.evernote.util.ToastUtils;
import com.google.android.material.snackbar.Snackbar;
import com.obnevio.verse.R;
import shared.helpers.common.text.ErrorLogger;

public class NotebookPublishedActivity extends EvernoteFragmentActivity {

    protected static final Logger2 LOG = Logger2.forClass(NotebookPublishedActivity.class);

    private View unpublishButton;
    protected EvernoteEditText descriptionEditText;
    PermissionsSpinner permissionsSpinner;

    protected String notebookGuid = null;
    protected String notebookName = null;
    protected BusinessNotebookHolder businessNotebook = null;
    /**
     * On save, the screen counts as unchanged only when this is the same enum constant as the
     * loaded notebook's privilege.
     */
    protected NotebookPrivilegeLevel sharedNotebookSettings;

    /**
     * Created by getPublisher on whichever thread first needs it and shared by every worker thread
     * afterwards.
     */
    protected volatile NotebookPublisher publisher = null;
    /**
     * Guards publishNotebook; it is set just before the publish thread starts.
     */
    protected boolean saving = false;
    private boolean unpublishing = false;
    /**
     * Cleared after a successful unpublish; while false, save skips publishing and only finishes
     * with a no-changes toast.
     */
    protected boolean autoSyncEnabled = true;
    /**
     * Monitor used only for creating the publisher.
     */
    private final Object lock = new Object();

    /**
     * Written to the saved state as LOADED_SI; a recreated screen with it true refetches the
     * notebook without a progress dialog or UI refresh.
     */
    boolean loaded;

    /**
     * Double-checked creation so the UI thread and worker threads share one publisher; the field
     * is volatile, so the unlocked check only sees a fully built publisher.
     */
    protected NotebookPublisher getPublisher() throws Exception {
        if (publisher == null) {
            synchronized (lock) {
                if (publisher == null) {
                    publisher = new NotebookPublisher(this, getAccount(), notebookGuid, true);
                }
            }
        }
        return publisher;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intentToHandle = getIntent();
        if (intentToHandle != null) {
            // A null intent leaves the guid null, which sends the screen to the error dialog
            // below.
            notebookGuid = intentToHandle.getStringExtra("EXTRA_NOTEBOOK_GUID");
            notebookName = intentToHandle.getStringExtra("EXTRA_NOTEBOOK_NAME");
        }

        setContentView(R.layout.notebook_publish_activity);

        // If here without a notebook, shouldn't be here, exit
        if (TextUtils.isEmpty(notebookGuid)) {
            betterShowDialog(1276);
        } else if (DisplayUtils.isOffline(this)) {
            // If offline, shouldn't be here, exit w/ error
            betterShowDialog(1279);
        } else {
            // If no notebook name has been supplied, get the name
            if (notebookName == null) {
                // Starts before the views are looked up and runs at the same time as the
                // loadNotebook thread started below.
                new Thread(new LoadNotebookRunnable(this)).start();
            }

            unpublishButton = findViewById(R.id.unpublish);
            unpublishButton.setVisibility(View.VISIBLE);
            unpublishButton.setOnClickListener(new UnpublishClickListener(this));

            permissionsSpinner = findViewById(R.id.permissions_spinner);
            permissionsSpinner.setOnPermissionSelectedListener(new PermissionSelectedListener(this));
            descriptionEditText = findViewById(R.id.description);
            // keep the keyboard hidden when the screen opens
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

            if (savedInstanceState != null) {
                // Restores the text and spinner position the user had before recreation, ahead of
                // the reload.
                descriptionEditText.setText(savedInstanceState.getString("NOTEBOOK_DESCRIPTION_SI"));
                permissionsSpinner.setSelection(savedInstanceState.getInt("NOTEBOOK_PERMISSION_SI"));
                if (savedInstanceState.getBoolean("LOADED_SI")) {
                    // Already loaded before, reload without showing progress
                    loadNotebook(false);
                } else {
                    // Show a Progress dialog
                    betterShowDialog(1277);
                    loadNotebook(true);
                }
            } else {
                // No saved instance, so load the notebook and ui
                betterShowDialog(1277);
                loadNotebook(true);
            }
        }
    }

    @Override
    public boolean isPinLockable() {
        return true;
    }

    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("LOADED_SI", loaded);
        // Runs on the error paths too, where descriptionEditText and permissionsSpinner were never
        // looked up, so their values are saved only when both exist.
        if (descriptionEditText != null && permissionsSpinner != null) {
            outState.putString("NOTEBOOK_DESCRIPTION_SI", descriptionEditText.getText().toString());
            outState.putInt("NOTEBOOK_PERMISSION_SI", permissionsSpinner.getSelectedItemPosition());
        }
    }

    public String getTitleText() {
        return getString(R.string.publish_notebook);
    }

    @Override
    public String getGAName() {
        return "NotebookPublishedActivity";
    }

    public int getOptionMenuResId() {
        return R.menu.notebook_publish_activity;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.save:

                if (autoSyncEnabled) {
                    boolean dirty = true;
                    // Save counts as no change only when the description is non-empty, the
                    // notebook has loaded, the text equals the loaded description and the
                    // privilege is the same constant. An empty description is therefore always
                    // dirty and reaches publishNotebook, which rejects it. A null
                    // businessNotebook, before the fetch completes, also counts as dirty.
                    String description = descriptionEditText.getText().toString();
                    if (!TextUtils.isEmpty(description) && businessNotebook != null &&
                            description.equals(businessNotebook.getBusinessNotebook().getNotebookDescription()) &&
                            sharedNotebookSettings == businessNotebook.getBusinessNotebook().getPrivilege()) {
                        dirty = false;
                    }
                    if (dirty) {
                        publishNotebook();
                        return true;
                    }
                }
                finish();
                ToastUtils.show(R.string.no_changes_made, Toast.LENGTH_SHORT, 0);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void publishNotebook() {
        // A save tapped while a publish is running is ignored.
        if (saving) return;
        String description = descriptionEditText.getText().toString();
        // The filtered text, not the raw input, is validated and handed to the publish thread.
        final String descriptionFiltered = getAccount().getTextFilter().filter(description);

        try {
            // Switches on the enum's ordinal: 1 shows the too-long message, 2 the empty message,
            // and any other result goes on to publish. Reordering that enum's constants would
            // change which case matches.
            switch (NotebookPublisher.validateDescription(descriptionFiltered).ordinal()) {
                case 1:
                    SnackbarUtils.show(descriptionEditText, R.string.notebook_description_too_long, Snackbar.LENGTH_LONG);
                    return;
                case 2:
                    SnackbarUtils.show(descriptionEditText, R.string.notebook_description_empty, Snackbar.LENGTH_LONG);
                    return;
            }
        }  catch (Exception e) {
            LOG.error("publishNotebook(): error encountered", e);
            betterShowDialog(1281);
            return;
        }

        // Set before the thread starts, so a second tap during the progress dialog returns early.
        saving = true;
        betterShowDialog(1280);

        new Thread(new PublishRunnable(this, descriptionFiltered)).start();
    }

    @Override
    public void onResume() {
        super.onResume();
        Tracker.trackPageView("/publish_settings");
    }

    /**
     * Any id without a case here falls to the superclass, and the dialog it builds is returned.
     */
    public Dialog buildDialog(int id) {
        Dialog dialog = null;
        ProgressDialog dd;
        switch (id) {
            case 1277:
                // The loading progress dialog is cancelable, and cancelling it finishes the
                // activity, so backing out during a load closes the screen.
                LOG.debug("Showing Progress dialog", null);
                dd = new ProgressDialog(this);
                dialog = dd;
                dd.setMessage(getString(R.string.loading_notebook_settings));
                dd.setIndeterminate(true);
                dd.setCancelable(true);
                dd.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    public void onCancel(DialogInterface dialog) {
                        LOG.debug("Dialog cancelled, so exit", null);
                        finish();
                    }
                });
                break;
            case 1279:
                LOG.debug("Showing Error dialog", null);
                dialog = buildErrorDialog(null, getString(R.string.notebook_sharing_error_network), getString(R.string.close), true);
                break;
            case 1280:
                // The update progress dialog serves both publish and unpublish; cancelling it
                // finishes the activity while the worker thread may still be running.
                LOG.debug("Showing Share update Progress dialog", null);
                dd = new ProgressDialog(this);
                dialog = dd;
                dd.setMessage(getString(R.string.updating_share_settings));
                dd.setIndeterminate(true);
                dd.setCancelable(true);
                dd.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    public void onCancel(DialogInterface dialog) {
                        LOG.debug("Dialog cancelled, so exit", null);
                        finish();
                    }
                });
                break;
            case 1281:
                dialog = buildErrorDialog(getString(R.string.error), getString(R.string.updating_share_settings_error),
                        getString(R.string.ok), true);
                break;
            case 1276:
                dialog = buildErrorDialog(getString(R.string.error), getString(R.string.error_loading_notebook_sharing),
                        getString(R.string.ok), true);
                break;
            case 1285:
                // Unpublish confirmation: the positive button unpublishes with keepNotebook false.
                // Both buttons remove the dialog by id, so the next show builds it again.
                dialog = new ENAlertDialogBuilder(this)
                        .setTitle(R.string.unpublish_notebook)
                        .setMessage(R.string.unpublish_notebook_confirm_desc)
                        .setPositiveButton(R.string.unpublish, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                unpublishNotebook(false);
                                betterRemoveDialog(id);
                            }
                        })
                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                betterRemoveDialog(id);
                            }
                        })
                        .create();
                break;
            default:
                dialog = super.buildDialog(id);
                break;
        }
        return dialog;
    }

    protected void unpublishNotebook(final boolean keepNotebook) {

        if (unpublishing) {
            // Double tapped, already unpublishing
            return;
        }

        Tracker.trackEvent("sharing", "share_notebook", "share_unpublish", 0L);
        // Set before the worker starts, so a double tap returns at the check above.
        unpublishing = true;
        betterShowDialog(1280);

        new Thread(new Runnable() {
            public void run() {
                try {
                    // Runs the network call off the UI thread; success is applied on the UI thread
                    // below.
                    getPublisher().unpublish(keepNotebook);

                    runOnUiThread(new Runnable() {
                        public void run() {
                            ErrorLogger.appendAndLog(getClass(),
                                    ErrorLogger.newBuilder("auto sync after publishing to business"));
                            // Stops a later save on this screen from publishing again.
                            autoSyncEnabled = false;

                            Intent intent = new Intent();
                            // Tells the caller the notebook is no longer published.
                            intent.putExtra("EXTRA_IS_PUBLISHED", false);
                            setResult(RESULT_OK, intent);

                            betterRemoveAllDialogs();
                            finish();
                        }
                    });
                } catch (Exception e) {
                    // Any failure here, including one from creating the publisher, is reported
                    // through ErrorRunnable on the UI thread.
                    runOnUiThread(new ErrorRunnable(NotebookPublishedActivity.this));
                }
            }
        }).start();
    }

    private void loadNotebook(final boolean updateUi) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // businessNotebook is written on this worker thread and read on the UI thread
                    // by save's dirty check; it stays null until this fetch returns.
                    businessNotebook = getPublisher().fetchBusinessNotebook();

                    // Update the UI when requested
                    if (updateUi) {
                        runOnUiThread(new ActivityRefreshRunnable(NotebookPublishedActivity.this));
                    }
                } catch (Exception e) {
                    LOG.error("Failed to init Notebook", null);
                    runOnUiThread(new ErrorRunnable(NotebookPublishedActivity.this));
                }
            }
        }).start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Reads the field directly rather than calling getPublisher, so destroying the screen
        // never creates a publisher just to release it; the release itself runs off the UI thread.
        if (publisher != null) {
            new Thread(new Runnable() {
                public void run() {
                    publisher.release();
                }
            }).start();
        }
    }

    @Override
    public void onActionBarHomeIconClicked() {
        finish();
    }
}
