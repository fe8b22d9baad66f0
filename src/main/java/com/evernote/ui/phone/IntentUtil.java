package com.evernote.ui.phone;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;

import java.util.Collection;
import java.util.Date;
import java.util.Map;
import java.util.Objects;

/**
 * Unit conversion, parcel fields that may be null, flag tests and widget-id extras.
 */
public final class IntentUtil {

    private IntentUtil() {
    }

    /** The screen that sells the plan: the new tier screens when the account uses them. */
    public static android.content.Intent createUpgradeIntent(com.evernote.client.Account account, Context context,
            billing2.ServiceLevel level, String offerCode) {
        if (account.info().usesNewTiers()) {
            return com.evernote.ui.NewTierCarouselActivity.createIntentForTier(account, context, true, level, offerCode);
        }
        return com.evernote.ui.TierCarouselActivity.createTierIntent(account, context, true, level, offerCode);
    }

    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int dpToPixels(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int pxToDp(Context context, float px) {
        return Math.round(px / context.getResources().getDisplayMetrics().density);
    }

    public static void writeString(Parcel dest, String value) {
        dest.writeInt(value == null ? 0 : 1);
        if (value != null) {
            dest.writeString(value);
        }
    }

    public static String readString(Parcel in) {
        return in.readInt() == 0 ? null : in.readString();
    }

    public static void writeDate(Parcel dest, Date date) {
        dest.writeLong(date == null ? Long.MIN_VALUE : date.getTime());
    }

    public static Date readDate(Parcel in) {
        long time = in.readLong();
        return time == Long.MIN_VALUE ? null : new Date(time);
    }

    public static boolean datesEqual(Date a, Date b) {
        return Objects.equals(a, b);
    }

    public static boolean areEqual(Collection<?> a, Collection<?> b) {
        if (a == null || b == null) {
            return a == b;
        }
        return a.size() == b.size() && a.containsAll(b);
    }

    /** Same keys mapped to equal values; two nulls are equal. */
    public static boolean areEqual(Map<?, ?> a, Map<?, ?> b) {
        if (a == null || b == null) {
            return a == b;
        }
        return a.equals(b);
    }

    public static boolean hasFlag(int value, int flag) {
        return (value & flag) == flag;
    }

    public static boolean hasFlags(int value, int... flags) {
        for (int flag : flags) {
            if (!hasFlag(value, flag)) {
                return false;
            }
        }
        return true;
    }

    public static boolean hasAnyFlag(int value, int... flags) {
        for (int flag : flags) {
            if (hasFlag(value, flag)) {
                return true;
            }
        }
        return false;
    }

    public static int getWidgetId(Intent intent) {
        return intent == null ? AppWidgetManager.INVALID_APPWIDGET_ID
                : intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
    }

    public static int getAppWidgetId(Intent intent) {
        return getWidgetId(intent);
    }

    /** The widget's logo opens the app for the widget's account. */
    public static android.app.PendingIntent getLogoClickIntent(Context context, com.evernote.widget.WidgetSettings settings) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch == null) {
            launch = new Intent();
        }
        com.obnevio.login.AppGlobals.accountManager().putAccount(launch, settings.account);
        return android.app.PendingIntent.getActivity(context, settings.widgetId, launch,
                android.app.PendingIntent.FLAG_UPDATE_CURRENT | android.app.PendingIntent.FLAG_IMMUTABLE);
    }

    /** The widget's sign-in button opens the app, which starts sign-in. */
    public static android.app.PendingIntent getSignInIntent(Context context, com.evernote.widget.WidgetSettings settings) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return android.app.PendingIntent.getActivity(context, settings.widgetId, launch == null ? new Intent() : launch,
                android.app.PendingIntent.FLAG_UPDATE_CURRENT | android.app.PendingIntent.FLAG_IMMUTABLE);
    }

    /** The broadcast that makes the widget provider redraw its widgets. */
    public static Intent getUpdateIntent(Context context, Class<?> providerClass) {
        return new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setClass(context, providerClass);
    }

    public static Intent putWidgetId(Intent intent, int widgetId) {
        return intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
    }

    public static Intent addWidgetId(Intent intent, int widgetId) {
        return putWidgetId(intent, widgetId);
    }

    /** The screen that bills the plan of that level with the offer. */
    public static Intent createBillingIntent(com.evernote.client.Account account, Context context,
            billing2.ServiceLevel serviceLevel, String offerCode) {
        return com.evernote.ui.TierCarouselActivity.createTierIntent(account, context, true, serviceLevel, offerCode);
    }

    private static String sOfferCode;

    /** The signed-in account's service level. */
    public static billing2.ServiceLevel getCurrentServiceLevel() {
        return com.obnevio.login.AppGlobals.getAccountManager().getAccount().getInfo().getServiceLevel();
    }

    /** The offer code of the tier screen now open. */
    public static void registerOfferCode(String offerCode) {
        sOfferCode = offerCode;
    }

    public static void trackOfferShown(String offerCode) {
        com.evernote.client.tracker.EventTracker2.trackEvent("upgrade", "offer_shown", offerCode);
    }

    public static void trackOfferPurchase(String offerCode) {
        com.evernote.client.tracker.EventTracker2.trackEvent("upgrade", "offer_purchase", offerCode);
    }

    /** Keeps a tracking value (such as the entry point of an upgrade) under its key until the next one replaces it. */
    public static void saveValue(Context context, String value, String key) {
        context.getSharedPreferences("tracking_values", Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    /** The tracking value last kept under the key, or null. */
    public static String getValue(Context context, String key) {
        return context.getSharedPreferences("tracking_values", Context.MODE_PRIVATE).getString(key, null);
    }
}
