/*
 * Slide-out control that shows either an edit button, with an optional hint label, or a lock
 * button, and reacts to taps on them. The view references are bound in onFinishInflate. hide and
 * setEditMode post their work to the main thread and stop with a warning if those references are
 * still null. Callers plug in behavior through the edit and lock Runnables. When no lock Runnable
 * is set, a lock tap shows a throttled read-only toast instead.
 */
package com.evernote.ui.note;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.StringRes;

import com.evernote.help.TutorialCards;
import com.evernote.ui.skittles.SlideOutLayout;
import account.ThreadUtils;
import com.evernote.util.ToastUtils;
import com.obnevio.verse.R;

import java.util.concurrent.TimeUnit;

public class EditSkittle extends SlideOutLayout {

    /**
     * Minimum gap between read-only toasts: 10,000 ms.
     */
    protected static final long TOAST_INTERVAL_MS = TimeUnit.SECONDS.toMillis(10);

    protected View editButton;
    protected View lockButton;
    protected View editLabel;

    protected Runnable editClickListener;
    protected Runnable lockClickListener;

    @StringRes
    protected int readOnlyMessageRes = R.string.viewonly_note_msg;

    /**
     * Long.MIN_VALUE makes the first lock tap always pass the throttle check, since uptime minus
     * the interval is never that small.
     */
    protected long lastToastTime = Long.MIN_VALUE;

    public EditSkittle(Context context) { super(context); }

    public EditSkittle(Context context, AttributeSet attrs) { super(context, attrs); }

    public EditSkittle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void hide() {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Guards against running before onFinishInflate has bound the three views.
                if (editButton == null || lockButton == null || editLabel == null) {
                    LOGGER.warn("hide - some (or all) UI elements are null; aborting", null);
                    return;
                }

                editButton.setVisibility(GONE);
                lockButton.setVisibility(GONE);
                editLabel.setVisibility(GONE);
            }
        });
    }

    public void setEditMode(final boolean editMode) {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (editButton == null || lockButton == null || editLabel == null) {
                    LOGGER.warn("hide - some (or all) UI elements are null; aborting", null);
                    return;
                }

                // In edit mode only the lock button shows. Otherwise the edit button shows, and
                // its label appears only until the NOTE_EDIT tutorial feature is recorded as used.
                if (editMode) {
                    editButton.setVisibility(GONE);
                    lockButton.setVisibility(VISIBLE);
                    editLabel.setVisibility(GONE);
                } else {
                    editButton.setVisibility(VISIBLE);
                    lockButton.setVisibility(GONE);
                    editLabel.setVisibility(TutorialCards.isFeatureUsed(getContext(), TutorialCards.TutorialFeature.NOTE_EDIT) ? GONE : VISIBLE);
                }

                show(false);
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        setSlideOutDirection(SlideDirection.DOWN);

        editButton = findViewById(R.id.edit_skittle);
        editLabel = findViewById(R.id.edit_skittle_label);
        lockButton = findViewById(R.id.lock_skittle);

        editButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The first edit tap that finds the label visible hides it and records the feature
                // as used, so later setEditMode calls keep the label hidden.
                if (editLabel != null && editLabel.getVisibility() == VISIBLE) {
                    editLabel.setVisibility(GONE);
                    TutorialCards.updateFeatureUsed(getContext(), TutorialCards.TutorialFeature.NOTE_EDIT, true);
                }

                if (editClickListener != null) {
                    editClickListener.run();
                }
            }
        });

        lockButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (lockClickListener != null) {
                    lockClickListener.run();
                } else {
                    // throttle the read-only toast
                    long now = SystemClock.uptimeMillis();
                    // The comparison is strict. With a toast at 5000 ms, a tap at 15000 is skipped
                    // (5000 < 5000 is false), and a tap at 15001 shows the toast again.
                    if (lastToastTime < (now - TOAST_INTERVAL_MS)) {
                        lastToastTime = now;
                        ToastUtils.showToast(readOnlyMessageRes, Toast.LENGTH_LONG, 0);
                    }
                }

                show(true);
            }
        });
    }

    public void setEditClickListener(Runnable listener) {
        editClickListener = listener;
    }

    public void setLockClickListener(Runnable listener) {
        lockClickListener = listener;
    }

    /**
     * Lets callers replace the string resource used by the throttled toast.
     */
    public void setReadOnlyMessage(@StringRes int readOnlyMessageRes) {
        this.readOnlyMessageRes = readOnlyMessageRes;
    }
}
