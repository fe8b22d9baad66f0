/*
 * Decides whether to use the tablet layout from the screen configuration and display metrics.
 * isTablet and isEnabled both delegate to isTablet2. That method logs size and density labels and
 * returns true at once when the TV system feature is present. It rejects resolutions that are low
 * for their density and diagonals under 6.5 inches, and otherwise requires a large or x-large
 * screen layout. Nothing is cached, so each call recomputes and logs again.
 */
package account;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

import logging.Logger;
import com.obnevio.login.AppGlobals;

public final class FeatureCheck {
  public static final int FLAG_NONE = 0;

  static Logger log = AppGlobals.getLogger();

  public static boolean isTablet() {
    return isTablet2();
  }

  /** Whether the large-screen layout is on: true on tablets. */
  public static boolean isEnabled() {
    return isTablet2();
  }

  public static boolean isTablet2() {
    Context context = AppGlobals.getApplication();

    int screenLayoutRet = 0;
    // Masking keeps only the size bits of screenLayout, which the switch below and the final
    // decision compare against.
    screenLayoutRet = (context.getResources().getConfiguration().screenLayout
      & Configuration.SCREENLAYOUT_SIZE_MASK);
    DisplayMetrics metrics = context.getResources().getDisplayMetrics();
    String densityBucket = "unknown";
    switch (metrics.densityDpi) {
      case DisplayMetrics.DENSITY_LOW:
        densityBucket = "low";
        break;
      case DisplayMetrics.DENSITY_MEDIUM:
        densityBucket = "medium";
        break;
      case DisplayMetrics.DENSITY_HIGH:
        densityBucket = "high";
        break;
      case DisplayMetrics.DENSITY_XHIGH:
        densityBucket = "x-high";
        break;
      default:
        // Densities not named above are labelled by their raw value, for example 480 gives
        // "480dpi"; this label is used only in logs.
        densityBucket = metrics.densityDpi + "dpi";
    }

    // Like the density label, the size label only feeds the log lines.
    String sizeBucket = "unknown (" + screenLayoutRet + ")";
    switch (screenLayoutRet) {
      case Configuration.SCREENLAYOUT_SIZE_SMALL:
        sizeBucket = "small";
        break;
      case Configuration.SCREENLAYOUT_SIZE_NORMAL:
        sizeBucket = "normal";
        break;
      case Configuration.SCREENLAYOUT_SIZE_LARGE:
        sizeBucket = "large";
        break;
      case Configuration.SCREENLAYOUT_SIZE_XLARGE:
        sizeBucket = "x-large";
        break;
    }
    log.info("Screen size is " + sizeBucket + " density is " + densityBucket);
    log.info("Display size: width=" + metrics.widthPixels + " height=" + metrics.heightPixels);
    log.info("Display size: xDpi=" + metrics.xdpi + " yDpi=" + metrics.ydpi
      + " scaleFactor=" + metrics.density);

    boolean result_ = false;
    // A device reporting this system feature is treated as a tablet without any size checks.
    final boolean istv_ = context.getPackageManager().hasSystemFeature("com.google.android.tv");
    if (istv_) {
      log.debug("isGoogleTV() - It's a Google TV!");
      result_ = true;
    }

    if (result_) {
      log.debug("isTablet() - It's a Google TV! so run tablet.");
      return result_;
    } else {

      // Uses the longer pixel dimension, so the result does not depend on orientation.
      int longestSide = Math.max(metrics.heightPixels, metrics.widthPixels);

      // The next test rejects a longest side under 800, under 1200 at 240 dpi or more, or under
      // 1600 at 320 dpi or more. For example, 1280x800 at 320 dpi is rejected, while 1920x1080 at
      // 480 dpi passes on to the physical size check.
      log.debug("isTablet() height=" + metrics.heightPixels + " width=" + metrics.widthPixels + " longestSide=" + longestSide);

      // A high resolution phone can have the same longest side as a smaller tablet; the physical size check below covers that
      if ((longestSide < 800) || ((longestSide < 1200) && (metrics.densityDpi >= 240))
        || ((longestSide < 1600) && (metrics.densityDpi >= 320))) {
        log.debug("isTablet() - Resolution is too low (" + longestSide + ") density (" + densityBucket + "), " +
          "so should not run tablet mode");
        result_ = false;
      } else {
        // Compute diagonal size of the screen using pixels and dpi
        double diagonalSize = Double.NaN;
        try {
          // Physical inches per axis are pixels divided by dots per inch; for 2560x1600 at 320 dpi
          // on both axes that is 8 by 5 inches, a diagonal of sqrt(64 + 25), about 9.43.
          float physicalHeight = metrics.heightPixels / metrics.ydpi;
          float physicalWidth = metrics.widthPixels / metrics.xdpi;
          diagonalSize = Math.sqrt(Math.pow(physicalHeight, 2) + Math.pow(physicalWidth, 2));
          log.debug("Calculated screen dimensions: height=" + physicalHeight + " width=" + physicalWidth + " diagonal=" + diagonalSize);
        } catch (Exception ex) {
          log.error("isTablet() - error calculating physical size", ex);
        }
        // If the calculation threw, diagonalSize stays NaN, and NaN < 6.5 is false, so the
        // decision falls through to the layout check.
        if (diagonalSize < 6.5) {
          result_ = false;
          log.debug("isTablet() - physical size is too small, so should not run tablet mode");
        } else {
          // Past the resolution and size filters, only the large and x-large layout sizes give
          // true.
          boolean isLargeOrBetter = (screenLayoutRet == Configuration.SCREENLAYOUT_SIZE_LARGE)
            || (screenLayoutRet == Configuration.SCREENLAYOUT_SIZE_XLARGE);
          result_ = isLargeOrBetter;

          log.debug("isTablet() - result: " + result_);
        }
      }
    }

    return result_;
  }
}
