/*
 * Keeps a process-wide map of remote config values and fills it. Each fetch runs one config file
 * request on an IO thread; a reply is merged into the map and saved to disk, a NameSpace_ entry
 * names a further file to fetch, and a failure applies the saved copy instead. loadSavedConfigs
 * replays saved files without fetching. getConfig parses stored strings by the default value's
 * type, and every merge that stores a key calls each registered Initializer.
 */
package app.config;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;

import io.reactivex.internal.operators.single.SingleFromCallable;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import io.reactivex.functions.Consumer;

import org.json.JSONException;
import org.json.JSONObject;

import account.FileUtils;

import app.info.Initializer;
import logging.Logger;
import app.props.AppConfig;
import app.prefs.PreferenceUtils;

import com.obnevio.login.AppGlobals;

public final class ConfigManager {
  final Logger logger;
  public static final String channel;
  private static long lastFetchTime;  // 上次实际拉取的时间戳
  private final Gson gson;
  /**
   * Key to raw string; getConfig converts on read. Concurrent because merges run on IO threads.
   */
  private final ConcurrentHashMap<String, String> configMap;
  private final HashSet loadingFileNames;
  private final ArrayList listeners;
  private static volatile ConfigManager instance;

  /**
   * Records the attempt time even when the interval check then skips, so refreshIfStale counts
   * from the last attempt. Without ignoreInterval, last_request_time must be older than
   * config_request_interval hours (default 24, i.e. 86,400,000 ms).
   */
  private void fetchConfig(boolean ignoreInterval) {
    lastFetchTime = System.currentTimeMillis();
    if (!ignoreInterval) {
      long lastRequestTime = PreferenceUtils.getPreferences().getLong("last_request_time", 0L);
      long timeElapsed = System.currentTimeMillis() - lastRequestTime;
      int interval = (Integer) getConfig(24, "config_request_interval");
      // The long literal keeps large hour counts from overflowing int; an elapsed time equal to
      // the interval still skips.
      if (timeElapsed <= interval * 3600000L) return;
    }
    requestConfig("application");
    // Stored when the asynchronous request starts, not when it succeeds, so a failed fetch still
    // waits a full interval.
    PreferenceUtils.getPreferences().edit().putLong("last_request_time", System.currentTimeMillis()).apply();
  }

  // 距上次拉取超过 15 分钟时强制重新拉取。
  public static void refreshIfStale() {
    // Fires only after fetchConfig has run once, since lastFetchTime stays 0 until then; the
    // forced fetch skips the saved hour interval.
    if (lastFetchTime > 0L && System.currentTimeMillis() - lastFetchTime > 900000L) {
      getInstance().fetchConfig(true);
    }
  }

  static void applyRemoteConfig(ConfigManager configManager, JSONObject config) {
    configManager.applyConfig(config, false);
  }

