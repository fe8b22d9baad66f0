// Stands in for the QQ open SDK's base of its API calls (a sign-in stand-in): holds the sign-in token, gives a call's parameters and hands the outcome on.
package api;

import android.os.Bundle;

import client.ClientInfo;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public abstract class BaseRequest {

    protected final ClientInfo client;

    protected BaseRequest(ClientInfo client) {
        this.client = client;
    }

    /** The parameters a call carries: none, as there is no QQ sign-in token here. */
    protected Bundle createParams() {
        return new Bundle();
    }

    /** Hands a call's outcome to the caller's listener. */
    public static class ResponseListener implements IUiListener {

        private final IUiListener listener;

        public ResponseListener(IUiListener listener) {
            this.listener = listener;
        }

        @Override
        public void onComplete(Object response) {
            if (listener != null) {
                listener.onComplete(response);
            }
        }

        @Override
        public void onError(UiError error) {
            if (listener != null) {
                listener.onError(error);
            }
        }

        @Override
        public void onCancel() {
            if (listener != null) {
                listener.onCancel();
            }
        }
    }
}
