/*
 * Fetches one remote config file as a background job: posts the app version, language, channel,
 * country and, when logged in, the user id to the config server URL plus the given path, and
 * returns the parsed JSON reply.
 */
package app.config;

import java.util.Locale;
import java.util.concurrent.Callable;

import account.ApiClient;

import com.obnevio.login.AppGlobals;

import okhttp3.FormBody;
import okhttp3.Request;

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
      FormBody.Builder formBuilder = new FormBody.Builder();
      formBuilder.add("versionCode", String.valueOf(AppGlobals.getAppInfo().getVersionCode()));
      formBuilder.add("language", Locale.getDefault().getLanguage());
      formBuilder.add("channel", AppGlobals.getAppInfo().getChannel());
      formBuilder.add("country", Locale.getDefault().getCountry());
      // The uid field is sent only for a logged-in account; otherwise the form carries just the
      // four app and locale fields.
      if (AppGlobals.getAccountManager().isLoggedIn()) {
        formBuilder.add("uid", String.valueOf(AppGlobals.getAccountManager().getCurrentAccount().getUserId()));
      }
      String server = ConfigManager.getServerUrl(manager);
      String urlString = server.concat(url);
      Request.Builder builder = ApiClient.createRequestBuilder(urlString);
      builder.method("POST", formBuilder.build());
      manager.logger.info("ConfigManager : start to fetch config info. " + urlString);
      JSONObject result = ApiClient.executeForJson(builder.build());
      return result;
    } catch (Exception e) {
      e.printStackTrace();
      // Any failure yields null; RxJava's fromCallable single reports a null result as an error,
      // so ConfigErrorHandler then applies the saved file.
      return null;
    }
  }
}
