/*
 * Base for background operations over several notes that run behind the progress dialog of
 * ProgressAsyncTask and end with a summary snackbar. A subclass builds a TaskResult holding the
 * total number of notes requested, then records each handled item and each failure reason.
 * createSnackbar turns those counts into a plural message for the operation and shows it.
 * executeMultiNoteTask starts the task on the shared thread pool.
 */
package com.evernote.asynctask;

import android.app.Activity;
import android.content.Context;
import android.support.design.widget.HackedSnackbar;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.evernote.android.plurals.PluralFormatterProvider;
import com.evernote.client.Account;
import com.evernote.shared.base.app.component.ComponentInjector;
import com.evernote.shared.base.core.logging.Logger2;
import com.evernote.ui.BetterFragmentActivity;
import com.obnevio.login.AppGlobals;
import com.obnevio.verse.R;

import java.util.ArrayList;
import java.util.List;

public abstract class MultiNoteAsyncTask extends ProgressAsyncTask<Void, Void, MultiNoteAsyncTask.TaskResult> {

    protected static final Logger2 log2 = new Logger2(MultiNoteAsyncTask.class.getSimpleName(), null);

    public enum OperationType {
        CREATE_HOME_SHORTCUTS, CREATE_SHORTCUTS, DELETE, RESTORE, DUPLICATE, MOVE, EXPUNGE, COPY_NOTE_LINKS, REMOVE_SHORTCUTS, UNDO_MOVE
    }

    protected Account account;

    public MultiNoteAsyncTask(Fragment fragment, @NonNull Account account) {
        super(fragment);
        this.account = account;
    }

    /**
     * Collects the outcome of one run: the account, the operation, the requested total and two
     * lists that start empty and only grow through addItem and addFailure.
     */
    public static class TaskResult {
        protected final Account account;
        protected final OperationType operation;

        private final List<String> items;
        private final List<String> failures;

        /**
         * Supplies the "ALL" value of the message, while "N" is the number of items added; for
         * example count 5 with 3 items and one failure gives the failure template with N=3, ALL=5.
         */
        protected int count;

        public TaskResult(@NonNull Account account, @NonNull OperationType operation, int count) {
            this.account = account;
            this.operation = operation;
            this.count = count;

            this.items = new ArrayList<>();
            this.failures = new ArrayList<>();
        }

        protected void addFailure(String reason) {
            failures.add(reason);
        }

        protected void addItem(String item) {
            items.add(item);
        }

        /**
         * With no view given, falls back to the root view of the visible activity, but only if it
         * is a BetterFragmentActivity; otherwise an error is logged and null is returned. An
         * action is attached only when both the title and the listener are non-null.
         */
        protected HackedSnackbar showSnackbar2(View view, CharSequence message, @Nullable CharSequence actionTitle, @Nullable View.OnClickListener listener, int duration) {
            if (view == null) {
                Activity activity = AppGlobals.visibility().getVisibleActivity();

                if (activity instanceof BetterFragmentActivity) {
                    view = ((BetterFragmentActivity) activity).getRootView();
                }
            }

            if (view != null) {
                HackedSnackbar snackbar = HackedSnackbar.createWithText(view, message, duration);

                if (actionTitle != null && listener != null) {
                    snackbar.setAction(actionTitle, listener);
                }

                snackbar.show();

                return snackbar;
            }  else {
                log2.error("showSnackbar(): failed to show snackbar, activity is null.", null);
                return null;
            }
        }

        /**
         * The success template is chosen only when no failure was recorded. Operations that
         * getPlurrTemplateForMode does not handle make this throw.
         */
        public HackedSnackbar createSnackbar(Context context, @Nullable View container) {
            PluralFormatterProvider ppProvider = ComponentInjector.get(context, PluralFormatterProvider.class);
            return showSnackbar2(container, ppProvider.pluralFormatter().format(getPlurrTemplateForMode(operation, failures.isEmpty()), "N", Integer.toString(items.size()), "ALL", Integer.toString(count)), getActionText(), getActionListener(), 0);
        }

        /**
         * Returns null here, so no action button appears unless a subclass overrides both this and
         * getActionListener.
         */
        @Nullable
        protected String getActionText() {
            return null;
        }

        @Nullable
        protected View.OnClickListener getActionListener() {
            return null;
        }

        public int getCount() {
            return count;
        }

        public OperationType getOperation() {
            return operation;
        }

        /**
         * Returns the live list, so callers see and can change the result's own items.
         */
        public List<String> getItems() {
            return items;
        }
    }

    /**
     * DELETE and EXPUNGE share one message pair. CREATE_HOME_SHORTCUTS and UNDO_MOVE fall to the
     * default and throw IllegalStateException.
     */
    public static int getPlurrTemplateForMode(OperationType operationType, boolean isSucceeded) {
        switch (operationType) {
            case DELETE:
            case EXPUNGE:
                return isSucceeded ? R.string.plural_x_notes_deleted_success : R.string.plural_x_notes_deleted_failure;
            case MOVE:
                return isSucceeded ? R.string.plural_x_notes_moved_success : R.string.plural_x_notes_moved_failure;
            case COPY_NOTE_LINKS:
                return isSucceeded ? R.string.plural_x_notes_copied_success : R.string.plural_x_notes_copied_failure;
            case CREATE_SHORTCUTS:
                return isSucceeded ? R.string.plural_x_shortcuts_created_success : R.string.plural_x_shortcuts_created_failure;
            case REMOVE_SHORTCUTS:
                return isSucceeded ? R.string.plural_x_shortcuts_removed_success : R.string.plural_x_shortcuts_removed_failure;
            case RESTORE:
                return isSucceeded ? R.string.plural_x_notes_restored_success : R.string.plural_x_notes_restored_failure;
            case DUPLICATE:
                return isSucceeded ? R.string.plural_x_notes_duplicated_success : R.string.plural_x_notes_duplicated_failure;
            default:
                throw new IllegalStateException("not implemented");
        }
    }

    /**
     * Uses the thread pool executor, so several multi-note tasks can run at once instead of
     * queuing on the default serial executor; like any AsyncTask start, it is called from the main
     * thread.
     */
    public void executeMultiNoteTask() {
        executeOnExecutor(THREAD_POOL_EXECUTOR);
    }
}
