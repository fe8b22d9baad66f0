/*
 * Decides whether analytics events may be written and returns that answer as a Boolean from
 * call(). A stored timestamp gates the work: until it passes, the cached flag preference is
 * returned unchanged. Once it passes, the next check time is moved ahead by a random part of a
 * day. The flag is then fetched from the account's session, or from the utility service's config
 * values when the account is not valid, and stored for later calls.
 */
package com.evernote.client.tracker;

import api.ConfigValuesRequest;
import api.UtilityClient;
import app.auth.BootstrapProfile;
import com.evernote.client.EvernoteService;

import network.UserAgentInterceptor;

import io.reactivex.Observable;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import io.reactivex.Single;

import network.ClientFactory;

import org.json.JSONObject;

import app.prefs.Preferences;

import app.login.BootstrapManager;

final class EnabledCheckTask implements Callable {

    final RandomizedEnabledProvider tracker;
    final com.evernote.client.Account account;

    EnabledCheckTask(RandomizedEnabledProvider tracker, com.evernote.client.Account account) {
        this.tracker = tracker;
        this.account = account;
    }

    @Override
    public final Object call() throws Exception {
        final Preferences.LongPref checkedTimestampPref = Preferences.writeEventsToGaCheckedTimestampPref;
        final long checkedTimestamp = checkedTimestampPref.getValue();
        Boolean writeAnalytics;
        // The stored value is only refreshed once the randomized check time has passed
        if (checkedTimestamp < System.currentTimeMillis()) {
            // nextInt(10000) gives 0 to 9999, so the wait is always under one day; e.g. 5000 gives
            // 0.5 × 86,400,000 = 43,200,000 ms, i.e. 12 hours.
            long nextCheckMillis = (long) (tracker.random.nextInt(10000) / 10000.0 *
                    TimeUnit.DAYS.toMillis(1));
            // This is written before the lookup, so if the lookup throws, the exception reaches
            // the caller and the old stored flag stays in use until this new time passes.
            checkedTimestampPref.setValue(System.currentTimeMillis() + nextCheckMillis);
            if (account.isValid()) {
                writeAnalytics = EvernoteService.getSessionForAccount(account).isWriteEventsToGoogleAnalyticsEnabled();
            } else {
                // Without a usable account, ask the utility service of the bootstrap host directly
                final Observable bootstrapInfos =
                        BootstrapManager.getInstance().observeProfiles();
                final Single firstInfo = bootstrapInfos.firstOrError();
                // blockingGet holds the calling thread until the first profile arrives;
                // firstOrError turns a profile stream that completes empty into an error.
                final BootstrapProfile profile = (BootstrapProfile) firstInfo.blockingGet();
                final UtilityClient utilityClient = ClientFactory.createUtilityClient(
                        "https://" + profile.getSettings().getServiceHost() + "/utility",
                        UserAgentInterceptor.getInstance());
                final ConfigValuesRequest request = new ConfigValuesRequest();
                request.addToKeys("en.clients.writeEventsToGoogleAnalytics");
                final String response = utilityClient.getConfigValues(null, request);
                writeAnalytics = new JSONObject(response)
                        .optBoolean("en.clients.writeEventsToGoogleAnalytics", true);
            }
            Preferences.writeEventsToGaEnabledPref.setValue(writeAnalytics);
        } else {
            writeAnalytics = Preferences.writeEventsToGaEnabledPref.getValue();
        }
        return writeAnalytics;
    }

}
