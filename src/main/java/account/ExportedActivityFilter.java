package account;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.obnevio.login.AppGlobals;

import java.util.Iterator;
import java.util.List;

/** The activities other apps export for an intent, as a chooser lists them. */
public final class ExportedActivityFilter {

    private ExportedActivityFilter() {
    }

    /** The matching activities that are exported; the list can be changed by the caller. */
    public static List<ResolveInfo> queryExportedActivities(Intent intent) {
        List<ResolveInfo> matches = AppGlobals.getAppContext().getPackageManager().queryIntentActivities(intent, 0);
        for (Iterator<ResolveInfo> it = matches.iterator(); it.hasNext(); ) {
            ResolveInfo info = it.next();
            if (info.activityInfo != null && !info.activityInfo.exported) {
                it.remove();
            }
        }
        return matches;
    }
}
