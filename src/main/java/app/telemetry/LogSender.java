/*
 * Sends a log line as a report. sendLog fills the base record from ReportPayload.buildReport with
 * the package name, signature hash and APK size. It wraps that record and the log text in a
 * one-element array under "arr" and hands the upload to ReportClient on TaskExecutor. A null log,
 * or a JSONException while filling the record, sends nothing.
 */
package app.telemetry;

import android.text.TextUtils;

import android.util.Log;

import core.AppContext;
import core.TaskExecutor;

import report.ReportClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class LogSender {

    public static void sendLog(String log, int logType) {
        boolean reportReady;
        if (log == null) {
            return;
        }
        final JSONObject payload = new JSONObject();
        final JSONArray entries = new JSONArray();
        final JSONObject entry = new JSONObject();
        final JSONObject report = ReportPayload.buildReport(3);
        try {
            final String packageNameKey = KeyDecoder.decode(12);
            String packageName = null;
            try {
                packageName = AppContext.getContext().getPackageName();
                if (TextUtils.isEmpty(packageName)) {
                    packageName = null;
                }
            } catch (Exception e) {
                // the package name is left out of the report
            }
            // JSONObject.put with a null value removes the key, so an empty or failed package
            // lookup leaves it out.
            report.put(packageNameKey, packageName);
            report.put(KeyDecoder.decode(13), AppInfo.getSignatureHash());
            report.put(KeyDecoder.decode(14), AppInfo.getApkSize());
            reportReady = true;
        } catch (JSONException e) {
            e.printStackTrace();
            reportReady = false;
        }
        if (!reportReady) {
            return;
        }
        try {
            entry.put(KeyDecoder.decode(15), report);
            entry.put(KeyDecoder.decode(16), new JSONObject().put("log", log));
            entries.put(entry);
            payload.put("arr", entries);
            Log.e("", entry.toString());
            // The upload runs on TaskExecutor so the caller does not wait on ReportClient; logType
            // is captured from the parameter, and ResponseLogger receives the result.
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public final void run() {
                    if (payload != null) {
                        Log.e("", payload + "");
                        ReportClient.getInstance().send(3, AppContext.getAppId(), logType, payload, new ResponseLogger());
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
