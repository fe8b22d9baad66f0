/*
 * Requests the simple user-info endpoint with a GET on the configured host, using the base
 * request's parameters and wrapping the caller's UI listener so the reply reaches it.
 */
package app.user;

import android.os.Bundle;

import api.BaseRequest;

import client.ClientInfo;

import http.HostProvider;
import http.HttpRequester;

import com.tencent.tauth.IUiListener;

public final class UserInfoRequest extends BaseRequest {

  public UserInfoRequest(ClientInfo client) {
    super(client);
  }

  public final void requestUserInfo(IUiListener callback) {
    Bundle args = createParams();
    BaseRequest.ResponseListener listener = new BaseRequest.ResponseListener(callback);
    HttpRequester.send(super.client, HostProvider.getHost(), "user/get_simple_userinfo", args, "GET", listener);
  }
}
