package app.telemetry;

import coil.i_2;

import report.ResultListener;

import org.json.JSONObject;

final class ResponseLogger implements ResultListener {

    @Override
    public final void onResult(int code, JSONObject response) {
        if (code == 161) {
            i_2.e("", String.format("", 161));
        }
    }

}
