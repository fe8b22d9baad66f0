package app.user;

import android.os.Bundle;

import api.BaseRequest;

import client.ClientInfo;

import com.obnevio.utils.ThemeManager;

import http.HostProvider;
import http.HttpRequester;

import listener.RequestListener;

public final class UserInfoRequest extends BaseRequest {

  public UserInfoRequest(ClientInfo client) {
    super(client);
  }

  public final void requestUserInfo(RequestListener callback) {
    Bundle args = createParams();
    BaseRequest.ResponseListener listener = new BaseRequest.ResponseListener((ThemeManager) callback);
    // The callback is cast to ThemeManager, so a RequestListener that is not also a ThemeManager
    // fails here with ClassCastException.
    HttpRequester.send(super.client, HostProvider.getHost(), "user/get_simple_userinfo", args, "GET", listener);
  }
}
