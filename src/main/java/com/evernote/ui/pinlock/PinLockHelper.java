/*
 * Stores and checks the PIN and decides whether the lock is due. The PIN is kept as a Base64 hash
 * together with a random secret in the default preferences, while a separate preference file holds
 * the time the app was last active and a one-time bonus in milliseconds. isEnabled combines the
 * feature switch with isWithinGracePeriodOfBypassingPinLock, which compares the current time with
 * the last-active time plus the PIN_TIMEOUT setting plus any bonus. refreshTimeLastActive and
 * addBonusGracePeriod move that window, and wipeGracePeriodIfExists clears the bonus. A static
 * flag set through setPinLockActivityRunning stops time refreshes while it is true.
 */
package com.evernote.ui.pinlock;

import shared.helpers.common.text.ErrorLogger;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.evernote.Evernote;
import com.evernote.PreferenceUtil;
import com.evernote.shared.base.core.logging.Logger2;
import com.evernote.ui.BetterFragmentActivity;
import com.obnevio.verse.R;

import helper.android.display.DensityUtils;

import java.nio.ByteBuffer;
import java.security.SecureRandom;

public class PinLockHelper {
    private static final int DEFAULT_BONUS = 30000;
    public static final int MAX_INCORRECT_ATTEMPTS_ALLOWED = 10;
    /**
     * A timeout setting above this many milliseconds makes the bypass check fail, so the lock
     * applies.
     */
    private static final int MAX_TIMEOUT = 18000000;
    public static final String PIN_BONUS = "PIN_BONUS";
    /**
     * Preference file for the last-active time and the bonus, separate from the default
     * preferences that hold the PIN.
     */
    private static final String TIMEOUT_FILENAME = "pin_timeout_settings";
    public static final String TIME_WHEN_BACKGROUNDED = "TIME_WHEN_BACKGROUNDED";
    private static final boolean DEBUG = (!Evernote.isPrerelease());
    protected static final Logger2 LOGGER = Logger2.getLogger(PinLockHelper.class);
    /**
     * While true, refreshTimeLastActive writes nothing unless forced.
     */
    private static boolean sPinLockActivityRunning = false;

    private PinLockHelper() {}

    /**
     * Extra milliseconds of bypass time granted for one named action; only the value is stored,
     * not the action.
     */
    public enum PinLockBonus {
        FILE_ATTACH(30000),
        SHARE_NOTE(30000),
        START_SKITCH(30000),
        INSTALL_SKITCH(30000),
        ANNOTATE_IMAGE(180000),
        ANNOTATE_PDF(180000),
        PROFILE_TAKE_PICTURE(120000),
        PROFILE_USE_PICTURE_FROM_GALLERY(120000),
        TSD_PURCHASE(300000),
        SNAPSHOT_FROM_WIDGET(3000),
        CLIPPER_EDUCATION(30000),
        CAMERA_PROCESS(500),
        SCREEN_ROTATION_WITH_RECREATE(500);
        
        // -1 until the largest bonus has been computed
        private static int sMaxBonus = -1;
        private final int bonusMs;

        private PinLockBonus(int bonusMs) {
            this.bonusMs = bonusMs;
        }

        /**
         * Computes the largest bonusMs once and caches it; with the values above the result is
         * 300000, from TSD_PURCHASE. This bounds which stored bonuses the bypass check accepts.
         */
        public static int maxBonus() {
            int cached = sMaxBonus;
            if (cached != -1) {
                return cached;
            }
            for (PinLockBonus pinLockBonus : values()) {
                // sMaxBonus starts at -1, so the first value always wins Math.max.
                sMaxBonus = Math.max(sMaxBonus, pinLockBonus.bonusValue());
            }
            return sMaxBonus;
        }

        public int bonusValue() {
            return this.bonusMs;
        }
    }

    /**
     * Replaces any earlier bonus rather than adding to it, and restarts the window from now.
     * Example: ANNOTATE_IMAGE stores 180000, so the lock waits the timeout plus three minutes from
     * this call.
     */
    public static void addBonusGracePeriod(PinLockBonus pinLockBonus) {
        if (pinLockBonus == null) {
            LOGGER.error("addBonusGracePeriod - pinLockBonus is null; aborting", null);
            return;
        }
        if (DEBUG) {
            LOGGER.debug("addBonusGracePeriod - adding attach bonus for " + pinLockBonus.name() + " = " + pinLockBonus.bonusValue(), null);
        }
        PreferenceUtil.putLong(TIMEOUT_FILENAME, PIN_BONUS, (long) pinLockBonus.bonusValue());
        PreferenceUtil.putLong(TIMEOUT_FILENAME, TIME_WHEN_BACKGROUNDED, System.currentTimeMillis());
    }

