/*
 * Shows a paywall dialog whose text depends on the requested paywall type and on the account's
 * limit state and service level. createIntent puts the type into an extra, and onCreate reads it
 * back and wires the dismiss button. onStart fills the title, message and positive button, and
 * sets showUpgrade to decide whether the positive button leads to an upgrade or only closes.
 * onClick reports the tap through TaskActionLogger. Only when showUpgrade is true does it also
 * track an upgrade event and open the upgrade flow with a source string, and it finishes the
 * activity in every case.
 */
package com.evernote.task.paywall;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evernote.client.tracker.EventTracker2;
import com.evernote.task.ui.tracking.TaskActionLogger;
import com.evernote.ui.BetterFragmentActivity;
import com.obnevio.task.TaskUpgrade;
import com.obnevio.verse.R;

import com.obnevio.paywall.discount.PaywallDiscounts;

public class TaskSubscriptionReminderDialogActivity extends BetterFragmentActivity implements View.OnClickListener {
    /**
     * Extra key shared by createIntent, which writes the type, and onCreate, which reads it.
     */
    static final String PAY_WALL_TYPE_EXTRA = "pay_wall_type_extra";
    private FrameLayout coverLayout;
    private ImageView coverImage;
    // 0: task lists, 1: tasks, 2: reminders, 4: repeating tasks, otherwise linked notes
    private int payWallType = 0;
    /**
     * Recomputed on each onStart. True makes the positive button open the upgrade flow and keeps
     * the negative button visible; false turns the positive button into a plain close button and
     * hides the negative one.
     */
    private boolean showUpgrade = true;

    private TaskActionLogger paywallTracker = new TaskActionLogger();

    /**
     * Builds the launch intent. onCreate reads the type back with 0 as its default.
     */
    public static Intent createIntent(Context context, int payWallType) {
        Intent intent = new Intent(context, TaskSubscriptionReminderDialogActivity.class);
        intent.putExtra(PAY_WALL_TYPE_EXTRA, payWallType);
        return intent;
    }

    /**
     * Casts whatever view has this id to TextView, so the id must name a TextView in the current
     * layout. The view is made visible even when the text is empty.
     */
    protected void setTextAndShow(int viewResId, CharSequence text) {
        TextView textView = (TextView) findViewById(viewResId);
        textView.setText(text);
        textView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.positive_button) {
            // Types other than 0, 1, 2 and 4 keep this value unless a discount code replaces it
            // below.
            String source = "task_app_linking";
            // This report happens for every type, whether or not the upgrade flow is opened
            // afterwards.
            if (payWallType == 1) {
                paywallTracker.reportMoreTaskClick();
            } else if (payWallType == 0) {
                paywallTracker.reportMoreListClick();
            } else if (payWallType == 2) {
                paywallTracker.reportTaskReminderClick();
            } else if (payWallType == 4) {
                paywallTracker.reportRepeatTaskClick();
            } else {
                paywallTracker.reportRelatedNoteClick();
            }

            // When showUpgrade is false the positive button only closes the dialog, so no upgrade
            // event is tracked.
            if (showUpgrade) {
                if (payWallType == 0) {
                    EventTracker2.trackEvent("paywall", "more_list_paywall", "click_upgrade", null);
                    source = "task_app_tasklist";
                } else if (payWallType == 1) {
                    EventTracker2.trackEvent("paywall", "more_task_paywall", "click_upgrade", null);
                    source = "task_app_tasks";
                } else if (payWallType == 2) {
                    EventTracker2.trackEvent("paywall", "reminder_paywall", "click_upgrade", null);
                    source = "task_app_reminder";
                } else if (payWallType == 4) {
                    EventTracker2.trackEvent("paywall", "repeat_task", "click_upgrade", null);
                    source = "task_app_repeat";
                }
                // A non-empty discount code replaces whichever source was picked above; for
                // example, type 0 with a code sends the code instead of task_app_tasklist.
                String discountCode = PaywallDiscounts.getDiscountCode("paywall_discount_task");
                if (!TextUtils.isEmpty(discountCode)) {
                    source = discountCode;
                }
                TaskUpgrade.openUpgrade(this, source);
            }
            // The dialog closes after the upgrade flow is started, and it closes just the same
            // when no upgrade was offered.
            finish();
        } else {
            finish();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_wall_dialog);

        // A missing intent or a missing extra both leave the type at 0.
        if (getIntent() != null) {
            payWallType = getIntent().getIntExtra(PAY_WALL_TYPE_EXTRA, 0);
        }
        coverLayout = (FrameLayout) findViewById(R.id.dialog_cover);
        coverImage = (ImageView) findViewById(R.id.dialog_cover_image);

