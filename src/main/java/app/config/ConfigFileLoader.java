/*
 * Background job that lists the saved config files in the account storage's config_file folder for
 * ConfigManager.loadSavedConfigs.
 */
package app.config;

import java.util.concurrent.Callable;

import account.FileUtils;

import com.obnevio.login.AppGlobals;

final class ConfigFileLoader implements Callable {
  @Override
  public Object call() throws Exception {
    return FileUtils.listFilesInDirectory(AppGlobals.getAccountManager().getStorage().getBasePath().concat("config_file/"), false);
  }
}