    public static void disable(Context context) {
        SharedPreferences preferences = PreferenceUtil.getPreferences(context);
        // The timeout is kept as a decimal string because the bypass check reads it with
        // Integer.parseInt.
        String defaultTimeout = "" + context.getResources().getInteger(R.integer.pin_lockout_default_time);
        // Clears the PIN hash but keeps PIN_SECRET, which setPin reuses.
        preferences.edit().putBoolean("PIN_ENABLED", false).putString("PIN", null).putString("PIN_TIMEOUT", defaultTimeout).apply();
        DensityUtils.sendBroadcast(context, new Intent("com.obnevio.action.ACTION_PINLOCK_STATE_CHANGE"));
    }

    public static long getGracePeriod() {
        // 0 means no bonus; PinLockHandler.onStop also uses this value as its timer length.
        return PreferenceUtil.getLong(TIMEOUT_FILENAME, PIN_BONUS, 0L);
    }

    /**
     * Same as isEnabled(caller, false, true): the timeout is honoured and any bonus is wiped.
     */
    public static boolean isEnabled(String caller) {
        return isEnabled(caller, false);
    }

    public static boolean isFeatureEnabled() {
        return PreferenceUtil.getPreferences(Evernote.getAppContext()).getBoolean("PIN_ENABLED", false);
    }

    public static boolean isPinPadLocked(Context context) {
        return PreferenceUtil.getPreferences(context).getBoolean("PINPAD_LOCKED", false);
    }

    public static boolean isPinSet(Context context) {
        // A stored empty string counts as no PIN.
        return !TextUtils.isEmpty(PreferenceUtil.getPreferences(context).getString("PIN", null));
    }

    /**
     * synchronized serialises calls to this method, which reads and may clear the bonus.
     */
    private static synchronized boolean isWithinGracePeriodOfBypassingPinLock(boolean wipeGracePeriod) {
        long lastBackgroundedTime = PreferenceUtil.getLong(TIMEOUT_FILENAME, TIME_WHEN_BACKGROUNDED, -1L);
        // -1 means no time was ever recorded, which counts as outside the window, so the lock
        // applies.
        if (lastBackgroundedTime == -1L) {
            if (DEBUG) {
                LOGGER.debug("isWithinGracePeriodOfBypassingPinLock - lastBackgroundedTime is -1; returning false (outside grace period)", null);
            }
            return false;
        }
        long currentTimeMillis = System.currentTimeMillis();
        // A clock set back before the recorded time also counts as outside the window.
        if (currentTimeMillis < lastBackgroundedTime) {
            if (DEBUG) {
                LOGGER.debug("isWithinGracePeriodOfBypassingPinLock - lastBackgroundedTime is in the future; returning false (outside grace period)", null);
            }
            return false;
        }
        long timeoutWindow;
        String timeoutSetting = PreferenceUtil.getString("PIN_TIMEOUT", null);
        if (timeoutSetting != null) {
            // A non-numeric setting makes parseInt throw NumberFormatException, which propagates
            // out of this method.
            timeoutWindow = (long) Integer.parseInt(timeoutSetting);
        } else {
            timeoutWindow = (long) Evernote.getAppContext().getResources().getInteger(R.integer.pin_lockout_default_time);
        }
        if (timeoutWindow > 18000000L) {
            if (DEBUG) {
                LOGGER.debug("isWithinGracePeriodOfBypassingPinLock - timeoutWindow is greater than max allowable setting; returning false (outside grace period)", null);
            }
            return false;
        }
        long timeoutTime = lastBackgroundedTime + timeoutWindow;
        long gracePeriod = getGracePeriod();
        if (gracePeriod > 0) {
            // Bonuses above maxBonus, 300000 ms, are ignored instead of extending the window.
            if (gracePeriod > ((long) PinLockBonus.maxBonus())) {
                if (DEBUG) {
                    LOGGER.debug("isWithinGracePeriodOfBypassingPinLock - PIN_BONUS = " + gracePeriod + " is too high; ignoring it", null);
                }
            } else {
                if (DEBUG) {
                    LOGGER.debug("isWithinGracePeriodOfBypassingPinLock - PIN_BONUS = " + gracePeriod + " exists; adding to timeout time", null);
                }
                // Example: backgrounded at 1,000,000 with timeout 60000 and bonus 30000 gives
                // 1,090,000; a check at 1,080,000 is still inside the window.
                timeoutTime += gracePeriod;
            }
        }
        // The bonus is wiped after it was added above, so it extends only this check.
        if (wipeGracePeriod) {
            wipeGracePeriodIfExists();
        }
        if (DEBUG) {
            LOGGER.debug("isWithinGracePeriodOfBypassingPinLock - currentSystemTimeMillis = " + currentTimeMillis + "; timeoutTime = " + timeoutTime, null);
        }
        boolean withinBypassWindow = currentTimeMillis < timeoutTime;
        if (withinBypassWindow) {
            if (DEBUG) {
                LOGGER.debug("isWithinGracePeriodOfBypassingPinLock - still within PIN bypass window; returning true (inside grace period)", null);
            }
            return true;
        }
        if (DEBUG) {
            LOGGER.debug("isWithinGracePeriodOfBypassingPinLock - outside of PIN bypass window; returning false (outside grace period)", null);
        }
        // When not wiping, an expired bonus is still cleared so it cannot extend a later window.
        if (!wipeGracePeriod && gracePeriod > 0) {
            PreferenceUtil.putLong(TIMEOUT_FILENAME, PIN_BONUS, 0L);
        }
        return false;
    }

