/*
 * Base activity that closes itself when there is no valid account and login is required, wraps
 * layouts that lack a toolbar placeholder in a shared toolbar layout, and manages dialogs by
 * integer id. betterShowDialog and betterRemoveDialog post messages to mParentHandler, which calls
 * the overridable buildDialog, shows the result and records it in mDialogsShowing. isDialogShowing
 * and betterRemoveAllDialogs read and clear that map. setContentView must run before the toolbar,
 * progress bar and keyboard helper exist, and onDestroy dismisses dialogs and releases those
 * helpers.
 */
package com.evernote.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;

import com.evernote.AppSettings;
import com.evernote.shared.base.core.logging.Logger2;
import com.evernote.ui.actionbar.SmoothProgressBar;
import com.evernote.ui.helper.DisplayUtils;
import com.evernote.util.ArrayUtils;
import com.evernote.util.SystemUtils;
import com.evernote.util.KeyboardHelper;
import com.evernote.util.MenuUtils;
import com.evernote.util.ToastUtils;
import com.obnevio.verse.R;

import java.util.HashMap;

public class BetterActivity extends ENActivity implements ActionBarInterface, KeyboardHelper.KeyboardListener, MenuItemClickListener {
    protected static final Logger2 LOGGER = Logger2.getLogger(BetterActivity.class);
    private static final int MSG_REMOVE_DIALOG = 2;
    private static final int MSG_SHOW_DIALOG = 1;
    /**
     * Created in setContentView and destroyed in onDestroy; null until a content view is set.
     */
    private SmoothProgressBar mSmoothProgressBar = null;
    private Toolbar mToolbar;
    /**
     * Written only by onSoftKeyboardStateChanged, which mKeyboardHelper calls once
     * setKeyboardListener has registered this activity.
     */
    protected boolean mIsKeyboardVisible = false;
    protected KeyboardHelper mKeyboardHelper;
    /**
     * Maps a dialog id to the dialog last built for it. Entries are written on the handler's
     * thread, and betterRemoveAllDialogs requires the main thread.
     */
    protected HashMap<Integer, Dialog> mDialogsShowing = new HashMap<>();
    /**
     * Built with the no-argument Handler constructor, so messages run on the looper of the thread
     * that constructs the activity. arg1 carries the dialog id, and what is matched against the
     * literal values of MSG_SHOW_DIALOG and MSG_REMOVE_DIALOG.
     */
    protected Handler mParentHandler = new Handler() {

        @Override
        public void handleMessage(Message message) {
            BetterActivity.LOGGER.debug("mParentHandler - msg.what::=" + message.what + " mbIsExited=" + BetterActivity.this.mbIsExited + " finishing=" + BetterActivity.this.isFinishing(), null);
            // Messages still queued when the activity exits or starts finishing are dropped here,
            // so no dialog is built or shown for a window that is going away.
            if (BetterActivity.this.mbIsExited || BetterActivity.this.isFinishing()) {
                BetterActivity.LOGGER.debug("mParentHandler - returning", null);
                return;
            }
            int i = message.what;
            // Any what other than 1 or 2 passes through without effect.
            if (i != 1) {
                if (i == 2) {
                    Dialog dialog = BetterActivity.this.mDialogsShowing.get(Integer.valueOf(message.arg1));
                    if (dialog == null) {
                        BetterActivity.LOGGER.debug("mParentHandler - remove dialog, dialog is null", null);
                    } else if (!dialog.isShowing()) {
                        BetterActivity.LOGGER.debug("mParentHandler - remove dialog, dialog is not showing", null);
                    } else {
                        BetterActivity.LOGGER.debug("mParentHandler - remove dialog: " + dialog, null);
                        dialog.dismiss();
                        BetterActivity.this.mDialogsShowing.remove(Integer.valueOf(message.arg1));
                    }
                }
            } else {
                // Showing an id whose dialog is already visible first dismisses the old instance.
                // Each id therefore has at most one visible dialog, and the new one replaces it in
                // the map.
                Dialog dialog2 = BetterActivity.this.mDialogsShowing.get(Integer.valueOf(message.arg1));
                if (dialog2 != null && dialog2.isShowing()) {
                    BetterActivity.LOGGER.debug("mParentHandler - remove dialog: " + dialog2, null);
                    dialog2.dismiss();
                    BetterActivity.this.mDialogsShowing.remove(Integer.valueOf(message.arg1));
                }
                Dialog buildDialog = BetterActivity.this.buildDialog(message.arg1);
                // A null from buildDialog leaves nothing recorded for the id.
                if (buildDialog == null) {
                    BetterActivity.LOGGER.debug("mParentHandler - show dialog, dialog is null", null);
                    return;
                }
                BetterActivity.LOGGER.debug("mParentHandler - showing dialog: " + buildDialog, null);
                buildDialog.show();
                BetterActivity.this.mDialogsShowing.put(Integer.valueOf(message.arg1), buildDialog);
            }
        }
    };

