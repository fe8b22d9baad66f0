/*
 * Holds process-wide login bootstrap state in one lazily created instance: the current account
 * info with its bootstrap profiles, the index of the selected profile, a set of status booleans,
 * and flags keyed by id. Every profile-based answer goes through getSelectedBootstrapProfile,
 * which resolves the stored index against the current profile list, so the service host, the URL
 * and the Evernote-China check all follow the selection. Setting new account info resets the index
 * to 0 and publishes the resulting profile on a relay that keeps its latest value, and
 * observeProfiles exposes that relay. Any change of index broadcasts a selection-changed intent.
 * The connecting, ready, inProgress, loaded and pending booleans are read and written under the
 * instance lock, while the index, the flags and the account info are not.
 */
package app.login;

import app.auth.BootstrapInfo;
import app.auth.BootstrapProfile;
import app.auth.BootstrapSettings;

import android.content.Intent;
import android.util.SparseBooleanArray;

import com.evernote.client.BootstrapHelper;
import com.evernote.client.EvernoteService;
import com.evernote.client.EvernoteSession;
import com.obnevio.login.AppGlobals;

import io.reactivex.internal.operators.observable.ObservableDistinctUntilChanged;

import java.util.List;
import java.util.Locale;

import logging.Logger;

import rxscheduling.SchedulerProvider;
import rxsupport.StreamChecks;
import rxsupport.StreamFunctions;

import share.ShareStrings;

public final class BootstrapManager {

    /**
     * Null until setBootstrapInfoWrapper is called, and getSelectedBootstrapProfile returns null
     * while it is.
     */
    private EvernoteSession.AccountInfo bootstrapInfoWrapper;
    private boolean connecting = false;
    private boolean ready = false;
    private boolean inProgress = false;
    private boolean loaded = false;
    private boolean pending = false;
    private boolean wasReset = false;
    private boolean registerWithFacebook = false;
    /**
     * Starts at 0 and is never bounded when set, so readers must fall back when it points past the
     * end of the profile list.
     */
    private int selectedProfileIndex;
    /**
     * An id that was never set reads as false.
     */
    private SparseBooleanArray flags = new SparseBooleanArray();
    /**
     * Keeps the last published profile so that later subscribers receive it. It is serialized so
     * that concurrent accept calls are delivered one at a time.
     */
    private final com.jakewharton.rxrelay2.Relay<BootstrapProfile> profileSubject =
            com.jakewharton.rxrelay2.BehaviorRelay.<BootstrapProfile>create().toSerialized();

    protected static final Logger log = AppGlobals.getLogger();

    /**
     * INSTANCE is created on the first access to Holder, and JVM class initialization makes that
     * happen exactly once.
     */
    static final class Holder {
        static final BootstrapManager INSTANCE = new BootstrapManager();
    }

    BootstrapManager() {
    }

    /**
     * Re-selects the bootstrap profile when bootstrap info with profiles is present:
     * the stored index is kept unless no profile is selected or the selected one is Evernote-China,
     * in which case the first profile is selected.
     */
    public static void applyBootstrapProfile() {
        // Any exception thrown by the lookup or by the broadcast is logged and swallowed here.
        try {
            EvernoteSession.AccountInfo accountInfo = Holder.INSTANCE.bootstrapInfoWrapper;
            if (accountInfo == null) {
                return;
            }
            final BootstrapInfo bootstrapInfo = accountInfo.getBootstrapInfo();
            if (bootstrapInfo == null || bootstrapInfo.getProfiles() == null) {
                return;
            }
            BootstrapProfile selectedProfile = Holder.INSTANCE.getSelectedBootstrapProfile();
            int profileIndex;
            // For example, stored index 2 resolving to a profile named Evernote-China is reset to
            // 0. Stored index 2 resolving to any other profile is reapplied unchanged, so nothing
            // is broadcast.
            if (selectedProfile == null || "Evernote-China".equals(selectedProfile.getName())
            ) {
                profileIndex = 0;
            } else {
                profileIndex = Holder.INSTANCE.selectedProfileIndex;
            }

            Holder.INSTANCE.selectBootstrapProfile(profileIndex);
        } catch (Exception ex) {
            log.error("Error setting bootstrap profile", ex);
        }
    }

    public static BootstrapManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Clears the four status flags but, unlike reset, leaves connecting and wasReset as they are.
     */
    public final synchronized void clearStatus() {
        ready = false;
        inProgress = false;
        loaded = false;
        pending = false;
    }

    public final synchronized boolean isPending() {
        return pending;
    }

    public final EvernoteSession.AccountInfo getBootstrapInfoWrapper() {
        return bootstrapInfoWrapper;
    }

    public final synchronized boolean isInProgress() {
        return inProgress;
    }

