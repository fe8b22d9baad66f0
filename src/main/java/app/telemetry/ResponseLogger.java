/*
 * Result callback for ReportClient sends; it logs once for code 161 and ignores every other code
 * and the response.
 */
package app.telemetry;

import android.util.Log;

import report.ResultListener;

import org.json.JSONObject;

final class ResponseLogger implements ResultListener {

    @Override
    public final void onResult(int code, JSONObject response) {
        if (code == 161) {
            Log.e("", String.format("", 161));
        }
    }

}