        // Only the negative button is set up here. The positive button and this button's
        // visibility depend on account state, so onStart sets them.
        setTextAndShow(R.id.negative_button, getString(R.string.card_not_now));
        findViewById(R.id.negative_button).setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // These stay empty when no branch below matches, for example type 2 for a user at the
        // premium limit, so the views show blank text.
        String title = "";
        String message = "";

        // All limits are read up front. Each branch passes at most one of them as a format
        // argument, and taskRepeatLimit is not used by any branch.
        long taskListPremLimit = getAccount().getLimits().taskListPremium.getValue();
        long taskPremLimit = getAccount().getLimits().taskPremium.getValue();
        long taskListProLimit = getAccount().getLimits().taskListPro.getValue();
        long taskProLimit = getAccount().getLimits().taskPro.getValue();
        long taskRepeatLimit = getAccount().getLimits().repeatTask.getValue();
        String positiveButtonText = "";
        // Reaching the premium limit takes precedence over the service level. The dialog then only
        // informs, and its positive button just closes.
        if (getAccount().getUser().hitPremiumLimit()) {
            if (payWallType == 0) {
                title = getString(R.string.task_list_upgrade_hit_prem_limit_title);
                message = getString(R.string.task_list_upgrade_hit_prem_limit_message, taskListPremLimit);
            } else if (payWallType == 1) {
                title = getString(R.string.task_upgrade_hit_prem_limit_title);
                message = getString(R.string.task_upgrade_hit_prem_limit_message, taskPremLimit);
            } else if (payWallType == 4) {
                title = getString(R.string.task_repeat_upgrade_hit_prem_limit_title);
                message = getString(R.string.task_repeat_upgrade_hit_prem_limit_message);
            }
            positiveButtonText = getString(R.string.close);
            showUpgrade = false;
        } else {
            // service levels are told apart by their ordinal
            switch (getAccount().getUser().getServiceLevel().ordinal()) {
                // Ordinals 0 to 2 get the upgrade offer. Type 4 reuses the same repeat-task
                // strings as the limit branches, and any type other than 0, 1 and 4 gets the
                // shared reminder-and-note strings.
                case 0:
                case 1:
                case 2:
                    if (payWallType == 0) {
                        title = getString(R.string.task_list_upgrade_to_pro_title);
                        message = getString(R.string.task_list_upgrade_to_pro_message, taskListProLimit);
                    } else if (payWallType == 1) {
                        title = getString(R.string.task_upgrade_to_pro_title);
                        message = getString(R.string.task_upgrade_to_pro_message, taskProLimit);
                    } else if (payWallType == 4) {
                        title = getString(R.string.task_repeat_upgrade_hit_prem_limit_title);
                        message = getString(R.string.task_repeat_upgrade_hit_prem_limit_message);
                    } else {
                        title = getString(R.string.task_reminder_and_note_upgrade_to_pro_title);
                        message = getString(R.string.task_reminder_and_note_upgrade_to_pro_message);
                    }
                    positiveButtonText = getString(R.string.upgrade);

                    // A non-empty discount label replaces the plain upgrade text on the button.
                    String discount = PaywallDiscounts.getDiscount("paywall_discount_task");
                    if (!TextUtils.isEmpty(discount)) {
                        positiveButtonText = discount;
                    }
                    showUpgrade = true;
                    break;
                // Ordinal 4 gets a limit notice with a close button and no upgrade offer.
                case 4:
                    if (payWallType == 0) {
                        title = getString(R.string.task_list_upgrade_hit_pro_limit_title);
                        message = getString(R.string.task_list_upgrade_hit_pro_limit_message, taskListProLimit);
                    } else if (payWallType == 1) {
                        title = getString(R.string.task_upgrade_hit_pro_limit_title);
                        message = getString(R.string.task_upgrade_hit_pro_limit_message, taskProLimit);
                    } else if (payWallType == 4) {
                        title = getString(R.string.task_repeat_upgrade_hit_prem_limit_title);
                        message = getString(R.string.task_repeat_upgrade_hit_prem_limit_message);
                    }
                    positiveButtonText = getString(R.string.close);
                    showUpgrade = false;
                    break;
                // Any other ordinal, such as 3, finishes the activity. finish() does not stop this
                // method, so the views below are still filled, here with empty strings.
                default:
                    finish();
                    break;
            }
        }
        setTextAndShow(R.id.title, title);
        setTextAndShow(R.id.message, message);
        // The cover image is the same drawable for every type and service level.
        coverImage.setImageResource(R.drawable.ic_pay_wall_title_cover);

        setTextAndShow(R.id.positive_button, positiveButtonText);
        findViewById(R.id.positive_button).setOnClickListener(this);
        // With showUpgrade false only the positive close button remains visible.
        findViewById(R.id.negative_button).setVisibility(showUpgrade ? View.VISIBLE : View.GONE);
    }

    /**
     * Reports to the base activity that this dialog is not pin-lockable.
     */
    @Override
    public boolean isPinLockable() {
        return false;
    }
}