    public final BootstrapProfile getSelectedBootstrapProfile() {
        if (bootstrapInfoWrapper == null) {
            log.debug("getSelectedBootstrapProfile :: wrapper is null");
            return null;
        } else {
            final BootstrapInfo bootstrapInfo = bootstrapInfoWrapper.getBootstrapInfo();
            if (bootstrapInfo == null) {
                log.debug("getSelectedBootstrapProfile :: wrapper.getBootstrapInfo() is null");
                return null;
            }

            final List<BootstrapProfile> bootstrapProfiles = bootstrapInfo.getProfiles();
            if (bootstrapProfiles == null) {
                log.debug("getSelectedBootstrapProfile :: info.getProfiles() is null");
                return null;
            }

            final BootstrapProfile bootstrapProfile;
            // With more than one profile the stored index is used, falling back to 0 when it is
            // past the end; for example, index 3 with two profiles picks profile 0. With a single
            // profile, index 0 is used whatever is stored. An empty list reaches get(0) and throws
            // IndexOutOfBoundsException.
            if (bootstrapProfiles.size() > 1) {
                int bootstrapIndex = selectedProfileIndex;
                if (bootstrapIndex >= bootstrapProfiles.size()) {
                    bootstrapIndex = 0; // fall back to the first profile
                }
                bootstrapProfile = bootstrapInfo.getProfiles().get(bootstrapIndex);
            } else {
                bootstrapProfile = bootstrapInfo.getProfiles().get(0);
            }
            log.debug("getSelectedBootstrapProfile :: selected profile is " + BootstrapHelper
                    .describeProfile(bootstrapProfile));
            return bootstrapProfile;
        }
    }

    public final int getSelectedProfileIndex() {
        return selectedProfileIndex;
    }

    /**
     * Null when there is no selected profile or when that profile has no settings.
     */
    public final String getServiceHost() {
        String serviceHost = null;
        BootstrapProfile profile = getSelectedBootstrapProfile();
        if (profile != null) {
            BootstrapSettings settings = profile.getSettings();
            if (settings != null) {
                serviceHost = settings.getServiceHost();
            }
        }
        return serviceHost;
    }

    public final boolean hasFlag(final int flagID) {
        return flags.get(flagID);
    }

    public final synchronized boolean isConnecting() {
        return connecting;
    }

    public final boolean wasReset() {
        return wasReset;
    }

    public final synchronized boolean isReady() {
        return ready;
    }

    public final synchronized boolean isLoaded() {
        return loaded;
    }

    /**
     * With a selected profile, only its name decides. Without one, the default locale decides, and
     * any locale whose language is Chinese counts, which the last test already covers for the
     * three Chinese constants.
     */
    public final boolean isEvernoteChina() {
        BootstrapProfile profile = getSelectedBootstrapProfile();
        if (profile == null) {
            Locale locale = Locale.getDefault();
            if (locale.equals(Locale.CHINESE) || locale.equals(Locale.SIMPLIFIED_CHINESE)
                    || locale.equals(Locale.TRADITIONAL_CHINESE)
                    || locale.getLanguage().equals(Locale.CHINESE.getLanguage())) {
                return true;
            } else {
                return false;
            }
        }
        return "Evernote-China".equals(profile.getName());
    }

    public final ObservableDistinctUntilChanged observeProfiles() {
        // With no account info yet, starts a background fetch of bootstrap info and ignores its
        // result here.
        if (bootstrapInfoWrapper == null) {
            //这里做预请求
            EvernoteService.getBootstrapInfo(AppGlobals.getAppContext(), null, null)
                    .subscribeOn(SchedulerProvider.background())
                    .subscribe(StreamFunctions.noOpHandler());
        }
        // Each call wraps the same relay. Every subscriber first gets the last published profile,
        // if there is one, and after that only values the comparer sees as changed.
        return new ObservableDistinctUntilChanged<>(profileSubject, StreamFunctions.defaultSelector(), StreamChecks.defaultComparer());
    }

    /**
     * Unlike clearStatus, this also clears connecting and wasReset. The selection, account info
     * and flags are kept.
     */
    public final synchronized void reset() {
        log.debug("reset()");
        connecting = false;
        ready = false;
        inProgress = false;
        loaded = false;
        pending = false;
        wasReset = false;
    }

    public final void selectBootstrapProfile(int bootstrapIndex) {
        log.debug("selectBootstrapProfile(): select:" + bootstrapIndex);
        // The broadcast goes out only on a real change, so reselecting the current index is
        // silent. The index itself is not checked against the profile list.
        boolean changed = selectedProfileIndex != bootstrapIndex;
        selectedProfileIndex = bootstrapIndex;
        if (changed) {
            ShareStrings.broadcast(AppGlobals.getAppContext(),
                    new Intent("com.obnevio.action.ACTION_BOOTSTRAP_PROFILE_SELECTION_CHANGED"));
        }
    }

