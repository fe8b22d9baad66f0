package callback;

/** Result of a request as text: the body on success, else a code and a message. */
public interface RequestCallback {

    void onFailure(int code, String msg);

    void onSuccess(String response);
}
