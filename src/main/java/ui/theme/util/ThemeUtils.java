package ui.theme.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

/**
 * Reads theme attributes: the colour an attribute stands for, or the resource it points at.
 */
public final class ThemeUtils {

    private ThemeUtils() {
    }

    private static TypedValue resolve(Context context, int attr) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(attr, value, true);
        return value;
    }

    /** The colour value of a colour attribute. */
    public static int resolveColor(Context context, int attr) {
        TypedValue value = resolve(context, attr);
        if (value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            return value.data;
        }
        return ContextCompat.getColor(context, value.resourceId);
    }

    public static int getColor(Context context, int attr) {
        return resolveColor(context, attr);
    }

    public static int getColorFromAttr(Context context, int attr) {
        return resolveColor(context, attr);
    }

    public static int resolveColorAttr(Context context, int attr) {
        return resolveColor(context, attr);
    }

    public static int getAttrColor(Context context, int attr) {
        return resolveColor(context, attr);
    }

    /** The resource id an attribute points at. */
    public static int resolveColorRes(Context context, int attr) {
        return resolve(context, attr).resourceId;
    }

    public static int getResourceIdFromAttr(Context context, int attr) {
        return resolveColorRes(context, attr);
    }

    public static int getAttrResourceId(Context context, int attr) {
        return resolveColorRes(context, attr);
    }

    public static int getResourceId(Context context, int attr) {
        return resolveColorRes(context, attr);
    }

    public static int getThemeColor(Context context, int attr) {
        return resolveColorRes(context, attr);
    }

    public static int resolveAttributeResId(Context context, int attr) {
        return resolveColorRes(context, attr);
    }

    public static Bitmap getBitmap(Context context, int drawableRes) {
        return BitmapFactory.decodeResource(context.getResources(), drawableRes);
    }
}
