// Stands in for the renamed channel reader of Meituan's Walle (WalleChannelReader.getChannel):
// this build packs no channel block into the APK, so the channel comes from the manifest's
// "CHANNEL" meta-data, else the default.
package e.n.a.a;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public final class c {

    private c() {
    }

    public static String c(Context context, String defaultChannel) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.getString("CHANNEL") != null) {
                return info.metaData.getString("CHANNEL");
            }
        } catch (PackageManager.NameNotFoundException e) {
            // no meta-data: default channel
        }
        return defaultChannel;
    }
}
