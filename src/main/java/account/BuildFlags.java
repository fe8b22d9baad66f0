/*
 * Static device checks: a cached system property lookup, detection of right-to-left input, and
 * gating of data use. getSystemProperty keeps results in a private preferences file, so reflection
 * runs once per stored key. isRtlInputEnabled first tests the default locale, then the locale of
 * each enabled keyboard subtype, using the shared isRtlLocale test. shouldBlockDataUsage depends
 * on a launched-once preference.
 */
package account;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodSubtype;

import logging.Logger;
import app.prefs.Preferences;
import com.obnevio.login.AppGlobals;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Locale;

public final class BuildFlags {
  public static final int FLAG_NONE = 0;

  protected static final Logger log = AppGlobals.getLogger();

  /**
   * A stored key is returned as it is, even if the live property has since changed. Otherwise
   * android.os.SystemProperties.get is called by reflection and the result is stored. Any
   * reflection failure is ignored and yields null.
   */
  public static String getSystemProperty(String key) {
    SharedPreferences systemPrefs = AppGlobals.getApplication().getSharedPreferences("SystemUtils.pref", Context.MODE_PRIVATE);
    if (systemPrefs.contains(key)) {
      return systemPrefs.getString(key, null);
    }
    String cpuModel = null;
    try {
      Method method = Class.forName("android.os.SystemProperties").getDeclaredMethod("get", String.class);
      cpuModel = (String) method.invoke(null, key);
      systemPrefs.edit().putString(key, cpuModel).apply();
    } catch (Exception e) {
      // ignore
    }
    return cpuModel;
  }

  @Deprecated
  public static boolean isRtlInputEnabled() {
    Locale locale = Locale.getDefault();
    // A right-to-left default locale answers true without asking the input method manager.
    if (isRtlLocale(locale)) {
      return true;
    }
    KeyboardUtils.KeyboardController wrapper = InputMethodHelper.getInputMethodWrapper(AppGlobals.getAppContext());
    List<InputMethodInfo> imes = wrapper.inputMethodManager.getEnabledInputMethodList();
    try {
      for (InputMethodInfo method : imes) {
        // Passing true includes implicitly selected subtypes in the enabled list; a null list
        // skips that input method.
        List<InputMethodSubtype> subtypes = wrapper.inputMethodManager.getEnabledInputMethodSubtypeList(method, true);
        if (subtypes == null) {
          continue;
        }
        for (InputMethodSubtype subtype : subtypes) {
          try {
            // Only keyboard-mode subtypes count. Each subtype has its own catch, so one that
            // throws does not stop the scan of the rest.
            if (subtype.getMode().equals("keyboard")) {
              String subType = subtype.getLocale();
              log.debug("Available input method locale: " + subType);

              if (isRtlLocale(new Locale(subType))) {
                return true;
              }
            }
          } catch (Exception e) {
            // ignore
          }
        }
      }
    } catch (Exception e) {
      // ignore
    }
    return false;
  }

  /**
   * Judges direction from the first character of the locale's display name, which is rendered in
   * the default locale. A name starting with a character whose directionality is RIGHT_TO_LEFT or
   * RIGHT_TO_LEFT_ARABIC gives true. An empty name or any exception gives false.
   */
  private static boolean isRtlLocale(Locale locale) {
    try {
      String displayName = locale.getDisplayName();
      if (!TextUtils.isEmpty(displayName)) {
        final byte directionality = Character.getDirectionality(displayName.charAt(0));
        boolean isRtl = directionality == Character.DIRECTIONALITY_RIGHT_TO_LEFT || directionality == Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC;
        log.debug("isRTL(): " + locale.toString() + " result:" + isRtl);
        return isRtl;
      } else {
        return false;
      }
    } catch (Exception e) {
      log.error("isRTL(): failed", e);
      return false;
    }
  }

  /**
   * Returns true until the launched-once preference is set. After that, each call runs
   * acceptChinaNetworkTerms with the app context and returns false.
   */
  public static boolean shouldBlockDataUsage() {
    Context context = AppGlobals.getAppContext();

    if (Preferences.appLaunchedByUserOncePref.getValue()) {
      ChinaRegionUtils.acceptChinaNetworkTerms(context);
      return false;
    } else {
      log.debug("needToBlockDataUsage - app wasn\'t launched, yet");
      return true;
    }
  }

}
