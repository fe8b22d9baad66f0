package app.config;

import java.util.Locale;
import java.util.concurrent.Callable;

import account.ApiClient;

import com.obnevio.login.AppGlobals;

import okhttp3.q_2;
import okhttp3.z_2;

import org.json.JSONObject;

final class ConfigFetcher implements Callable {
  final ConfigManager manager;
  final String url;

  ConfigFetcher(ConfigManager manager, String url) {
    this.manager = manager;
    this.url = url;
  }

  @Override
  public Object call() throws Exception {
    try {
      q_2.a_2 formBuilder = new q_2.a_2();
      formBuilder.a("versionCode", String.valueOf(AppGlobals.getAppInfo().getVersionCode()));
      formBuilder.a("language", Locale.getDefault().getLanguage());
      formBuilder.a("channel", AppGlobals.getAppInfo().getChannel());
      formBuilder.a("country", Locale.getDefault().getCountry());
      // The uid field is sent only when a user is logged in.
      if (AppGlobals.getAccountManager().isLoggedIn()) {
        formBuilder.a("uid", String.valueOf(AppGlobals.getAccountManager().getCurrentUser().getUserId()));
      }
      String server = ConfigManager.getServerUrl(manager);
      String urlString = server.concat(url);
      z_2.a_2 builder = ApiClient.createRequestBuilder(urlString);
      // The parameters are sent as a POST form body to the server URL joined with the path.
      builder.f("POST", formBuilder.c());
      manager.logger.info("ConfigManager : start to fetch config info. " + urlString);
      JSONObject result = ApiClient.executeForJson(builder.b());
      return result;
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }
}
