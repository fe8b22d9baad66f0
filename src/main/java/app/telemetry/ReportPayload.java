/*
 * Builds the base report record under keys from KeyDecoder. It holds the report type, the app,
 * device, channel, user and session ids from AppContext, the SDK level, the version name, a fixed
 * string, the current time and a CPU-width flag. Any Throwable makes it return null.
 */
package app.telemetry;

import android.os.Build;

import core.AppContext;

import org.json.JSONObject;

public final class ReportPayload {

    public static JSONObject buildReport(int reportType) {
        boolean is64Bit;
        JSONObject report = new JSONObject();
        try {
            report.put(KeyDecoder.decode(0), reportType);
            report.put(KeyDecoder.decode(1), AppContext.getAppId());
            report.put(KeyDecoder.decode(2), AppContext.getDeviceId());
            report.put(KeyDecoder.decode(3), AppContext.getChannel());
            report.put(KeyDecoder.decode(4), AppContext.getUserId());
            report.put(KeyDecoder.decode(5), Build.VERSION.SDK_INT);
            report.put(KeyDecoder.decode(6), AppInfo.getVersionName());
            report.put(KeyDecoder.decode(7), "1.1.5");
            report.put(KeyDecoder.decode(8), System.currentTimeMillis());
            report.put(KeyDecoder.decode(9), 1);
            String property = System.getProperty("os.arch");
            // The flag is "1" when os.arch contains "64" (e.g. "aarch64") and "0" otherwise,
            // including when the property is missing.
            if (property == null || !property.contains("64")) {
                is64Bit = false;
            } else {
                is64Bit = true;
            }
            report.put(KeyDecoder.decode(10), is64Bit ? "1" : "0");
            report.put(KeyDecoder.decode(11), AppContext.getSessionId());
            return report;
        } catch (Throwable t) {
            t.printStackTrace();
            return null;
        }
    }

}
