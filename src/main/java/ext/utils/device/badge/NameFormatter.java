package ext.utils.device.badge;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/** The names a launcher's icon badge is set by: the device maker and the app's launcher activity. */
public final class NameFormatter {

    private NameFormatter() {
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    /** The class name of the activity the launcher starts for this app; null when there is none. */
    public static String getLauncherClassName(Context context) {
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launchIntent == null) {
            return null;
        }
        ComponentName component = launchIntent.getComponent();
        return component == null ? null : component.getClassName();
    }
}