    /**
     * Order matters: the index is reset to 0 before the profile is read, so the published profile
     * is the first one in the new list. The broadcast fires only if the old index was not 0. If no
     * profile resolves, nothing is published and the relay keeps its previous value.
     */
    public final void setBootstrapInfoWrapper(EvernoteSession.AccountInfo infoWrapper) {
        log.debug("setLastBootstrapInfoWrapper(): " + infoWrapper);
        bootstrapInfoWrapper = infoWrapper;
        selectBootstrapProfile(0);
        BootstrapProfile profile = getSelectedBootstrapProfile();
        if (profile != null) {
            profileSubject.accept(profile);
        }
    }

    public final synchronized void setConnecting(boolean connecting) {
        this.connecting = connecting;
    }

    public final void setWasReset(boolean wasReset) {
        this.wasReset = wasReset;
    }

    public final synchronized void setReady(boolean ready) {
        this.ready = ready;
    }

    public final synchronized void setInProgress(boolean inProgress) {
        this.inProgress = inProgress;
    }

    public final synchronized void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public final synchronized void setPending(boolean pending) {
        this.pending = pending;
    }

    public final void setFlag(final int flagID, final boolean flagValue) {
        flags.put(flagID, flagValue);
    }

    public final BootstrapProfile getBootstrapProfile() {
        return getSelectedBootstrapProfile();
    }

    public final BootstrapProfile getSelectedProfile() {
        return getSelectedBootstrapProfile();
    }

    /**
     * Selects the given profile of the current bootstrap info; null (or a profile the info does
     * not list) clears the choice back to the first profile.
     */
    public final void setSelectedProfile(BootstrapProfile profile) {
        int index = 0;
        if (profile != null && bootstrapInfoWrapper != null && bootstrapInfoWrapper.getBootstrapInfo() != null
                && bootstrapInfoWrapper.getBootstrapInfo().getProfiles() != null) {
            // Matching relies on the profile's equals, through List.indexOf.
            index = Math.max(0, bootstrapInfoWrapper.getBootstrapInfo().getProfiles().indexOf(profile));
        }
        selectBootstrapProfile(index);
    }

    /** Publishes the selected profile to the profile stream's subscribers. */
    public final void saveSelection() {
        // Republishing an unchanged profile still becomes the relay's latest value, but
        // observeProfiles' distinct filter drops it for existing subscribers.
        BootstrapProfile profile = getSelectedBootstrapProfile();
        if (profile != null) {
            profileSubject.accept(profile);
        }
    }

    public final String getUserStoreUrl() {
        String serviceHost = getServiceHost();
        // Prefixes the scheme to the bare host. Returns null whenever getServiceHost does.
        return serviceHost == null ? null : "https://" + serviceHost;
    }

    /** Answers whether the auth error was already shown to this user, and marks it shown. */
    public final boolean hasShownAuthError(int userId) {
        // Reads the flag before setting it, so the first call for a userId returns false and every
        // later call returns true, until setFlag clears it. userId shares the key space of
        // setFlag's flag ids.
        boolean shown = hasFlag(userId);
        setFlag(userId, true);
        return shown;
    }

    public final boolean isRegisterWithFacebook() {
        return registerWithFacebook;
    }

    public final void selectBootstrapProfile() {
        applyBootstrapProfile();
    }

    public final void selectBootstrapProfileIndex(int bootstrapIndex) {
        selectBootstrapProfile(bootstrapIndex);
    }

    public final void setBootstrapState(int bootstrapIndex) {
        selectBootstrapProfile(bootstrapIndex);
    }

    public final void reset2() {
        reset();
    }

    public final void clearLoginState() {
        clearStatus();
    }

    /**
     * Login progress is stored in the connecting flag.
     */
    public final boolean isLoginInProgress() {
        return isConnecting();
    }

    public final void setLoginInProgress(boolean inProgress) {
        setConnecting(inProgress);
    }

    public final boolean isRegistrationInProgress() {
        return isInProgress();
    }

    public final void setRegistrationInProgress(boolean inProgress) {
        setInProgress(inProgress);
    }

    public final void setRegisterInProgress(boolean inProgress) {
        setInProgress(inProgress);
    }

    /**
     * Writes the same ready field that setRegistrationError writes, so whichever of the two is
     * called last wins.
     */
    public final void setRegisterSucceeded(boolean succeeded) {
        setReady(succeeded);
    }

    public final void setRegistrationError(boolean error) {
        setReady(error);
    }

    /**
     * Password-reset progress maps to loaded, and both its success setter and its error setter map
     * to pending.
     */
    public final boolean isPasswordResetInProgress() {
        return isLoaded();
    }

    public final void setPasswordResetInProgress(boolean inProgress) {
        setLoaded(inProgress);
    }

    public final void setResetPasswordInProgress(boolean inProgress) {
        setLoaded(inProgress);
    }

    public final void setResetPasswordSucceeded(boolean succeeded) {
        setPending(succeeded);
    }

    public final void setPasswordResetError(boolean error) {
        setPending(error);
    }
}
