package com.obnevio.task;

import android.content.Context;

/**
 * Opens the purchase page from a task paywall; the source is the offer code the purchase is
 * counted under.
 */
public final class TaskUpgrade {

    private TaskUpgrade() {
    }

    public static void openUpgrade(Context context, String source) {
        context.startActivity(PurchaseIntentFactory.create(source));
    }
}
