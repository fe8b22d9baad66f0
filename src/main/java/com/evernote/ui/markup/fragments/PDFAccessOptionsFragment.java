/*
 * A fragment offering PDF access options: unlock, start a trial, or dismiss by touching a blocking
 * area. onCreateView picks one of two layouts from the trial length and trial status. When the
 * host is a MarkupPDFActivity, it logs a "saw_upsell" event whose context names the case.
 * setTrialStatus and setFeature are meant to come before the view is created. onStop logs a
 * dismissal only while the trial is expired.
 */
package com.evernote.ui.markup.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evernote.client.tracker.EventTracker2;
import com.evernote.premium.features.TrialStatus;
import com.evernote.premium.features.lock.FeatureLock;
import com.evernote.premium.features.lock.FeatureType;
import com.evernote.premium.features.lock.LockedFeatureException;
import com.evernote.markup.appservice.UpsellLogger;
import com.evernote.markup.views.DaysLeftFlipper;
import com.evernote.ui.markup.MarkupPDFActivity;
import com.obnevio.verse.R;

public class PDFAccessOptionsFragment extends ListenerFragment<PDFAccessOptionsFragment.PDFAccessOptionsListener>
        implements View.OnClickListener {
    public interface PDFAccessOptionsListener {
        void onUnlock();

        void onStartTrial();

        void onDismiss2();
    }

    private Button unlockButton;
    private View trialButton;
    private DaysLeftFlipper daysLeftFlipper;
    private View blockingArea;
    private TrialStatus trialStatus;
    private FeatureLock feature;
    /**
     * Defaults to 3 and is replaced by the "pdf_free_trial_time" argument in onCreate.
     */
    private int trialDays = 3;

    /**
     * Safe to call before the view exists, because updateUnlockButton does nothing without a
     * button.
     */
    public void setFeature(@Nullable FeatureLock feature) {
        this.feature = feature;
        updateUnlockButton();
    }

    public void setTrialStatus(TrialStatus status) {
        this.trialStatus = status;
    }

    /**
     * With a feature, the button is enabled, shown and labelled with the feature's unlock label,
     * or with the generic unlock string if that throws LockedFeatureException. With no feature,
     * the button keeps its state from the layout. The click listener is attached in both cases.
     */
    public void updateUnlockButton() {
        if (unlockButton != null) {
            if (feature != null) {
                unlockButton.setEnabled(true);
                String text = null;
                try {
                    text = feature.getUnlockLabel();
                } catch (LockedFeatureException e) {
                    text = getString(R.string.unlock);
                }
                unlockButton.setText(text);
                unlockButton.setVisibility(View.VISIBLE);
            }

            unlockButton.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Each click is matched by identity to a listener callback; with no listener, clicks are
        // ignored.
        if (getListener() != null) {
            if (v == unlockButton) {
                getListener().onUnlock();
            } else if (v == trialButton) {
                getListener().onStartTrial();
            } else if (v == blockingArea) {
                getListener().onDismiss2();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null && getArguments().containsKey("pdf_free_trial_time")) {
            trialDays = getArguments().getInt("pdf_free_trial_time");
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView;
        // A zero trial length always uses the trial-started layout and logs nothing. Otherwise, an
        // expired trial is checked first, then a running one, and a fresh start is the remaining
        // case.
        if (trialDays == 0) {
            rootView = inflater.inflate(R.layout.fragment_pdf_access_options_trial_started, container, false);
        } else {
            UpsellLogger upsellLogger = null;
            if (getActivity() instanceof MarkupPDFActivity) {
                upsellLogger = ((MarkupPDFActivity) getActivity()).getAppService();
            }

            if (trialStatus != null && trialStatus.isTrialExpired(FeatureType.PDF)) {
                rootView = inflater.inflate(R.layout.fragment_pdf_access_options_trial_new, container, false);
                rootView.findViewById(R.id.hero_cancelled).setVisibility(View.VISIBLE);
                TextView cancelledTv = (TextView) rootView.findViewById(R.id.cancelled_text);
                cancelledTv.setVisibility(View.VISIBLE);
                // The expired message is formatted with trialDays, and the trial button is hidden
                // so only unlock remains.
                cancelledTv.setText(getString(R.string.your_thirty_day_trial_has_expired, trialDays));
                rootView.findViewById(R.id.trial).setVisibility(View.GONE);
                ((TextView) rootView.findViewById(R.id.text1)).setText(R.string.mark_up_expired_message);

                if (upsellLogger != null) {
                    upsellLogger.logEvent(EventTracker2.getDefaultCategory(), "saw_upsell", "ctxt_pdf_trial_expired", -1L);
                }
            } else {
                if (trialStatus != null && trialStatus.isTrialRunning(FeatureType.PDF)) {
                    rootView = inflater.inflate(R.layout.fragment_pdf_access_options_trial_started, container, false);
                    // Whole days come from integer division by 86,400,000 ms. For example,
                    // 200,000,000 ms gives 2, which is logged as "ctxt_pdf_trial_expiring_2".
                    long daysLeftLong = trialStatus.getTimeLeftMillis(FeatureType.PDF) / (1000 * 24 * 60 * 60);

                    if (upsellLogger != null) {
                        upsellLogger.logEvent(EventTracker2.getDefaultCategory(), "saw_upsell", String.format("ctxt_pdf_trial_expiring_%d", daysLeftLong),
                                -1L);
                    }
                } else {
                    rootView = inflater.inflate(R.layout.fragment_pdf_access_options_trial_new, container, false);
                    if (upsellLogger != null) {
                        upsellLogger.logEvent(EventTracker2.getDefaultCategory(), "saw_upsell", "ctxt_pdf_trial_start", -1L);
                    }
                }
            }
        }

        // Returning true consumes every touch event on the blocking area, and each event, not only
        // a completed tap, calls onDismiss2.
        if (rootView.findViewById(R.id.blocking_touchable_area) != null) {
            rootView.findViewById(R.id.blocking_touchable_area).setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    if (getListener() != null) {
                        getListener().onDismiss2();
                    }
                    return true;
                }
            });
        }

        // The main panel consumes its touches, so they stop there instead of passing to views
        // beneath it.
        if (rootView.findViewById(R.id.main_layout) != null) {
            rootView.findViewById(R.id.main_layout).setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    // consume the touch without acting on it
                    return true;
                }
            });
        }

        daysLeftFlipper = (DaysLeftFlipper) rootView.findViewById(R.id.days_left);
        blockingArea = rootView.findViewById(R.id.blocking_touchable_area);
        trialButton = rootView.findViewById(R.id.trial);
        unlockButton = (Button) rootView.findViewById(R.id.unlock);

        if (blockingArea != null) {
            blockingArea.setOnClickListener(this);
        }

        if (trialButton != null) {
            trialButton.setOnClickListener(this);
        }

        // The flipper is hidden for a zero trial length. Its value is the remaining time truncated
        // to whole days, computed the same way as the logging context.
        if (daysLeftFlipper != null) {
            if (trialDays == 0) {
                daysLeftFlipper.setVisibility(View.GONE);
            } else {
                daysLeftFlipper.setVisibility(View.VISIBLE);
            }
            long daysLeftLong = trialStatus.getTimeLeftMillis(FeatureType.PDF) / (1000 * 24 * 60 * 60);
            daysLeftFlipper.setDaysLeft((int) daysLeftLong);
        }

        // Applies any feature set before the button existed to the newly found button.
        updateUnlockButton();
        return rootView;
    }

    @Override
    public void onStop() {
        super.onStop();

        // Logs the dismissal only in the expired case, matching the "ctxt_pdf_trial_expired"
        // context logged when the view was created.
        if (trialStatus != null && trialStatus.isTrialExpired(FeatureType.PDF)) {
            UpsellLogger upsellLogger = null;
            if (getActivity() instanceof MarkupPDFActivity) {
                upsellLogger = ((MarkupPDFActivity) getActivity()).getAppService();
            }

            if (upsellLogger != null) {
                upsellLogger.logEvent(EventTracker2.getDefaultCategory(), "dismissed_upsell", "ctxt_pdf_trial_expired", -1L);
            }
        }
    }
}
