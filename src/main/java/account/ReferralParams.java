package account;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * The install referral saved in the "referral" preferences, as a campaign query string.
 */
public final class ReferralParams {

    private static final String[] CAMPAIGN_KEYS = {"utm_source", "utm_medium", "utm_term", "utm_content", "utm_campaign"};

    private ReferralParams() {
    }

    /** Null while no campaign parameter has been saved. */
    public static String getReferrer(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("referral", 0);
        Uri.Builder builder = Uri.EMPTY.buildUpon();
        boolean any = false;
        for (String key : CAMPAIGN_KEYS) {
            String value = prefs.getString(key, null);
            if (value != null) {
                builder.appendQueryParameter(key, value);
                any = true;
            }
        }
        return any ? builder.toString() : null;
    }
}
