// Stands in for the QQ open SDK's request runner: a sign-in stand-in; with no QQ sign-in on this device, every call fails.
package http;

import android.os.Bundle;

import client.ClientInfo;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public final class HttpRequester {

    /** The error code of a call made without a QQ sign-in. */
    public static final int ERROR_NOT_SIGNED_IN = -1;

    private HttpRequester() {
    }

    public static void send(ClientInfo client, String host, String path, Bundle params, String method, IUiListener listener) {
        if (listener != null) {
            listener.onError(new UiError(ERROR_NOT_SIGNED_IN, "not signed in to QQ", path));
        }
    }
}
