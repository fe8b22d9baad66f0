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

    public static Intent putWidgetId(Intent intent, int widgetId) {
        return intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
    }

    public static Intent addWidgetId(Intent intent, int widgetId) {
        return putWidgetId(intent, widgetId);
    }
}
