/*
 * Decides whether to open SubscriptionReminderDialogActivity and keeps the stored promotion id
 * that the dialog depends on up to date. wantToShowInternal accepts only the default triggers, a
 * non-null unpaid account and a stored id from the supported promotion list. updatePromotionStatus
 * picks the most recently shown supported promotion and saves its id under
 * "latest_selected_promotion_id".
 */
package com.evernote.messages;

import android.content.Context;
import android.content.Intent;

import com.evernote.PreferenceUtil;
import com.evernote.client.Account;
import com.evernote.messages.promo.PromotionsProducer;
import com.evernote.model.promotion.PromotionStatus;
import com.evernote.promotions.PromotionsHelper;
import com.evernote.shared.base.core.logging.Logger2;
import com.evernote.util.ArrayUtils;
import com.evernote.util.DateUtil;

import java.util.List;

public class SubscriptionReminderProducer extends PromotionsProducer {
    protected static final Logger2 LOGGER = Logger2.create(SubscriptionReminderProducer.class);

    public SubscriptionReminderProducer() {
        super(SubscriptionReminderProducer.class.getSimpleName());
    }

    @Override
    public boolean wantToShowInternal(Context context, Account account, DialogProducer.DialogTrigger trigger, boolean isSwitchToForeground) {
        if (!DialogProducer.DEFAULT_TRIGGERS.contains(trigger)) {
            return false;
        }
        if (account == null) {
            return false;
        }

        String id = PreferenceUtil.getString("latest_selected_promotion_id", "");
        // mIntent is assigned even when the method then returns false.
        mIntent = new Intent(context, SubscriptionReminderDialogActivity.class);

        return !account.getInfo().isPaid() &&
                (PromotionsHelper.getSupportedPromotionIds().contains(id));
    }

    @Override
    protected long updateStatus(Context context, Account account) {
        return updatePromotionStatus(account);
    }

    @Override
    public boolean shouldUpdateFromBackgroundTask() {
        return false;
    }

    public static long updatePromotionStatus(Account account) {

        List<PromotionStatus> promotionStatusList = PromotionsHelper.getPromotionStatusList(account, PromotionsHelper.getSupportedPromotionIds());
        // A null or empty list returns -2 and leaves the stored id unchanged.
        if (ArrayUtils.isNullOrEmpty(promotionStatusList)) {
            LOGGER.warn("updatePromotionStatus - promotionStatusList is empty", null);
            return -2;
        }

        long lastShowTime = 0;
        PromotionStatus selectedPromotion = null;
        // Keeps the shown promotion with the latest show time. For example, shown promotions with
        // times 100 and 250 select the second, and a promotion never shown is skipped whatever its
        // time. On a tie the earlier entry stays, and if none was shown the stored id is kept.
        for (PromotionStatus promotion : promotionStatusList) {
            if (promotion.getShownCount() > 0 && promotion.getTimeLastShown() > lastShowTime) {
                lastShowTime = promotion.getTimeLastShown();
                selectedPromotion = promotion;
            }
        }

        if(selectedPromotion != null) {
            PreferenceUtil.putString("latest_selected_promotion_id", selectedPromotion.getPromotionId());
        }

        // This delay is returned whether or not a promotion was selected.
        return DateUtil.delayMillis(1);
    }
}
