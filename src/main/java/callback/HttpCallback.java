package callback;

import okhttp3.Response;

/** Result of an HTTP call: the response when its status is 2xx, else a code and a message. */
public interface HttpCallback {

    void onSuccess(Response response) throws Exception;

    void onError(int code, String message) throws Exception;
}