    /**
     * Subclasses return false to stay open without a valid account; both onCreate and onResume
     * consult this.
     */
    protected boolean isLoginRequired() {
        return true;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The check runs on every create and resume, so an account that became invalid while
        // paused also closes the activity. DisplayUtils setup below still runs, because finish
        // only schedules the close.
        if (!getAccount().isValid() && isLoginRequired()) {
            ToastUtils.show(R.string.active_account_not_found, 1, 0);
            finish();
        }
        DisplayUtils.setupActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!getAccount().isValid() && isLoginRequired()) {
            ToastUtils.show(R.string.active_account_not_found, 1, 0);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        LOGGER.info("onDestroy()", null);
        // Dialogs are dismissed before super.onDestroy so that no dialog window outlives the
        // activity. This call throws unless onDestroy runs on the main thread.
        betterRemoveAllDialogs();
        KeyboardHelper keyboardHelper = this.mKeyboardHelper;
        if (keyboardHelper != null) {
            keyboardHelper.release();
        }
        MenuUtils.destroyProgressBar(this.mSmoothProgressBar);
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Invalidating the options menu makes onCreateOptionsMenu run again with the current
        // getOptionMenuResId.
        refreshActionBar();
    }

    @Deprecated
    public View getTitleCustomView() {
        return null;
    }

    @Deprecated
    public View getCustomView() {
        return null;
    }

    @Deprecated
    public View getHomeCustomView() {
        return null;
    }

    /**
     * Zero means no menu, because onCreateOptionsMenu inflates only positive ids.
     */
    public int getOptionMenuResId() {
        return 0;
    }

    public String getTitleText() {
        return getTitle().toString();
    }

    @Override
    public Activity self() {
        return this;
    }

    public void refreshActionBar() {
        invalidateOptionsMenu();
    }

    public void onActionBarHomeIconClicked() {
        onBackPressed();
    }

    @Override
    public Toolbar getToolbar() {
        return this.mToolbar;
    }

    public SmoothProgressBar getProgressBar() {
        return this.mSmoothProgressBar;
    }

