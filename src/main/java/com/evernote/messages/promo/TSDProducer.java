/*
 * Decides whether to show a tier-selection dialog to basic-tier users, and how, from an
 * eligibility result fetched from the service. updateStatus fetches that result.
 * writeTierSelectionDisplayEligibilityResult records the session number at which the result last
 * changed, then persists both through TsdPreferences. wantToShowInternal reloads the cached result
 * through refreshFields and runs a chain of gating checks. It then narrows the timing set to one
 * timing that fits the current trigger and, on success, stores a launch intent and a callback for
 * the base producer. Shared state is the cached result and its session number on the instance,
 * plus a preference file holding the result and a shown flag.
 */
package com.evernote.messages.promo;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evernote.Evernote;
import com.evernote.PreferenceUtil;
import com.evernote.client.Account;
import com.evernote.client.AccountInfo;
import com.evernote.client.EvernoteService;
import com.evernote.client.tracker.EventTracker2;
import com.evernote.engine.comm.CommEngine;
import com.evernote.help.TutorialManager;
import com.evernote.help.TutorialStep;
import com.evernote.messages.Card;
import com.evernote.messages.DialogProducer;
import com.evernote.messages.InspirationalCards;
import com.evernote.messages.MessageManager;
import com.evernote.promotions.PromotionsHelper;
import com.evernote.data.messages.comm.Placement;
import com.evernote.model.promotion.PromotionDetails;
import com.evernote.service.tier.TierVariation;
import com.evernote.service.tier.TsdEligibilityResult;
import com.evernote.service.tier.TsdTiming;
import com.evernote.service.tier.TsdType;
import billing2.ServiceLevel;
import com.evernote.shared.base.core.logging.Logger2;
import com.evernote.ui.NewTierCarouselActivity;
import com.evernote.ui.TierCarouselActivity;
import com.evernote.ui.helper.DisplayUtils;
import com.obnevio.login.AppGlobals;
import com.evernote.util.ErrorReporter;
import com.evernote.util.PromoManager;
import shared.helpers.common.text.ErrorLogger;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TSDProducer extends PromotionsProducer {

    protected static final Logger2 LOGGER = Logger2.forClass(TSDProducer.class);
    /**
     * Non-final and true, so every DEBUG-guarded log call below runs; log calls outside such
     * guards run regardless of it.
     */
    private static boolean DEBUG = true;
    private static final String TSD_OVERRIDE_UNSET = "0";
    /**
     * Stays null until refreshFields or writeTierSelectionDisplayEligibilityResult fills it. Every
     * method that reads it calls refreshFields first, so it is never read while null.
     */
    private TsdEligibilityResult mResult = null;
    /**
     * wantToShowInternal treats a session count of at least this value plus one as a later session
     * than the one the result arrived in.
     */
    private long mResultObtainedAtSessionNum = 0; // the session number at which mResult was obtained/updated
    /**
     * On error it both logs and reports an exception to ErrorReporter; on success it only logs.
     */
    protected PromotionsHelper.PromotionsShownListener mPromotionsShownInterface = new PromotionsHelper.PromotionsShownListener() {
        @Override
        public void onErrorReported() {
            LOGGER.error("mPromotionsShownInterface/errorReportingPromotionsShown - called", null);
            ErrorReporter.report(new Exception("mPromotionsShownInterface/errorReportingPromotionsShown - called"));
        }

        @Override
        public void onPromotionsShown(List<PromotionDetails> list) {
            LOGGER.debug("mPromotionsShownInterface/promotionShownSucceeded - called", null);
        }
    };

    public TSDProducer() {
        super("TSDProducer");
    }

    /**
     * BASIC and PLUS get their own category names; every other level, including null, falls into
     * upgrade_premium. wantToShowInternal only calls this after the BASIC eligibility check, so
     * there it always yields upgrade_basic.
     */
    private static String getCategory(@NonNull AccountInfo info) {
        ServiceLevel sl = info.getServiceLevel();
        if (sl == ServiceLevel.BASIC) {
            return "upgrade_basic";
        } else if (sl == ServiceLevel.PLUS) {
            return "upgrade_plus";
        } else {
            return "upgrade_premium";
        }
    }

    /**
     * A separate preference file, handed to every trackUniqueEvent call in this class.
     */
    private SharedPreferences getGATrackerSharedPreferences() {
        return PreferenceUtil.getSharedPreferences(Evernote.getAppContext(), "GATrackerTSDSharedPreferences");
    }

    /**
     * Only the prefix depends on the type. For example, a TARGETED_UPSELL type gives "tgtd_" plus
     * the trigger's string form, an underscore and the variation's enum name. Any other type,
     * including null, gives "tier_" instead. A null variation throws here, because name() is
     * called on it.
     */
    @NonNull
    private String getOfferCode(@NonNull DialogProducer.DialogTrigger trigger, @NonNull TsdType tsdType,
            @NonNull TierVariation tsdVariation) {
        if (TsdType.TARGETED_UPSELL.equals(tsdType)) {
            return "tgtd_" + trigger + "_" + tsdVariation.name();
        } else {
            return "tier_" + trigger + "_" + tsdVariation.name();
        }
    }

    /**
     * Reads the persisted result straight from preferences, bypassing the instance cache, so
     * callers need no producer instance.
     */
    public static TsdEligibilityResult getTSDEligibilityResult() {
        return TsdPreferences.loadEligibilityResult();
    }

    /**
     * Appends only the fields that are set. For example, a result with shouldShow false and only a
     * type set gives "shouldShow:false tsdType:" followed by the type's numeric value.
     */
    private static String getTierEligibilityResultAsString(TsdEligibilityResult eligibilityResult) {
        String result = "shouldShow:" + eligibilityResult.isShouldShowTsd();
        if (eligibilityResult.isSetTsdType()) {
            result += " tsdType:" + eligibilityResult.getTsdType().getValue();
        }
        if (eligibilityResult.isSetTsdTiming()) {
            Set<TsdTiming> timings = eligibilityResult.getTsdTiming();
            result += " tsdTimings:" + getTsdTimingString(timings);
        }
        if (eligibilityResult.isSetTsdVariation()) {
            result += " tsdVariation:" + eligibilityResult.getTsdVariation().getValue();
        }
        if (eligibilityResult.isSetTimeToLive()) {
            result += " ttl:" + eligibilityResult.getTimeToLive();
        }
        return result;
    }

    /**
     * Each entry keeps its trailing separator, and entries follow the set's iteration order. For
     * example, a set holding only BEFORE_FLE gives "{ BEFORE_FLE, }". Any entry other than the
     * five named timings, null included, prints as "null, ".
     */
    private static String getTsdTimingString(Set<TsdTiming> timings) {
        StringBuilder sb = new StringBuilder();
        sb.append("{ ");
        for (TsdTiming item : timings) {
            if (item.equals(TsdTiming.BEFORE_FLE)) {
                sb.append("BEFORE_FLE, ");
            } else if (item.equals(TsdTiming.AFTER_FLE)) {
                sb.append("AFTER_FLE, ");
            } else if (item.equals(TsdTiming.IMMEDIATELY)) {
                sb.append("IMMEDIATELY, ");
            } else if (item.equals(TsdTiming.NOTE_CLOSE)) {
                sb.append("NOTE_CLOSE, ");
            } else if (item.equals(TsdTiming.SUITABLE)) {
                sb.append("SUITABLE, ");
            } else {
                sb.append("null, ");
            }
        }
        sb.append("}");
        return sb.toString();
    }

    /**
     * Only a non-null account at the BASIC service level passes; the debug messages are emitted
     * only when debug logging is enabled.
     */
    public static boolean isUserEligibleForPromotion(@Nullable AccountInfo accountInfo) {
        if (accountInfo == null) {
            if (AppGlobals.features().isDebugLoggingEnabled()) {
                LOGGER.debug("isUserEligibleForPromotion(): account info is null, not eligible", null);
            }
            return false;
        }
        if (accountInfo.getServiceLevel() != ServiceLevel.BASIC) {
            if (AppGlobals.features().isDebugLoggingEnabled()) {
                LOGGER.debug("isUserEligibleForPromotion(): user is not basic, not eligible", null);
            }
            return false;
        }
        return true;
    }

    /**
     * @param eligibilityResult the latest eligibility result from the server, non null.
     */
    private synchronized void writeTierSelectionDisplayEligibilityResult(@NonNull Account acct,
            @NonNull TsdEligibilityResult eligibilityResult) {
        // refreshFields makes mResult non-null before the comparisons below, since
        // loadEligibilityResult always returns a new object.
        refreshFields();
        // get the current session #
        long cur = acct.getSessionTracker().getSessionCount();
        // The session number is normalised in two steps. A count of 0 becomes 1. When the app is
        // not visible, the result is credited to the next session. For example, a count of 4 with
        // the app in the background gives 5, and a count of 0 in the background gives 2.
        if (cur == 0) {
            // Treat session 0 as session number 1.
            cur = 1;
        }
        if (!AppGlobals.visibility().isVisible()) {
            // not in session
            cur += 1;
        }
        // isTsdShown is read before the next line clears the flag. If the dialog was shown, the
        // result counts as changed, so the session number moves forward even when the server sent
        // the same values.
        boolean presultSame = eligibilityResult.isShouldShowTsd() == mResult.isShouldShowTsd();
        boolean boolResultSame = (presultSame && !TsdPreferences.isTsdShown());
        // A synchronous commit, so that each newly written result starts with the shown flag
        // cleared before anything reads it again.
        TsdPreferences.setTsdShown(false, true);
        // Apply the same comparison to the remaining values that identify a TSD.
        boolResultSame = (boolResultSame
                && (eligibilityResult.isSetTsdTiming() == mResult.isSetTsdTiming())
                && (!eligibilityResult.isSetTsdTiming() || eligibilityResult.getTsdTiming().equals(mResult.getTsdTiming())));
        // Each field counts as equal only when both sides agree on whether it is set and, if it is
        // set, on its value. For example, a new result with a variation set against a cached one
        // without a variation counts as changed.
        boolResultSame = (boolResultSame
                && (eligibilityResult.isSetTsdVariation() == mResult.isSetTsdVariation())
                && (!eligibilityResult.isSetTsdVariation() || eligibilityResult.getTsdVariation().equals(mResult.getTsdVariation())));
        boolResultSame = (boolResultSame
                && (eligibilityResult.isSetTsdType() == mResult.isSetTsdType())
                && (!eligibilityResult.isSetTsdType() || eligibilityResult.getTsdType().equals(mResult.getTsdType())));

        // An unchanged result keeps the older session number. Repeated identical fetches therefore
        // do not push back the point from which a later session is counted.
        if (!boolResultSame) {
            // the display result actually changed. use the value of the current session
            mResultObtainedAtSessionNum = cur;
            LOGGER.debug("writeTierSelectionDisplayEligibilityResult(): new session count " + cur, null);
        } else {
            LOGGER.debug("writeTierSelectionDisplayEligibilityResult(): retaining old session count:" + mResultObtainedAtSessionNum + " but current session is:" + cur, null);
        }
        if (DEBUG) {
            LOGGER.debug("writeTierSelectionDisplayEligibilityResult(): " + getTierEligibilityResultAsString(eligibilityResult), null);
        }
        // saveEligibilityResult fills unset type, timing and variation with defaults on this same
        // object before mResult takes it, so the cached copy has all three set.
        TsdPreferences.saveEligibilityResult(eligibilityResult, mResultObtainedAtSessionNum);
        mResult = eligibilityResult;
    }

    /**
     * Loads from preferences only while the cache is empty. After that, the instance keeps
     * whatever writeTierSelectionDisplayEligibilityResult last stored.
     */
    public synchronized void refreshFields() {
        if (mResult != null) {
            return;
        }
        TsdEligibilityResult eligibilityResult = TsdPreferences.loadEligibilityResult();
        mResultObtainedAtSessionNum = TsdPreferences.getLaunchCountAtUpdate();
        mResult = eligibilityResult;
    }

    /**
     * True when the dialog is requested by id, or when the state ends in "immediate". Every call
     * in this class passes false, so of the two blocked states only blocked_immediate is ever
     * tracked.
     */
    public boolean shouldTrack(@Nullable String tsdState, boolean showTsdById) {
        return (showTsdById || (tsdState != null && tsdState.endsWith("immediate")));
    }

    @Override
    protected long updateStatus(Context context, @NonNull Account account) {
        // Every path that yields no time-to-live returns -2. That covers an ineligible user, no
        // connectivity, a null result, a result without a TTL, and any exception during the fetch
        // or the write.
        if (!isUserEligibleForPromotion(account.getAccountInfo())) {
            return -2L;
        }
        if (DisplayUtils.isOffline(context)) {
            LOGGER.debug("updateStatus(): no connectivity, returning false", null);
            return -2L;
        }
        try {
            TsdEligibilityResult eligibilityResult =
                    EvernoteService.getClient(Evernote.getAppContext(), account.getAccountInfo()).getTsdEligibility();
            if (eligibilityResult == null) {
                return -2L;
            }
            // The result is persisted before the card and tracking steps. saveEligibilityResult
            // replaces an unset timing with a set holding only SUITABLE on this same object, so
            // the timings read below already include that default.
            writeTierSelectionDisplayEligibilityResult(account, eligibilityResult);
            if (eligibilityResult.isShouldShowTsd()) {
                // Resetting the card to NOT_SHOWN clears a COMPLETE state, which would otherwise
                // make wantToShowInternal refuse this result.
                MessageManager.getInstance().updateCardState(Card.CardType.TIER_SELECTION_DIALOG, Card.CardState.NOT_SHOWN, false);
            }
            if (eligibilityResult.isSetTimeToLive()) {
                Set<TsdTiming> tsdTimings = eligibilityResult.getTsdTiming();
                if (tsdTimings != null) {
                    // IMMEDIATELY is tracked in preference to SUITABLE when both are present; a
                    // set containing neither tracks nothing.
                    if (tsdTimings.contains(TsdTiming.IMMEDIATELY)) {
                        EventTracker2.trackUniqueEvent(getGATrackerSharedPreferences(), "upgrade_basic", "show_TSD", "immediate");
                    } else if (tsdTimings.contains(TsdTiming.SUITABLE)) {
                        EventTracker2.trackUniqueEvent(getGATrackerSharedPreferences(), "upgrade_basic", "show_TSD", "suitable");
                    }
                } else {
                    EventTracker2.trackUniqueEvent(getGATrackerSharedPreferences(), "upgrade_basic", "show_TSD", "empty_timings");
                }
                // The server's TTL is returned as given, with no range check.
                return eligibilityResult.getTimeToLive();
            }
            return -2L;
        } catch (Exception e) {
            LOGGER.error("updateStatus(): Error occurred.", e);
            return -2L;
        }
    }

    @Override
    public boolean wantToShowInternal(Context context, @NonNull Account account, DialogProducer.DialogTrigger origin,
            boolean showTsdById) {
        // Check basic eligibility.
        if (!isUserEligibleForPromotion(account.getAccountInfo())) {
            LOGGER.debug("wantToShowInternal(): null account info or not a basic user, returning false", null);
            return false;
        }

        // Format our tracking category string.
        final String analyticsCategory = getCategory(account.getAccountInfo());

        // Check if the PE pricing event is enabled.
        if ((AppGlobals.features().isInternalBuild() || AppGlobals.features().isDebugBuild()) &&
                !PreferenceUtil.getBoolean("pricing_event_enabled", true)) {
            // Reached only in internal or debug builds where the pricing_event_enabled preference
            // is false; a missing preference defaults to true, which keeps the event on.
            if (DEBUG) {
                LOGGER.debug("wantToShowInternal(): Pricing Event disabled as per pricing event setting. Not showing TSD.", null);
            }
            return false;
        }

        // Check communication engine screen state.
        if (CommEngine.getInstance().isShowing(Placement.FULLSCREEN)) {
            LOGGER.debug("wantToShowInternal - CommEngine is showing FULLSCREEN placement; not showing TSD", null);
            return false;
        }

        // Load our eligibility result.
        refreshFields();
        // Check if there are timings.
        Set<TsdTiming> resultTimings = mResult.getTsdTiming();
        // The timings are copied because the steps below add and remove entries; editing mResult's
        // own set would change the cached result.
        Set<TsdTiming> timings = resultTimings == null ? null : new HashSet<>(resultTimings);
        if (timings == null || timings.isEmpty()) {
            if (DEBUG) {
                LOGGER.debug("wantToShowInternal(): No timings available.", null);
            }
            return false;
        }
        // Load the session.
        long curSession = account.getSessionTracker().getSessionCount();
        if (DEBUG) {
            LOGGER.debug("wantToShowInternal(): ***** ORIGIN:" +
                    origin.name() + " with " + getTierEligibilityResultAsString(mResult) + " on session #" + curSession, null);
        }

        /* The first launch flow counts as done once the use case card stacks are done
         * or a later session than the one the result was obtained in has started.
         */
        boolean cardsDone = InspirationalCards.areUseCaseCardStacksDone();
        // For example, with the result obtained at session 3 and the current count at 4, 3 + 1 <=
        // 4 holds, so the flow counts as done even if the card stacks are not.
        if (!cardsDone) {
            cardsDone = ((mResultObtainedAtSessionNum + 1) <= curSession);
        }
        // This value drives every later "client is done with FLE" decision.
        final boolean launchedOrInRecentLaunch = cardsDone;
        TutorialStep tutorialStep1 = TutorialManager.INSTANCE.getTutorial(TutorialManager.TutorialId.FIRST_LAUNCH_SKITTLE);
        // FLE counts as pending only when the flow is not yet done, the first-launch tutorial step
        // exists and is incomplete, and the app reports itself paused.
        boolean flePending = (!launchedOrInRecentLaunch && tutorialStep1 != null && !tutorialStep1.isCompleted() && Evernote.isPaused());
        // On a later session, AFTER_FLE users get the TSD at a suitable time.
        if (!Evernote.isPaused() && (timings.contains(TsdTiming.AFTER_FLE)) && ((mResultObtainedAtSessionNum + 1) <= curSession)) {
            if (DEBUG) {
                LOGGER.debug("wantToShowInternal(): 2nd or greater launch for AFTER_FLE control users or existing users, will launch TSD at suitable time.", null);
            }
            // Adding SUITABLE changes only the local copy. Later steps then treat an AFTER_FLE
            // user in a later session like a SUITABLE one, and the AFTER_FLE/SUITABLE merge below
            // drops AFTER_FLE.
            if (!timings.contains(TsdTiming.SUITABLE)) {
                timings.add(TsdTiming.SUITABLE);
            }
        }
        // The state is computed after SUITABLE may have been added but before the merging steps
        // below remove entries. IMMEDIATELY takes precedence, and a set with neither entry leaves
        // the state null.
        String tsdState = timings.contains(TsdTiming.IMMEDIATELY) ? "blocked_immediate" :
                timings.contains(TsdTiming.SUITABLE) ? "blocked_suitable" : null;

        // Check if we've crashed lately.
        if (Evernote.isCrashedRecently(600000)) {
            if (DEBUG) {
                LOGGER.debug("wantToShowInternal(): App has crashed recently, not a good time to show the TSD.", null);
            }
            if (shouldTrack(tsdState, false)) {
                EventTracker2.trackUniqueEvent(getGATrackerSharedPreferences(), analyticsCategory, tsdState, "crash");
            }
            return false;
        }

        // Check connectivity.
        if (DisplayUtils.isOffline(context)) {
            LOGGER.debug("wantToShowInternal(): no connectivity, returning false", null);
            if (shouldTrack(tsdState, false)) {
                EventTracker2.trackUniqueEvent(getGATrackerSharedPreferences(), analyticsCategory, tsdState, "offline");
            }
            return false;
        }

        // Check the boolean from the server.
        if (!mResult.isShouldShowTsd()) {
            if (DEBUG) {
                LOGGER.debug("wantToShowInternal(): Not showing the TSD as instructed by the API.", null);
            }
            return false;
        }
        // showTsdById bypasses only this shown-flag check; the COMPLETE card check below still
        // applies to id-based requests.
        if (!showTsdById && TsdPreferences.isTsdShown()) {
            if (DEBUG) {
                LOGGER.debug("wantToShowInternal(): Not showing the TSD as it has already been shown.", null);
            }
            if (shouldTrack(tsdState, false)) {
                EventTracker2.trackUniqueEvent(getGATrackerSharedPreferences(), analyticsCategory, tsdState, "already_shown");
            }
            return false;
        }
        // The card state is reset to NOT_SHOWN by updateStatus whenever the server says to show,
        // so this check blocks only until the next such fetch.
        if (MessageManager.getInstance().getCardState(Card.CardType.TIER_SELECTION_DIALOG).equals(Card.CardState.COMPLETE)) {
            if (DEBUG) {
                LOGGER.debug("wantToShowInternal(): Not showing the TSD as TSD has already been shown for the current Eligibility Result.", null);
            }
            if (shouldTrack(tsdState, false)) {
                EventTracker2.trackUniqueEvent(getGATrackerSharedPreferences(), analyticsCategory, tsdState, "tsd_marked_complete");
            }
            return false;
        }

        // Unless the timing is IMMEDIATELY, don't interrupt after a notification tap or a deep link.
        if (!timings.contains(TsdTiming.IMMEDIATELY)) {
            // These two checks are skipped entirely when IMMEDIATELY is present, which lets an
            // immediate dialog appear right after a notification tap or a deep link.
            if (Evernote.wasNotifiedRecently()) {
                if (DEBUG) {
                    LOGGER.debug("wantToShowInternal(): A notification was tapped recently, let's not interrupt the user's flow.", null);
                }
                return false;
            }
            if (Evernote.wasDeepLinkedRecently()) {
                if (DEBUG) {
                    LOGGER.debug("wantToShowInternal(): App was deep linked recently, let's not interrupt the user's flow.", null);
                }
                return false;
            }
        }

        // This flag is captured before the removals below, so BEFORE_FLE still drives the launch
        // decision even after it is removed from the set. For example, with timings {BEFORE_FLE,
        // SUITABLE} and the flow done, BEFORE_FLE is removed. hasBeforeFle stays true, so a
        // visible app still launches with BEFORE_FLE timing.
        boolean hasBeforeFle = timings.contains(TsdTiming.BEFORE_FLE);
        // If we have SUITABLE and IMMEDIATELY timings, remove SUITABLE as IMMEDIATELY is a stronger condition.
        if (timings.contains(TsdTiming.SUITABLE) && timings.contains(TsdTiming.IMMEDIATELY)) {
            timings.remove(TsdTiming.SUITABLE);
            if (DEBUG) {
                LOGGER.debug("Timings contain SUITABLE & IMMEDIATELY, remove SUITABLE as IMMEDIATELY is a stronger condition.", null);
            }
        }
        // If we have BEFORE_FLE & SUITABLE timings, remove SUITABLE if the client is scheduled for
        // FLE, else remove BEFORE_FLE once the client is done with FLE.
        if (hasBeforeFle) {
            // When FLE is neither pending nor done, both BEFORE_FLE and SUITABLE stay in the set.
            if (timings.contains(TsdTiming.SUITABLE)) {
                if (flePending) {
                    timings.remove(TsdTiming.SUITABLE);
                    if (DEBUG) {
                        LOGGER.debug("Timings contain BEFORE_FLE & SUITABLE, client is scheduled for FLE, remove SUITABLE.", null);
                    }
                } else if (launchedOrInRecentLaunch) {
                    timings.remove(TsdTiming.BEFORE_FLE);
                    if (DEBUG) {
                        LOGGER.debug("Timings contain BEFORE_FLE & SUITABLE, client is done for FLE, remove BEFORE_FLE, however, BEFORE_FLE may still activate a stronger condition.", null);
                    }
                }
            } else if (timings.contains(TsdTiming.IMMEDIATELY)) {
                //If we have BEFORE_FLE & IMMEDIATELY timings, remove BEFORE_FLE as IMMEDIATELY is a stronger condition.
                timings.remove(TsdTiming.BEFORE_FLE);
                if (DEBUG) {
                    LOGGER.debug("Timings contain BEFORE_FLE & IMMEDIATELY, remove BEFORE_FLE as IMMEDIATELY is a stronger condition.", null);
                }
            }
        }

        // If we have AFTER_FLE and SUITABLE timings, remove AFTER_FLE if the client is done with
        // FLE, otherwise remove SUITABLE.
        if (timings.contains(TsdTiming.AFTER_FLE)) {
            // Unlike the BEFORE_FLE case, there is no middle state here: exactly one of the pair
            // is always removed, depending only on whether the flow is done.
            if (timings.contains(TsdTiming.SUITABLE)) {
                if (launchedOrInRecentLaunch) {
                    timings.remove(TsdTiming.AFTER_FLE);
                    if (DEBUG) {
                        LOGGER.debug("Timings contain AFTER_FLE & SUITABLE, client is done for FLE, remove AFTER_FLE.", null);
                    }
                } else {
                    timings.remove(TsdTiming.SUITABLE);
                    if (DEBUG) {
                        LOGGER.debug("Timings contain AFTER_FLE & SUITABLE, client is scheduled for FLE, remove SUITABLE.", null);
                    }
                }
            } else if (timings.contains(TsdTiming.IMMEDIATELY)) {//If we have AFTER_FLE and IMMEDIATELY timings, remove AFTER_FLE if the client is
                // done with FLE otherwise remove IMMEDIATELY.
                if (launchedOrInRecentLaunch) {
                    timings.remove(TsdTiming.AFTER_FLE);
                    if (DEBUG) {
                        LOGGER.debug("Timings contain AFTER_FLE & IMMEDIATELY, client is done with FLE, remove AFTER_FLE.", null);
                    }
                } else {
                    timings.remove(TsdTiming.IMMEDIATELY);
                    if (DEBUG) {
                        LOGGER.debug("Timings contain AFTER_FLE & IMMEDIATELY, client isn't done with FLE, remove IMMEDIATELY.", null);
                    }
                }
            }
        }

        // Now that preprocessing is done, we handle the parameters.
        TsdTiming timing = null;
        boolean areTimingsMatching = false;
        // Whenever IMMEDIATELY is present, the trigger origin is ignored; only whether the app is
        // visible decides the outcome.
        if (timings.contains(TsdTiming.IMMEDIATELY)) {
            if (AppGlobals.visibility().isVisible()) { // User is in-session.
                areTimingsMatching = true;
                timing = TsdTiming.IMMEDIATELY;
                if (DEBUG) {
                    LOGGER.debug("Timings contains IMMEDIATELY, and client is in a session, launching.", null);
                }
            } else {
                areTimingsMatching = false;
            }
        } else if (hasBeforeFle) {
            // BEFORE_FLE, as originally present, also ignores the trigger origin and launches only
            // while the app is visible.
            if (AppGlobals.visibility().isVisible()) {
                areTimingsMatching = true;
                timing = TsdTiming.BEFORE_FLE;
                if (DEBUG) {
                    LOGGER.debug("Timings contained BEFORE_FLE, and this condition is now treated similar to IMMEDIATELY, launching.", null);
                }
            } else {
                areTimingsMatching = false;
            }
        } else {
            // Cases are ordinals of the dialog trigger.
            switch (origin.ordinal()) {
                case 1:
                    if (hasBeforeFle) {
                        timing = TsdTiming.BEFORE_FLE;
                        areTimingsMatching = true;
                    } else {
                        areTimingsMatching = false;
                    }
                    break;
                // AFTER_FLE is reported as the timing even when only SUITABLE made the condition
                // true.
                case 2:
                    if ((timings.contains(TsdTiming.AFTER_FLE) || timings.contains(TsdTiming.SUITABLE)) && launchedOrInRecentLaunch) {
                        timing = TsdTiming.AFTER_FLE;
                        areTimingsMatching = true;
                    } else {
                        areTimingsMatching = false;
                    }
                    break;
                // The NOTE_CLOSE outcome carries into the block below, which can only turn
                // matching on, never off. If the flow is done and SUITABLE or AFTER_FLE is
                // present, the timing is replaced with SUITABLE.
                case 5:
                    if (timings.contains(TsdTiming.NOTE_CLOSE)) {
                        timing = TsdTiming.NOTE_CLOSE;
                        areTimingsMatching = true;
                    } else {
                        areTimingsMatching = false;
                    }
                    // falls through to the suitable check
                case 0:
                case 3:
                case 11:
                    // Only logging happens on this branch, so matching stays false for the plain
                    // cases and keeps the NOTE_CLOSE outcome when falling through from case 5.
                    if (!launchedOrInRecentLaunch) {
                        LOGGER.debug("wantToShowInternal(): Inspirational cards not done or first launch flow not done, not a suitable time to show TSD.", null);
                    } else {
                        LOGGER.debug("wantToShowInternal(): Inspirational cards done. So we wanna show after FLE or on suitable", null);
                        if (timings.contains(TsdTiming.SUITABLE)) {
                            areTimingsMatching = true;
                            timing = TsdTiming.SUITABLE;
                        } else if (timings.contains(TsdTiming.AFTER_FLE)) {// then the cards have been done, show on suitable
                            areTimingsMatching = true;
                            timing = TsdTiming.SUITABLE;
                        }
                    }
                    break;
                default:
                    areTimingsMatching = false;
                    break;
            }
        }

        // Don't show if has unused promotions.
        PromoManager promoMgr = PromoManager.getInstance(context);
        // Any unused promotion vetoes the dialog, even when a timing matched above.
        List<?> promotions = promoMgr.getPromos(account);
        if (promotions.size() > 0) {
            if (DEBUG) {
                LOGGER.debug("wantToShowInternal - has unused promos; setting shouldShow to false", null);
            }
            areTimingsMatching = false;
        }

        // Do nothing if the timings don't match.
        if (!areTimingsMatching) {
            if (DEBUG) {
                LOGGER.debug("wantToShowInternal(): Inappropriate timing to show TSD. Current: " + origin.name() + " Timings: "
                        + getTsdTimingString(timings), null);
            }
            return false;
        }

        // Build the offer code and let TierCarouselActivity resolve the TSD variation.
        TierVariation tsdVariation = mResult.getTsdVariation();
        TsdType tsdType = mResult.getTsdType();
        // The offer code is built twice, once before and once after resolveTsdVariation, so both
        // the server's code and the resolved code can be logged when they differ.
        String originalOfferCode = getOfferCode(origin, tsdType, tsdVariation);
        // The resolved variation, not the server's, is used for the final offer code and the
        // intent.
        tsdVariation = TierCarouselActivity.resolveTsdVariation(account.getAccountInfo(), tsdVariation, originalOfferCode);
        String offerCode = getOfferCode(origin, tsdType, tsdVariation);
        if (DEBUG) {
            if (originalOfferCode.equals(offerCode)) {
                LOGGER.debug("wantToShowInternal(): Offer code:" + offerCode + " category:" + analyticsCategory, null);
            } else {
                LOGGER.debug("wantToShowInternal(): Original offer code:" + originalOfferCode + " Offer code:"
                        + offerCode + " category:" + analyticsCategory, null);
            }
        }

        /* Update promotion's callback. */
        PromotionsProducer.Callback promotionsProducerCallback =
            new PromotionsProducer.Callback() {
                @Override
                public void onDialogShown(Context context, Account accountInfo) {
                    // Set with an asynchronous apply when the dialog is shown. The next
                    // writeTierSelectionDisplayEligibilityResult reads this flag to decide whether
                    // the result changed, then clears it.
                    TsdPreferences.setTsdShown(true, false);
                }
        };

        /* Build our promotion's intent. */
        Intent intent;
        // The new carousel receives timing, variation, type and offer code directly. The old
        // carousel receives the offer code plus one packed integer extra.
        if (ErrorLogger.isNewTierCarouselEnabled()) {
            intent = NewTierCarouselActivity.createIntentFromCommerce(context, timing, tsdVariation, tsdType, offerCode);
        } else {
            intent = ErrorLogger.createIntent(context, TierCarouselActivity.class, "extra_commerce_offer_code", offerCode);
            // Stays 0 when the variation is null. Otherwise the switch maps the variation's
            // ordinal to a base value, with 2 for every ordinal not listed.
            int variation = 0;
            if (tsdVariation != null) {
                // Cases are ordinals of the TSD variation.
                switch (tsdVariation.ordinal()) {
                    case 2:
                        variation = 0;
                        break;
                    case 5:
                    case 6:
                        variation = 3;
                        break;
                    case 7:
                        variation = 1;
                        break;
                    case 16:
                        variation = 34;
                        break;
                    case 17:
                        variation = 66;
                        break;
                    default:
                        variation = 2;
                        break;
                }
            }
            // The type adds bit 4 only for ordinal 1; timing ordinals 1 and 2 add bits 8 and 16,
            // and any other timing, including null, adds nothing.
            if ((tsdType != null) && (tsdType.ordinal() == 1)) {
                variation |= 4;
            }
            if (timing != null) {
                switch (timing.ordinal()) {
                    case 1:
                        variation |= 8;
                        break;
                    case 2:
                        variation |= 16;
                        break;
                }
            }
            // For example, variation ordinal 5 gives 3, type ordinal 1 adds 4, and timing ordinal
            // 1 adds 8, for 15. Bit 0x100 is always set on top, giving 271.
            intent.putExtra("extra_tsd_variation", variation | 0x100);
        }
        // Both fields are assigned only on this success path; each false return leaves their
        // previous values as they were.
        mCallback = promotionsProducerCallback;
        mIntent = intent;
        LOGGER.debug("wantToShowInternal(): attempting to launch TierCarouselActivity", null);
        return true;
    }

    // We always want to run.
    @Override
    public boolean shouldUpdateFromBackgroundTask() {
        return true;
    }

    /**
     * All state lives in the PREF_TSD_PRODUCER preference file. Every method except getPreferences
     * is static synchronized, so reads and writes serialize on the class.
     */
    public static class TsdPreferences {
        static {
            // Runs once, when the class is first initialized, passing the simple name
            // "TsdPreferences" as the tag.
            String str = TsdPreferences.class.getSimpleName();
            ErrorLogger.initTag(str, "tag", str, null);
        }

        /**
         * Rebuilds a result from stored values. -1 marks an absent type or variation, and an empty
         * or missing timing set leaves timings unset.
         */
        public static synchronized TsdEligibilityResult loadEligibilityResult() {
            SharedPreferences prefs = getPreferences(Evernote.getAppContext());
            TsdEligibilityResult result = new TsdEligibilityResult();
            result.setShouldShowTsd(prefs.getBoolean("TSD_SHOULD_SHOW", false));
            int tsdType = prefs.getInt("TSD_TYPE", -1);
            if (tsdType != -1) {
                result.setTsdType(TsdType.findByValue(tsdType));
            }
            // Timings are stored as decimal strings of their numeric values; a stored string that
            // is not a number makes Integer.valueOf throw NumberFormatException here.
            Set<String> timingsIn = prefs.getStringSet("TSD_TIMING", new HashSet());
            if (timingsIn != null && !timingsIn.isEmpty()) {
                Set<TsdTiming> timingsOut = new HashSet();
                for (String item : timingsIn) {
                    timingsOut.add(TsdTiming.findByValue(Integer.valueOf(item)));
                }
                result.setTsdTiming(timingsOut);
            }
            int variation = prefs.getInt("TSD_VARIATION", -1);
            if (variation != -1) {
                result.setTsdVariation(TierVariation.findByValue(variation));
            }
            // The loaded result always has a TTL set, defaulting to 0 when none was stored.
            result.setTimeToLive(prefs.getLong("TSD_TTL", 0));
            return result;
        }

        /**
         * Returns 0 when no result was ever saved, so a fresh install counts any session from 1
         * onward as later.
         */
        public static synchronized long getLaunchCountAtUpdate() {
            return getPreferences(Evernote.getAppContext()).getLong("TSD_LAUNCH_COUNT_AT_WHICH_UPDATE_IS_PERFORMED", 0);
        }

        public static SharedPreferences getPreferences(Context context) {
            return PreferenceUtil.getSharedPreferences(context, "PREF_TSD_PRODUCER");
        }

        public static synchronized boolean isTsdShown() {
            return getPreferences(Evernote.getAppContext()).getBoolean("TSD_IS_SHOWN", false);
        }

        /**
         * synchronous chooses a blocking commit that reports failure; otherwise the write uses
         * apply, which returns at once and reports nothing.
         */
        public static synchronized void setTsdShown(boolean value, boolean synchronous) {
            SharedPreferences.Editor editor = getPreferences(Evernote.getAppContext()).edit();
            editor.putBoolean("TSD_IS_SHOWN", value);
            if (synchronous) {
                if (!editor.commit()) {
                    RuntimeException e = new RuntimeException("TSD Result failed to commit!");
                    // A failed commit throws in debug builds and is only reported in others, so
                    // callers continue either way in release.
                    if (AppGlobals.features().isDebugBuild()) {
                        throw e;
                    }
                    ErrorReporter.report(e);
                }
            } else {
                editor.apply();
            }
        }

        /**
         * Mutates the passed result, filling a missing type with REGULAR_TSD, a missing timing set
         * with {SUITABLE} and a missing variation with FULLSCREEN1BUTTON_DISMISS. Callers
         * therefore see the defaults on their own object afterwards.
         */
        public static synchronized void saveEligibilityResult(TsdEligibilityResult eligibilityResult, long resultObtainedAtSessionNum) {
            SharedPreferences.Editor editor = getPreferences(Evernote.getAppContext()).edit();
            editor.putLong("TSD_LAUNCH_COUNT_AT_WHICH_UPDATE_IS_PERFORMED", resultObtainedAtSessionNum);
            editor.putBoolean("TSD_SHOULD_SHOW", eligibilityResult.isShouldShowTsd());
            if (!eligibilityResult.isSetTsdType()) { // If the following parameters are unset, set the default values.
                eligibilityResult.setTsdType(TsdType.REGULAR_TSD);
            }
            editor.putInt("TSD_TYPE", eligibilityResult.getTsdType().getValue());
            if (!eligibilityResult.isSetTsdTiming()) {
                Set<TsdTiming> timings = new HashSet();
                timings.add(TsdTiming.SUITABLE);
                eligibilityResult.setTsdTiming(timings);
            }
            Set<TsdTiming> timings = eligibilityResult.getTsdTiming();
            Set<String> timingSet = new HashSet();
            for (TsdTiming item : timings) {
                timingSet.add(Integer.toString(item.getValue()));
            }
            editor.putStringSet("TSD_TIMING", timingSet);
            if (!eligibilityResult.isSetTsdVariation()) {
                eligibilityResult.setTsdVariation(TierVariation.FULLSCREEN1BUTTON_DISMISS);
            }
            editor.putInt("TSD_VARIATION", eligibilityResult.getTsdVariation().getValue());
            if (eligibilityResult.isSetTimeToLive()) {
                editor.putLong("TSD_TTL", eligibilityResult.getTimeToLive());
            } else {
                // The stored TTL is removed rather than left stale, so loadEligibilityResult then
                // reports 0.
                editor.remove("TSD_TTL");
            }
            // A blocking commit, so the stored result and its session number are written together
            // before the caller caches the result.
            if (!editor.commit()) {
                RuntimeException e = new RuntimeException("TSD Result failed to commit!");
                if (AppGlobals.features().isDebugBuild()) {
                    throw e;
                }
                ErrorReporter.report(e);
            }
        }
    }
}
