/*
 * Success path of a config request: a JSON reply is applied to the manager and then saved under
 * the requested file name; a null reply instead applies the saved copy.
 */
package app.config;

import io.reactivex.functions.Consumer;

import org.json.JSONObject;

final class ConfigResponseHandler implements Consumer {
  final ConfigManager.ConfigCallback callback;

  ConfigResponseHandler(ConfigManager.ConfigRequest callback) {
    this.callback = callback;
  }

  @Override
  public void accept(Object output) throws Exception {
    JSONObject response = (JSONObject) output;
    ConfigManager.ConfigRequest configCallback = (ConfigManager.ConfigRequest) this.callback;
    if (response == null) {
      ConfigManager.applyRemoteConfig(configCallback.configManager, ConfigManager.loadConfigFile(configCallback.configManager, configCallback.fileName));
    } else {
      // Applying before saving means a failed write, which saveConfigFile only prints, never
      // blocks the new values.
      ConfigManager.applyRemoteConfig(configCallback.configManager, response);
      ConfigManager.saveConfigFile(configCallback.configManager, configCallback.fileName, response.toString());
    }
  }
}