  /**
   * Writes the raw reply under the file name in config_file/, where loadConfigFile reads it; an
   * IOException is only printed.
   */
  static void saveConfigFile(ConfigManager configManager, String fileName, String originConfig) {
    File configFile = new File(AppGlobals.getAccountManager().getStorage().getBasePath().concat("config_file/"), fileName);
    try {
      FileUtils.saveToFile(configFile.getAbsolutePath(), originConfig);
      configManager.logger.debug("config file path : " + configFile.getAbsolutePath());
      configManager.logger.debug("save config data to file : " + originConfig);
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  static JSONObject loadConfigFile(ConfigManager configManager, String fileName) {
    // Reads from the "config_file/" subfolder, where saveConfigFile writes; an empty name gives
    // null.
    return TextUtils.isEmpty(fileName) ? null : configManager.loadJsonFromFile(new File(AppGlobals.getAccountManager().getStorage().getBasePath().concat("config_file/"), fileName));
  }

  static String getServerUrl(ConfigManager configManager) {
    boolean isProduction = AppGlobals.getAppInfo().isProduction();
    String url = isProduction ? "https://config.app.notes.example" : "https://config.stage.notes.example";
    configManager.logger.info("apollo server url : " + url);
    Log.e("LogUtil", "apollo server url : " + url);
    return url;
  }

  private ConfigManager() {
    this.logger = AppGlobals.getLogger();
    this.gson = new Gson();
    this.configMap = new ConcurrentHashMap();
    this.loadingFileNames = new HashSet();
    this.listeners = new ArrayList();
  }

  static {
    channel = AppConfig.getInstance(AppGlobals.getAppContext()).getAuthToken();
    lastFetchTime = 0;
  }

  public final void fetchIfNeeded() {
    fetchConfig(false);
  }

  /**
   * Double-checked locking: the volatile field publishes a fully built instance, and the inner
   * check stops two racing threads from creating two managers.
   */
  public static ConfigManager getInstance() {
    if (instance == null) {
      synchronized (ConfigManager.class) {
        if (instance == null) {
          instance = new ConfigManager();
        }
      }
    }
    return instance;
  }

  /**
   * Fetches one config file asynchronously: ConfigFetcher runs on an IO thread and
   * ConfigResponseHandler or ConfigErrorHandler gets the outcome together with this manager and
   * the file name.
   */
  public final void requestConfig(String fileName) {
    ConfigRequest callback = new ConfigRequest(this, fileName);
    Single observable;
    if (!TextUtils.isEmpty(fileName)) {
      try {
        // The file name fills the last segment, e.g. application gives a path ending in
        // /default/application.
        String urlString = String.format("/configfiles/json/YOUR_APOLLO_APP_ID/default/%s", fileName);
        try {
          observable = new SingleFromCallable(new ConfigFetcher(this, urlString));
        } catch (Exception e) {
          e.printStackTrace();
          observable = null;
        }
        observable.subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new ConfigResponseHandler(callback), new ConfigErrorHandler(callback));
      } catch (Exception e) {
        applyRemoteConfig(this, loadConfigFile(this, fileName));
        logger.error("Response json object or callback is null.");
      }
    } else {
      logger.error("Wrong parameters : Url might be invalid or callback is null.");
    }
  }

  public final void forceFetch() {
    fetchConfig(true);
  }

  /**
   * Runs on an IO thread with isFromFile true, so saved NameSpace_ keys start no requests; listing
   * errors are only logged.
   */
  public final void loadSavedConfigs() {
    Single observable = (new SingleFromCallable(new ConfigFileLoader())).subscribeOn(Schedulers.io()).observeOn(Schedulers.io());
    observable.subscribe(new Consumer() {
      @Override
      public void accept(Object files) throws Exception {
        List fileList = (List) files;
        if (fileList == null || fileList.size() == 0) return;
        for (Iterator iterator = ((List) files).iterator(); iterator.hasNext(); ) {
          File file = (File) iterator.next();
          logger.info("ConfigManager : generateMapFromSavedFile " + file.getName());
          JSONObject jsonObject = loadJsonFromFile(file);
          applyConfig(jsonObject, true);
        }
      }
    }, new Consumer() {
      @Override
      public void accept(Object throwable) throws Exception {
        logger.error(((Throwable) throwable).getMessage());
      }
    });
  }

  private JSONObject loadJsonFromFile(File configFile) {
    synchronized (this) {
      // Names are recorded and never removed here, so each file name is read at most once per
      // manager; a later call for that name, such as a fetch fallback, returns null.
      if (loadingFileNames.contains(configFile.getName())) {
        return null;
      }
      loadingFileNames.add(configFile.getName());
    }
    JSONObject config = null;
    if (configFile.exists()) {
      // IO or JSON errors are printed and leave config null, so callers get null rather than an
      // exception.
      try {
        int bufferSize = FileUtils.BUFFER_SIZE;
        String content = FileUtils.readStream(new FileReader(configFile), configFile.toString(), (int) configFile.length()).toString();
        config = new JSONObject(content);
      } catch (IOException e) {
        e.printStackTrace();
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
    if (config == null) {
      logger.debug("loadJsonFromFile : " + configFile.getName() + " is not existed.");
    } else {
      logger.debug("loadJsonFromFile : " + configFile.getName() + " loaded. " + config.toString());
    }
    return config;
  }

  /**
   * Empty values are skipped and existing keys overwritten; e.g. {"a":"1","b":""} stores only a
   * and notifies the listeners once.
   */
  private void applyConfig(JSONObject config, boolean isFromFile) {
    if (config == null) return;
    boolean changed = false;
    Iterator<String> iterator = config.keys();
    while (iterator.hasNext()) {
      String key = iterator.next();
      String value = null;
      try {
        value = config.optString(key);
      } catch (Exception e) {
        e.printStackTrace();
      }
      if (TextUtils.isEmpty(value)) continue;
      // A NameSpace_ value names another file to request instead of being stored; it is followed
      // only when isFromFile is false, so loadSavedConfigs chains no requests.
      if (key.startsWith("NameSpace_")) {
        if (!isFromFile) {
          requestConfig(value);
        }
        continue;
      }
      configMap.put(key, value);
      changed = true;
    }
    if (changed) {
      synchronized (listeners) {
        // Iterating a copy lets a listener change the list during initialize without disturbing
        // this loop.
        ArrayList copy = new ArrayList<>(listeners);
        Iterator iterator1 = copy.iterator();
        while (iterator1.hasNext()) {
          Initializer listener = (Initializer) iterator1.next();
          listener.initialize();
        }
      }
    }
  }

  @SuppressWarnings("unchecked")
  public final <T> T getValue(T defaultValue, String key) {
    return (T) getConfig(defaultValue, key);
  }

  /**
   * Parses the stored string with Gson as the default's type: with default 24, a stored "12" gives
   * 12, "abc" gives 24 after a printed error, and a missing key gives 24. String defaults get the
   * raw text; other default types are logged and returned unchanged.
   */
  public final Object getConfig(Object defaultValue, String key) {
    String configValue = configMap.get(key);
    Object result = configValue;
    if (result != null) {
      Class<?> type;
      if (defaultValue instanceof String) {
        type = String.class;
      } else if (defaultValue instanceof Integer) {
        type = Integer.class;
      } else if (defaultValue instanceof Boolean) {
        type = Boolean.class;
      } else if (defaultValue instanceof Double) {
        type = Double.class;
      } else if (defaultValue instanceof Long) {
        type = Long.class;
      } else {
        logger.error("unknown type:" + defaultValue.getClass());
        type = null;
      }
      if (type != null) {
        if (type != String.class) {
          try {
            result = gson.fromJson(configValue, type);
          } catch (Exception e) {
            e.printStackTrace();
            result = defaultValue;
          }
          if (result == null) {
            return defaultValue;
          }
        }
        defaultValue = result;
      }
    }
    return defaultValue;
  }

  /**
   * True only when reviewVersion_ plus the channel parses to the one version compared below; a
   * missing key gives 0 and any exception gives false.
   */
  public final boolean isUnderChannelReview() {
    boolean underReview = false;
    try {
      logger.debug("underChannelReview channel: " + channel);
      String key = "reviewVersion_" + channel;
      int versionInfo = (Integer) getConfig(0, key);
      logger.debug("underChannelReview versionInfo: " + versionInfo);
      underReview = versionInfo == 1065;
    } catch (Exception e) {
      logger.error("underChannelReview error", e);
    }
    return underReview;
  }

  /**
   * Marker type for the handlers' stored request; they cast it back to ConfigRequest.
   */
  interface ConfigCallback {}

  // Carries the manager and the requested file name to the response handlers.
  static final class ConfigRequest implements ConfigCallback {
    final ConfigManager configManager;
    final String fileName;

    ConfigRequest(ConfigManager configManager, String fileName) {
      this.configManager = configManager;
      this.fileName = fileName;
    }
  }
}
