/*
 * Runs an AsyncTask while a ProgressDialogFragment is shown, then removes the dialog and reports
 * the result to the fragment that started it. onPreExecute registers the task in a static map
 * under a tag derived from its hash code and shows the dialog under that tag. A recreated dialog
 * finds its task through its own tag and hands the task its new FragmentManager. On completion or
 * cancellation the task stores its result, marks itself dismissed and dismisses the dialog. It
 * then looks up the starting fragment by tag or id, calls TaskResultListener, shows any final
 * dialog and runs onPostResult. Because the dismissed flag is set first, a dismissal that fails
 * while state is saved is retried when the dialog is attached, started or resumed again.
 */
package com.evernote.asynctask;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.collection.LruCache;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.evernote.shared.base.core.logging.Logger2;
import com.obnevio.verse.R;

import java.lang.ref.WeakReference;

/**
 * AsyncTask with a built-in, auto-managed progress dialog that correctly
 * handles re-creation on screen rotation.
 */
public abstract class ProgressAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    protected static final Logger2 log = Logger2.forClass(ProgressAsyncTask.class);

    /**
     * Implemented by the starting fragment; it receives the result and cancelled flag only when
     * dismissTaskDialog finds and dismisses the dialog.
     */
    public interface TaskResultListener {
        void onTaskFinished(Object result, boolean cancelled);
    }

    public static class ProgressDialogFragment extends DialogFragment {

        private static final String EXTRA_DELAY_TO_SHOW_MS = "EXTRA_DELAY_TO_SHOW_MS";
        private static final String EXTRA_SHOW_CANCEL = "EXTRA_SHOW_CANCEL";
        private static final String EXTRA_MESSAGE_ID = "EXTRA_MESSAGE_ID";
        private static final String FRAGMENT_TAG_PREFIX = "ProgressDialogFragment_";

        /**
         * The 2000 ms default applies only when the arguments lack the delay key; showTaskDialog
         * always sets it from the task's delay.
         */
        private long showDelayMs = 2000L;

        /**
         * Static and shared by all dialogs in the process, holding at most 50 tasks. An evicted
         * task can no longer be found by its dialog, so that dialog cannot dismiss itself or
         * cancel the task.
         */
        private static final LruCache<String, ProgressAsyncTask<?, ?, ?>> runningTasks = new LruCache<>(50);

        /**
         * The no-argument Handler binds to the looper of the creating thread, here the main thread
         * that builds fragments.
         */
        private Handler handler = new Handler();

        /**
         * If a dialog for the same task is still present, it is dismissed and its entry replaced.
         * The task is registered before show so the new fragment can find it in onAttach.
         */
        public static void showTaskDialog(@NonNull FragmentManager fragmentManager, @NonNull ProgressAsyncTask<?, ?, ?> task, long delayMs) {
            String fragmentTag = FRAGMENT_TAG_PREFIX + task.hashCode();

            ProgressDialogFragment existingDialog = (ProgressDialogFragment) fragmentManager.findFragmentByTag(fragmentTag);

            if (existingDialog != null) {
                existingDialog.dismissAllowingStateLoss();
                runningTasks.remove(fragmentTag);
            }

            runningTasks.put(fragmentTag, task);

            Bundle bundle = new Bundle();
            bundle.putBoolean(EXTRA_SHOW_CANCEL, task.showCancelButton());
            bundle.putLong(EXTRA_DELAY_TO_SHOW_MS, delayMs);
            bundle.putInt(EXTRA_MESSAGE_ID, task.messageId);

            ProgressDialogFragment fragment = new ProgressDialogFragment();
            fragment.setArguments(bundle);
            fragment.show(fragmentManager, fragmentTag);
        }

        /**
         * Does nothing when no dialog fragment exists under the task's tag, and then neither the
         * listener nor showFinalDialog runs. An IllegalStateException from dismiss, as after state
         * is saved, is swallowed. The map entry then stays, so dismissFinishedTask can retry on
         * the next resume.
         */
        public static void dismissTaskDialog(@NonNull FragmentManager fragmentManager, @NonNull ProgressAsyncTask<?, ?, ?> task) {
            String fragmentTag = FRAGMENT_TAG_PREFIX + task.hashCode();

            Fragment existingFragment = fragmentManager.findFragmentByTag(fragmentTag);

            if (existingFragment instanceof ProgressDialogFragment) {
                try {
                    ((ProgressDialogFragment) existingFragment).dismiss();
                    runningTasks.remove(fragmentTag);

                    // Attempt onTaskFinished on parent fragment.
                    Fragment taskFragment = task.tag != null ? fragmentManager.findFragmentByTag(task.tag) : fragmentManager.findFragmentById(task.fragmentId);

                    if (taskFragment instanceof TaskResultListener) {
                        ((TaskResultListener) taskFragment).onTaskFinished(task.result, task.cancelled);
                    }

                    task.showFinalDialog(fragmentManager);
                } catch (IllegalStateException ignored) { }
            }
        }

        protected ProgressAsyncTask<?, ?, ?> getTask() {
            return runningTasks.get(getTag());
        }

        /**
         * Covers a task that finished while this dialog was detached or could not be dismissed:
         * the dismissed flag is already set, so the dismissal runs again now.
         */
        private void dismissFinishedTask() {
            ProgressAsyncTask<?, ?, ?> task = getTask();

            // Task is done. Dismiss the dialog
            if (task != null && task.isDismissed()) {
                dismissTaskDialog(getFragmentManager(), task);
            }
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            dismissFinishedTask();
        }

        @Override
        public void onAttach(Context context) {
            super.onAttach(context);
            ProgressAsyncTask<?, ?, ?> task = getTask();

            if (task != null) {
                // Points the task at the FragmentManager of this new attachment, so a later
                // dismissDialog does not use a destroyed one.
                task.updateFragmentManager(getFragmentManager());
            }
        }

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Arguments are assumed present, as they are for dialogs created through
            // showTaskDialog.
            showDelayMs = getArguments().getLong(EXTRA_DELAY_TO_SHOW_MS, showDelayMs);
        }

        @Override
        @NonNull
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            ProgressDialog dialog = new ProgressDialog(getContext());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            int messageId = getArguments().getInt(EXTRA_MESSAGE_ID);

            // getInt returns 0 when the key is absent, and 0 leaves the dialog without a message.
            if (messageId > 0) {
                dialog.setMessage(getString(messageId));
            }

            if (getArguments().getBoolean(EXTRA_SHOW_CANCEL, false)) {
                // A null listener only creates the button; onStart later sets the button view's
                // own click listener. That replaces the dialog's automatic dismissal on click, so
                // the dialog stays until the cancelled task dismisses it.
                dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(android.R.string.cancel), (DialogInterface.OnClickListener) null);
            }

            // Back presses and outside touches cannot close the dialog; only task completion or
            // cancellation removes it.
            dialog.setCancelable(false);

            return dialog;
        }

        @Override
        public void onResume() {
            super.onResume();
            dismissFinishedTask();
        }

        @Override
        public void onStop() {
            // Drops a pending delayed show so it cannot fire after the fragment has stopped.
            handler.removeCallbacksAndMessages(null);
            super.onStop();
        }

        @Override
        public void onStart() {
            super.onStart();

            final Dialog dialog = getDialog();

            // The dialog is hidden and re-shown after the delay. If the task ends sooner, for
            // example after 200 ms with a 500 ms delay, the dialog is dismissed without ever
            // appearing. This runs again on every start.
            if (showDelayMs > 0L) {
                // Hide the dialog for now
                dialog.hide();

                // Show it again after the delay unless the fragment was detached
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (!isDetached()) {
                                dialog.show();
                            }
                        } catch (Exception ignored) { }
                    }
                }, showDelayMs);
            }

            if (getArguments().getBoolean(EXTRA_SHOW_CANCEL, false) && dialog instanceof ProgressDialog) {
                ((ProgressDialog) dialog).getButton(ProgressDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Disabling the button prevents repeated cancels. cancel(true) may
                        // interrupt the worker, and the dialog is then dismissed through
                        // onCancelled(Result).
                        v.setEnabled(false);
                        ProgressAsyncTask<?, ?, ?> task = getTask();

                        if (task != null) {
                            log.info(task.getClass() + " canceled", null);
                            task.cancel(true);
                        }
                    }
                });
            }
            dismissFinishedTask();
        }
    }

    /**
     * Passed to the dialog as its show delay; 0 shows it at once.
     */
    protected long delay = 0L;

    @StringRes
    private int messageId;

    protected Result result;
    protected boolean cancelled;
    protected Fragment fragment;
    /**
     * Tag and id are captured at construction so the starting fragment can be found again in the
     * current FragmentManager after recreation.
     */
    protected final String tag;

    @IdRes
    protected final int fragmentId;

    /**
     * Held weakly so a running task does not keep a destroyed FragmentManager alive; it is
     * replaced in onAttach.
     */
    private WeakReference<FragmentManager> fragmentManagerRef;
    /**
     * Set before the dismissal attempt so a dialog that could not be dismissed now can finish it
     * later.
     */
    private boolean dismissed;

    public ProgressAsyncTask(Fragment fragment) {
        this(fragment, 0L);
    }

    public ProgressAsyncTask(Fragment fragment, long delay) {
        this(fragment, delay, R.string.processing);
    }

    /**
     * If the fragment has no FragmentManager yet, the reference holds null and onPreExecute shows
     * no dialog. A missing tag is logged, and later lookup falls back to the fragment id.
     */
    public ProgressAsyncTask(Fragment fragment, long delay, int messageId) {
        this.delay = delay;
        this.fragment = fragment;
        updateFragmentManager(fragment.getFragmentManager());
        this.tag = fragment.getTag();
        this.fragmentId = fragment.getId();
        this.messageId = messageId;

        if (this.tag == null) {
            log.error(fragment.getClass() + " should provide a tag", null);
        }
    }

    private void dismissDialog() {
        dismissed = true;
        FragmentManager fragmentManager = fragmentManagerRef.get();

        if (fragmentManager != null) {
            ProgressDialogFragment.dismissTaskDialog(fragmentManager, this);
        } else {
            log.warn("FragmentManager is null while dismissing dialog", null);
        }
    }

    protected void updateFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManagerRef = new WeakReference<>(fragmentManager);
    }

    protected boolean showCancelButton() {
        return false;
    }

    protected void showFinalDialog(@NonNull FragmentManager fragmentManager) {
    }

    protected void onPostResult(Result result, boolean wasCanceled) {}

    @Nullable
    protected FragmentManager getFragmentManager() {
        return fragmentManagerRef.get();
    }

    protected boolean isDismissed() {
        return dismissed;
    }

    /**
     * Left empty and final; all cancellation handling runs through onCancelled(Result), which
     * subclasses cannot override either.
     */
    @Override
    protected final void onCancelled() {}

    @Override
    protected final void onCancelled(Result result) {
        onPostResultInner(result, true);
    }

    @Override
    protected final void onPostExecute(Result result) {
        onPostResultInner(result, false);
    }

    /**
     * The result and flag are stored before dismissing, because dismissTaskDialog passes them to
     * the listener. onPostResult runs after the listener and showFinalDialog.
     */
    private void onPostResultInner(Result result, boolean wasCanceled) {
        this.result = result;
        this.cancelled = wasCanceled;
        dismissDialog();
        onPostResult(result, wasCanceled);
    }

    @Override
    protected void onPreExecute() {
        FragmentManager fragmentManager = fragmentManagerRef.get();

        // The dialog is shown only for a visible fragment with a live manager; otherwise the task
        // still runs, and with no dialog to find, completion skips the listener and final dialog.
        if (fragmentManager != null && !fragmentManager.isDestroyed() && fragment.isVisible()) {
            ProgressDialogFragment.showTaskDialog(fragmentManager, this, delay);
        } else {
            log.warn("FragmentManager is null while creating dialog", null);
        }
    }
}
