package com.evernote.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.evernote.client.tracker.EventTracker;
import com.evernote.ui.landing.PromoEducationActivity;
import com.obnevio.verse.R;

/**
 * Activates a promotion for {@link PromoEducationActivity} and records what the user did with
 * each promotion. A promotion with a web page is activated there; the partner promotion service,
 * which activates the others, is not reachable here (no server): that request fails as the
 * network being unreachable, so the screen offers a retry and nothing is activated.
 */
public class PromoHelper {
    /** Dialog id of the activation result on {@link PromoEducationActivity}. */
    private static final int DIALOG_PROMO_ACTIVATE = 827;

    public static boolean debugLogging = false;

    private PromoEducationActivity activity;
    private String dialogTitle;
    private String dialogMessage;

    /** Opens the education screen of the promotion. */
    public static void activatePromo(Activity activity, PromoManager.Promo promo) {
        activity.startActivity(new Intent(activity, PromoEducationActivity.class)
                .putExtra("promo_prefix", promo.prefix));
    }

    /** Records the user's step (seen, accepted, dismissed) with the event tracker; once-only steps are tracked the first time. */
    public static void markPromo(PromoManager.Promo promo, String event, boolean once) {
        if (once && promo.hasState(event)) {
            return;
        }
        promo.setState(event);
        EventTracker.trackEvent("promotion", event, promo.name, 0);
    }

    public static void recordActivation(PromoManager.Promo promo) {
        promo.setState("activated");
    }

    public static boolean isActivated(PromoManager.Promo promo) {
        return promo.hasState("activated");
    }

    /** Points the running activation at the screen that shows its results. */
    public void attachActivity(PromoEducationActivity activity) {
        this.activity = activity;
    }

    /**
     * Ends the activation of the promotion: with the web page's response, or, with none, through
     * the partner promotion service (not reachable here).
     */
    public void startActivation(PromoEducationActivity activity, PromoManager.Promo promo,
                                PromoManager.PromoUrlResponse response) {
        attachActivity(activity);
        if (response == PromoManager.PromoUrlResponse.SUCCESS) {
            activity.activationDone(activity.getAccount().info());
            return;
        }
        if (response == null) {
            // The partner promotion service's answer comes back later, as a network error does.
            new Handler(Looper.getMainLooper()).post(() -> showError(this.activity, R.string.network_is_unreachable));
            return;
        }
        int message;
        if (response == PromoManager.PromoUrlResponse.BAD_URL) {
            message = R.string.promo_error_bad_url;
        } else if (response == PromoManager.PromoUrlResponse.ALREADY_USED) {
            message = R.string.promo_error_already_used;
        } else if (response == PromoManager.PromoUrlResponse.GROUP_LEADER) {
            message = R.string.promo_error_group_leader;
        } else {
            message = R.string.promo_error_unknown;
        }
        showError(activity, message);
    }

    private void showError(PromoEducationActivity activity, int message) {
        if (activity.isFinishing() || activity.isDestroyedFlag()) {
            return;
        }
        dialogTitle = activity.getString(R.string.error);
        dialogMessage = activity.getString(message);
        activity.showDialog(DIALOG_PROMO_ACTIVATE);
    }

    public String getDialogTitle() {
        return dialogTitle;
    }

    public String getDialogMessage() {
        return dialogMessage;
    }

    public void setDialogMessage(String dialogMessage) {
        this.dialogMessage = dialogMessage;
    }
}