    @Override
    @Deprecated
    public boolean shouldToolbarCastShadow() {
        return true;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (getOptionMenuResId() > 0) {
            getMenuInflater().inflate(getOptionMenuResId(), menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Only the home (up) item is handled here, and returning true consumes it. Its default
        // action is onBackPressed, reached through onActionBarHomeIconClicked.
        if (menuItem.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(menuItem);
        }
        onActionBarHomeIconClicked();
        return true;
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        refreshActionBar();
    }

    @Override
    public boolean onKeyUp(int i, KeyEvent keyEvent) {
        return super.onKeyUp(i, keyEvent);
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        return super.onKeyDown(i, keyEvent);
    }

    @Override
    public void onSoftKeyboardStateChanged(boolean z) {
        this.mIsKeyboardVisible = z;
    }

    public boolean isSoftKeyboardVisible() {
        return this.mIsKeyboardVisible;
    }

    /**
     * Asynchronous: the dialog is built and shown only when mParentHandler runs the message, so
     * isDialogShowing called right after this still reports the old state. arg2 (-1) is not read
     * by the handler.
     */
    public void betterShowDialog(int i) {
        this.mParentHandler.sendMessage(this.mParentHandler.obtainMessage(1, i, -1));
    }

    /**
     * Also asynchronous: the dialog is dismissed and forgotten only if it is still showing when
     * the message runs.
     */
    public void betterRemoveDialog(int i) {
        Handler handler = this.mParentHandler;
        handler.sendMessage(handler.obtainMessage(2, i, -1));
    }

    /**
     * Returns false for an id never shown, already removed, or whose dialog was dismissed
     * elsewhere.
     */
    public boolean isDialogShowing(int i) {
        Dialog dialog = this.mDialogsShowing.get(Integer.valueOf(i));
        if (dialog != null) {
            return dialog.isShowing();
        }
        return false;
    }

    public void betterRemoveAllDialogs() {
        LOGGER.debug("betterRemoveAllDialogs", null);
        // Compares the calling thread with the main looper's thread, since dialogs may only be
        // dismissed there.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            for (Dialog dialog : this.mDialogsShowing.values()) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
            // The map is cleared even of entries whose dialogs were not showing, so afterwards
            // isDialogShowing returns false for every id.
            this.mDialogsShowing.clear();
            return;
        }
        // throwException does not return normally
        SystemUtils.throwException(new Exception("Must be called from UI Thread"));
        throw null;
    }

    /**
     * str becomes the title only when it is non-empty, str2 fills the body, and str3 labels the
     * positive button (which -1 is DialogInterface.BUTTON_POSITIVE). z decides whether closing the
     * dialog also finishes the activity.
     */
    protected Dialog buildErrorDialog(String str, String str2, String str3, boolean z) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        if (!TextUtils.isEmpty(str)) {
            builder.setTitle(str);
        }
        builder.setMessage(str2);
        AlertDialog create = builder.create();
        // Pressing the button and cancelling behave the same way: the dialog is dismissed, then
        // the activity finishes when z is true.
        create.setButton(-1, str3, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                create.dismiss();
                if (z) {
                    BetterActivity.this.finish();
                }
            }
        });
        create.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialogInterface) {
                create.dismiss();
                if (z) {
                    BetterActivity.this.finish();
                }
            }
        });
        return create;
    }

    /**
     * str is the message, and z controls whether the user may cancel. A cancel, when allowed,
     * always finishes the activity, so pass true only where leaving the screen is the intended
     * outcome.
     */
    protected Dialog buildProgressDialog(String str, boolean z) {
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(str);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(z);
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialogInterface) {
                BetterActivity.LOGGER.debug("Dialog cancelled, so exit", null);
                BetterActivity.this.finish();
            }
        });
        return progressDialog;
    }

    /**
     * mParentHandler calls this for every shown id. Subclasses must override it for each id they
     * pass to betterShowDialog, because this version logs and then throws for any id.
     */
    protected Dialog buildDialog(int i) {
        LOGGER.debug("buildDialog id=" + i, null);
        SystemUtils.throwException(new Exception("Dialog with id=" + i + " not defined"));
        throw null;
    }

    @Override
    public void setContentView(int i) {
        // Inflates the layout with no parent and hands the view to the overload below, so both
        // entry points share the wrapping logic.
        setContentView(getLayoutInflater().inflate(i, null));
    }

    @Override
    public void setContentView(View view) {
        // Layouts that already contain toolbar_placeholder are used as they are. Any other layout
        // is placed inside the contentLayout frame of activity_toolbar_base, which supplies the
        // toolbar.
        if (view.findViewById(R.id.toolbar_placeholder) == null) {
            super.setContentView(getLayoutInflater().inflate(R.layout.activity_toolbar_base, null));
            ((FrameLayout) findViewById(R.id.contentLayout)).addView(view);
        } else {
            super.setContentView(view);
        }
        setKeyboardListener();
        // The search starts at android.R.id.content only after the content is attached. mToolbar
        // stays null if the final hierarchy holds no Toolbar.
        this.mToolbar = findToolbar(findViewById(android.R.id.content));
        // Created only once a content view exists; getProgressBar and
        // setSmoothProgressBarVisibility depend on it.
        this.mSmoothProgressBar = MenuUtils.createProgressBar(this);
    }

    protected void setSmoothProgressBarVisibility(boolean z) {
        // The FORCE_PROGRESS_BAR test preference overrides any request to hide the bar.
        if (AppSettings.TestPrefs.FORCE_PROGRESS_BAR.isEnabled()) {
            z = true;
        }
        // Requires setContentView to have run already. The values 0 and 8 are View.VISIBLE and
        // View.GONE, and bringToFront keeps the visible bar above its sibling views.
        this.mSmoothProgressBar.setVisibility(z ? 0 : 8);
        if (z) {
            this.mSmoothProgressBar.bringToFront();
        }
    }

    /**
     * Depth-first, pre-order search that returns the first Toolbar it meets, or null. Each view is
     * checked before its children, and children are visited in index order.
     */
    private static Toolbar findToolbar(View view) {
        if (view instanceof Toolbar) {
            return (Toolbar) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                Toolbar toolbar = findToolbar(group.getChildAt(i));
                if (toolbar != null) {
                    return toolbar;
                }
            }
        }
        return null;
    }

    private void setKeyboardListener() {
        // Created only once: repeated setContentView calls keep the same helper and registration,
        // and onDestroy releases it.
        if (this.mKeyboardHelper == null) {
            this.mKeyboardHelper = new KeyboardHelper(this);
            this.mKeyboardHelper.addListener(this);
        }
    }
}
