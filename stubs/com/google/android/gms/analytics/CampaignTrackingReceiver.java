// Stands in for Play analytics' CampaignTrackingReceiver: hands an install referrer to CampaignTrackingService.
package com.google.android.gms.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CampaignTrackingReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String referrer = intent == null ? null : intent.getStringExtra("referrer");
        if (!"com.android.vending.INSTALL_REFERRER".equals(intent == null ? null : intent.getAction()) || referrer == null) {
            return;
        }
        Intent service = new Intent(context, CampaignTrackingService.class);
        service.putExtra("referrer", referrer);
        context.startService(service);
    }
}
