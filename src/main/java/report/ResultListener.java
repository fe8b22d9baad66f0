package report;

import org.json.JSONObject;

/** Told the outcome of a report sent to the service: its result code and the response body. */
public interface ResultListener {
    void onResult(int code, JSONObject response);
}