    public static void refreshTimeAppLastActive(BetterFragmentActivity betterFragmentActivity) {
        if (betterFragmentActivity == null) {
            LOGGER.error("refreshTimeAppLastActive - betterFragmentActivity is null; aborting", null);
        } else {
            refreshTimeLastActive(betterFragmentActivity.isPinLockable());
        }
    }

    public static void refreshTimeLastActive(boolean isPinLockable) {
        refreshTimeLastActive(isPinLockable, false);
    }

    public static void setLockPinPad(Context context, boolean locked) {
        PreferenceUtil.getPreferences(context).edit().putBoolean("PINPAD_LOCKED", locked).apply();
    }

    public static void setPin(Context context, String pin) {
        LOGGER.debug("setPin()", null);
        SharedPreferences preferences = PreferenceUtil.getPreferences(context);
        SharedPreferences.Editor edit = preferences.edit();
        // Reuses the existing secret, so a new PIN changes only the hash; the first call creates a
        // secret from a random long.
        String secret = preferences.getString("PIN_SECRET", null);
        if (secret == null) {
            // Masking with Long.MAX_VALUE clears the sign bit, so the string never starts with a
            // minus sign.
            secret = String.valueOf(new SecureRandom().nextLong() & Long.MAX_VALUE);
        }
        edit.putString("PIN_SECRET", secret);
        byte[] hash = PreferenceUtil.hashPin(pin, secret);
        // If hashing returns null, only the secret is saved; the enabled flag and stored PIN stay
        // unchanged and no broadcast is sent.
        if (hash != null) {
            edit.putBoolean("PIN_ENABLED", true).putString("PIN", Base64.encodeToString(hash, Base64.DEFAULT));
            DensityUtils.sendBroadcast(context, new Intent("com.obnevio.action.ACTION_PINLOCK_STATE_CHANGE"));
            LOGGER.debug("setPin() done", null);
        }
        edit.apply();
    }

    public static void setPinLockActivityRunning(boolean running) {
        if (DEBUG) {
            ErrorLogger.log(3, new StringBuilder().append("setPinLockActivityRunning: running:").append(running).append(" from:\n"), LOGGER, null);
        }
        sPinLockActivityRunning = running;
    }

