/*
 * Error path of a config request: when fetching fails, the saved copy of the requested file is
 * loaded and applied as remote data, so its NameSpace_ keys still start requests.
 */
package app.config;

import io.reactivex.functions.Consumer;

final class ConfigErrorHandler implements Consumer {
  final ConfigManager.ConfigCallback callback;

  ConfigErrorHandler(ConfigManager.ConfigRequest callback) {
    this.callback = callback;
  }

  @Override
  public void accept(Object ex) throws Exception {
    ConfigManager.ConfigRequest configCallback = (ConfigManager.ConfigRequest) this.callback;
    ConfigManager.applyRemoteConfig(configCallback.configManager, ConfigManager.loadConfigFile(configCallback.configManager, configCallback.fileName));
  }
}