    public static boolean verifyPin(Context context, String pin) {
        SharedPreferences preferences = PreferenceUtil.getPreferences(context);
        // hash stays null when no PIN is stored or decoding fails, which makes the result false.
        byte[] hash = null;
        String secret = preferences.getString("PIN_SECRET", null);
        byte[] storedHash = null;
        try {
            String storedPin = preferences.getString("PIN", null);
            if (storedPin != null) {
                byte[] bytes = storedPin.getBytes();
                // Flags 0 are Base64.DEFAULT, the same flags setPin encodes with.
                storedHash = Base64.decode(bytes, 0, bytes.length, 0);
            }
        } catch (Exception e) {
            LOGGER.error(e.toString(), e);
        }
        if (storedHash != null) {
            hash = PreferenceUtil.hashPin(pin, secret);
        }
        // ByteBuffer.equals compares the remaining bytes of both buffers, so this compares the
        // hashes by content.
        if (hash == null || !ByteBuffer.wrap(hash).equals(ByteBuffer.wrap(storedHash))) {
            return false;
        }
        return true;
    }

    public static void wipeGracePeriodIfExists() {
        if (DEBUG) {
            LOGGER.debug("We're back to the app. Checking if we have a grace period to wipe", null);
        }
        if (getGracePeriod() > 0) {
            if (DEBUG) {
                LOGGER.debug("Grace period found, wiping", null);
            }
            PreferenceUtil.putLong(TIMEOUT_FILENAME, PIN_BONUS, 0L);
        } else if (DEBUG) {
            LOGGER.debug("No grace period, nothing to wipe", null);
        }
    }

    public static boolean isEnabled(String caller, boolean bypassPinTimeout) {
        return isEnabled(caller, bypassPinTimeout, true);
    }

    public static void refreshTimeAppLastActive(LockableActivity lockableActivity) {
        if (lockableActivity == null) {
            LOGGER.error("refreshTimeAppLastActive - lockableActivity is null; aborting", null);
        } else {
            refreshTimeLastActive(lockableActivity.isPinLockable());
        }
    }

    public static void refreshTimeLastActive(boolean isPinLockable, boolean forceRefresh) {
        // Non-lockable screens never move the recorded time, so the window keeps running from the
        // last lockable screen.
        if (!isPinLockable) {
            if (DEBUG) {
                LOGGER.debug("refreshTimeLastActiveImpl - isPinLockable is false; not refreshing time last active", null);
            }
            return;
        }
        if (forceRefresh && DEBUG) {
            LOGGER.warn("refreshTimeLastActive - forceRefresh is true!", null);
        }
        // Skipped while the lock screen runs, unless forced, so time spent on the lock screen does
        // not move the recorded time.
        if (sPinLockActivityRunning && !forceRefresh) {
            if (DEBUG) {
                LOGGER.debug("refreshTimeLastActiveImpl - PinLockActivity is on the activity stack!", null);
            }
        } else {
            long currentTimeMillis = System.currentTimeMillis();
            if (DEBUG) {
                LOGGER.debug("refreshTimeLastActiveImpl - writing System.currentTimeMillis() = " + currentTimeMillis, null);
            }
            PreferenceUtil.putLong(TIMEOUT_FILENAME, TIME_WHEN_BACKGROUNDED, currentTimeMillis);
        }
    }

    public static boolean isEnabled(String caller, boolean bypassPinTimeout, boolean wipeGracePeriod) {
        if (DEBUG) {
            LOGGER.info("isEnabled - caller = " + caller + "; bypassPinTimeout = " + bypassPinTimeout + "; wipeGracePeriod = " + wipeGracePeriod, null);
        }
        if (isFeatureEnabled()) {
            // bypassPinTimeout ignores the timeout and the bonus: an enabled lock always applies.
            if (bypassPinTimeout) {
                if (DEBUG) {
                    LOGGER.info("isEnabled - PIN lock is enabled and byPassPinTimeout is true; returning true (lock enabled)", null);
                }
                return true;
            }
            // Being inside the bypass window means no lock, hence the negation; the check may also
            // wipe the bonus.
            boolean pinIsEnabled = !isWithinGracePeriodOfBypassingPinLock(wipeGracePeriod);
            if (DEBUG) {
                LOGGER.info("isEnabled - PIN lock is enabled; after grace period check, pinIsEnabled = " + pinIsEnabled, null);
            }
            return pinIsEnabled;
        }
        if (DEBUG) {
            LOGGER.info("isEnabled - PIN lock is not available for current service level OR turned off; returning false", null);
        }
        return false;
    }
}
