/*
 * Applies authentication errors and server user objects to the locally stored account.
 * handleAuthError sorts an error by code and parameter, and clears the stored auth token either at
 * once or after the server confirms the token is invalid. saveUserAndPremiumInfo2 copies fields
 * from a User into the account's AccountInfo and works out service-level changes. It refreshes
 * cached account limits and service URLs only on the first refresh or when the limits are over a
 * week old. It then calls the two private helpers, premium info only when the accounting timestamp
 * changed and then subscription info, before applying changes and fetching membership if the level
 * changed.
 */
package com.evernote.client;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.obnevio.login.AppGlobals;
import com.obnevio.membership.VerseMembershipFetcher;
import com.obnevio.verse.R;

import java.io.File;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import app.auth.AccountLimitsSource;
import app.auth.ResponseHeader;
import app.prefs.PreferenceUtils;
import app.prefs.Preferences;
import billing.AccountLimits;
import billing.Accounting;
import billing.BusinessUserInfo;
import billing.PremiumInfo;
import billing.Privilege;
import billing.PricingModel;
import billing.User;
import billing.ReminderEmailConfig;
import billing2.ServiceLevel;
import billing.SponsoredGroupRole;
import billing.SubscriptionStatus;
import com.evernote.thrift.TException;
import logging.Logger;
import files.FileHelper;
import api.ApiClientUtils;
import com.evernote.edam.errors.UserException;
import com.evernote.edam.errors.ErrorCode;
import com.evernote.edam.errors.NotFoundException;
import com.evernote.edam.errors.SystemException;

/**
 * Refreshes the locally stored account information from the server's user object.
 */
public final class AccountSyncHelper {

    /**
     * Shared by every method here and assigned in the static block below.
     */
    private static final Logger logger;

    /**
     * Seven days, which is 604,800,000 ms: the age the cached account limits may reach before
     * saveUserAndPremiumInfo2 saves them again.
     */
    public static final long refreshIntervalMillis;

    static {
        logger = AppGlobals.getLogger();
        refreshIntervalMillis = TimeUnit.DAYS.toMillis(7);
    }

    /**
     * True for INVALID_AUTH with any parameter, or for AUTH_EXPIRED only when the parameter is
     * "authenticationToken"; an AUTH_EXPIRED with "password" returns false and gets its own branch
     * in handleAuthError. Used on both the incoming error and the verification error.
     */
    private static boolean isAuthTokenError(UserException bpe) {
        ErrorCode err = bpe.getErrorCode();
        return err == ErrorCode.INVALID_AUTH || (err == ErrorCode.AUTH_EXPIRED && "authenticationToken".equals(bpe.getParameter()));
    }

    /**
     * Clears the account's auth token for authentication errors and stores the failure message
     * where one applies.
     * @param account - account associated with the sync error
     * @param e - get API error information from the error
     */
   @Nullable
    public static void handleAuthError(@Nullable Context context, @Nullable Account account, @Nullable UserException e) {
        // A null or invalid account is only logged, so no error field is read and nothing is
        // stored.
        if(account == null || !account.isValid())
        {
            logger.warn("handleAuthError - account not logged in");
            return;
        }
        
        // A debug preference can force a one-time client-outdated error.
        if (Preferences.DebugPrefs.clientOutdatedErrorPref.isSet()) {
            // The flag is reset before the error is rewritten, so the forced error affects only
            // this call; the rewritten error then matches the clientOutdated branch.
            Preferences.DebugPrefs.clientOutdatedErrorPref.setValue(Boolean.FALSE);
            e.setErrorCode(ErrorCode.INVALID_AUTH);
            e.setParameter("clientOutdated");
        }

        ErrorCode errorCode = e.getErrorCode();
        // PERMISSION_DENIED leaves the token and any stored failure message unchanged.
        if (errorCode == ErrorCode.PERMISSION_DENIED) {
            logger.debug("handleAuthError - PERMISSION_DENIED error; returning null");
            return;
        }

        // This is checked before isAuthTokenError, which would also accept INVALID_AUTH, so an
        // outdated client has its token cleared at once without server verification and
        // "clientOutdated" stored as the failure message.
        if (errorCode == ErrorCode.INVALID_AUTH && "clientOutdated".equalsIgnoreCase(e.getParameter())) {
            account.getUser().clearAuthToken();
            account.getUser().setAuthFailureMsg(e.getParameter());
            context.getString(R.string.auth_error);
        } else if (isAuthTokenError(e)) {
            logger.error("handleAuthError - errorCode = " + errorCode.name() + "; param = " + e.getParameter());
            // The auth token is invalid, clear out.
            boolean shouldClearAuthToken = true;
            // The server is asked only when both the store URL and the token are non-empty;
            // otherwise shouldClearAuthToken stays true and the token is cleared without a check.
            final String userStoreUrl = account.getUser().getAcctInfoNoteStoreUrl();
            final String authToken = account.getUser().getAuthToken2();
            if (!TextUtils.isEmpty(authToken) && !TextUtils.isEmpty(userStoreUrl)) {
                // Ask the server if the token really expired; clear it only when confirmed
                shouldClearAuthToken = false;
                // Declared outside the try so the finally block can close it even when creation or
                // verifyToken throws.
                AuthTokenVerifier av = null;
                try {
                    logger.debug("handleAuthError - Verifying that the auth token expired is a personal one");
                    av = new AuthTokenVerifier(ApiClientUtils.createStore(new File(FileHelper.getCacheDirectory(AppGlobals.getApplication())), userStoreUrl));
                    // A normal return means the server still accepts the token, so the flag stays
                    // false and the token is kept; only a UserException that passes
                    // isAuthTokenError confirms the expiry.
                    av.getService().verifyToken(authToken);
                } catch (UserException bpe) {
                    if (isAuthTokenError(bpe)) {
                        logger.debug("handleAuthError - Verified!");
                        shouldClearAuthToken = true;
                    }
                } catch (Exception techException) {
                    // Network and other failures also keep the token, so a failed check never
                    // clears it.
                    logger.error("handleAuthError - Failed verification of personal auth token ", techException);
                } finally {
                    if (av != null) {
                        av.close();
                    }
                }
            } else {
                logger.warn("handleAuthError - personal auth token is already cleared");
            }

            // Unlike the other two clearing branches, this one stores no failure message.
            if (shouldClearAuthToken) {
                account.getUser().clearAuthToken();
                context.getString(R.string.auth_error);
            }
        }
        else if (errorCode == ErrorCode.AUTH_EXPIRED && "password".equals(e.getParameter())) {
        	logger.debug("handleAuthError - EDAMErrorCode.AUTH_EXPIRED::password");
			// The token is cleared and the localized password-expired message is saved as the
			// failure message.
			String errorMsg = context.getString(R.string.invalid_auth_password_expired_non_en);
        	account.getUser().clearAuthToken(); // clear auth token
            account.getUser().setAuthFailureMsg(errorMsg); // Save error message
        }
        else
        {
            // Logs the ordinal rather than the name; a null code also lands here and is logged as
            // "null".
            logger.debug("handleAuthError - unhandled errorCode = " + (errorCode == null ? "null" : errorCode.ordinal()));
        }
    }

    /**
     * Saves the premium group membership and the available points of the user.
     */
    private static void refreshAndSavePremiumInfo2(Account session, User user) throws UserException,
            NotFoundException, TException, SystemException {
        // Called only from saveUserAndPremiumInfo2, and only when the stored accounting timestamp
        // differs from the server's.
        logger.debug("refreshAndSavePremiumInfo()");

        // Pull premium info out of the user object now that it is available
        PremiumInfo temp = user.getPremiumInfo();
        AccountInfo acctInfo = session.getUser();
        String sponGroupName = temp.getSponsoredGroupName();
        // A non-null sponsored group name marks group membership; ownership needs both membership
        // and the GROUP_OWNER role, so an owner role with no group name gives false.
        boolean isPremGroup = (sponGroupName != null) ? true : false;
        boolean isGroupOwner = (isPremGroup && SponsoredGroupRole.GROUP_OWNER == temp.getSponsoredGroupRole()) ? true : false;
        acctInfo.setPremiumGroupMember(isPremGroup);
        acctInfo.setPremiumGroupOwner(isGroupOwner);
        acctInfo.setLastUserRefreshTime(System.currentTimeMillis());
        acctInfo.setAvailablePoints(user.getAccounting().getAvailablePoints());

        acctInfo.applyChanges();
    }

    /**
     * Saves the subscription info carried by the user object, if it is set.
     */
    private static void refreshAndSaveSubscriptionInfo2(Account session, User user) throws UserException,
            NotFoundException, TException, SystemException {
   		// An absent subscription info returns before any setter or applyChanges, so the stored
   		// subscription fields keep their old values.
   		AccountInfo acctInfo = session.getUser();
        logger.debug("refreshAndSaveSubscriptionInfo()");
        if (!user.isSetSubscriptionInfo()) {
            logger.debug("subscription info not set");
            return;
        }

        // Now save the new subscription data.
        SubscriptionStatus subscriptionStatus = user.getSubscriptionInfo();
        acctInfo.setPremiumRecurring(subscriptionStatus.isSubscriptionRecurring());
        acctInfo.setPremiumStatus(subscriptionStatus.getPremiumStatus());
        acctInfo.setPremiumPending(subscriptionStatus.isSubscriptionPending());
        acctInfo.setAutoIncentive(subscriptionStatus.isAutoIncentive());
        acctInfo.setIncentiveName(subscriptionStatus.getIncentiveName());
        // The purchase flags change only when the set is present; each is true just when its level
        // is in the set, e.g. {PLUS} gives plus true, premium false, pro false.
        if (subscriptionStatus.isSetServiceLevelsEligibleForPurchase()) {
            Set<ServiceLevel> serviceLevels = subscriptionStatus.getServiceLevelsEligibleForPurchase();
            acctInfo.setCanPurchasePlus(serviceLevels.contains(ServiceLevel.PLUS));
            acctInfo.setCanPurchasePremium(serviceLevels.contains(ServiceLevel.PREMIUM));
            acctInfo.setCanPurchasePro(serviceLevels.contains(ServiceLevel.PRO));
        }
        // Handle expiration date
        acctInfo.setSubscriptionCancellationPending(subscriptionStatus.isSubscriptionCancellationPending());
        acctInfo.readSubscriptionExpirationDate();
        acctInfo.setSubscriptionExpirationDate(subscriptionStatus.getSubscriptionExpirationDate());
        // Handle current sku
        String currentSku = subscriptionStatus.getCurrentSku();
        String originalSku = null;
        // Hyphens become underscores, e.g. "a-b-c" is stored as "a_b_c"; a null or empty SKU
        // clears the stored one.
        if(!TextUtils.isEmpty(currentSku)){
    		originalSku = currentSku;
    		acctInfo.setCurrentSku(originalSku.replace("-", "_"));
    	}else{
    		acctInfo.setCurrentSku(null);
    	}
        // When validUntil is not set, the previously stored value is kept.
        if (subscriptionStatus.isSetValidUntil()) {
            acctInfo.setValidUntil(subscriptionStatus.getValidUntil());
        }


        acctInfo.applyChanges();
    }

    /**
     * Revokes the long session on the server using the session's own token; any failure goes to
     * the caller.
     */
    public static void logout(AuthSession session) throws UserException, NotFoundException, TException,
            SystemException {
        session.getUserStoreClient().revokeLongSession(session.getAuthenticationToken());
    }

    public static void refreshUserAndPremiumInfo2(AuthSession session) throws UserException, NotFoundException, TException,
            SystemException {
        logger.debug("refreshUserAndPremiumInfo()");

        try {
            // Any failure from refreshUser is logged and swallowed, so callers never see an
            // exception from this method.
            session.refreshUser();
        } catch (Exception e) {
            logger.error("refreshUserAndPremiumInfo()::error=", e);
        }
    }
    
    /**
     * Copies the server User into the account's stored info. Any Throwable is logged and rethrown
     * unchanged.
     */
    public static void saveUserAndPremiumInfo2(AuthSession session, Context context, User user, Account account)
            throws TException, NotFoundException, UserException, SystemException {
        try{
        	// Retrieve unchanging data
        	Account acctInfoSettings = account;
        	// When no account is passed in, it is looked up by the user's id.
        	if (acctInfoSettings == null) {
        		acctInfoSettings = AppGlobals.getAccountManager().getAccount(user.getId());
        	}
        	Accounting accounting = user.getAccounting();
        	BusinessUserInfo buInfo = user.getBusinessUserInfo();

        	acctInfoSettings.getUser().getUserObject();

        	if(buInfo != null){
        		buInfo.getBusinessId();
        	}

        	acctInfoSettings.getUser().setAvailablePoints(accounting.getAvailablePoints());

        	// An account with no stored service level is treated as on its first user-object
        	// refresh. This decides whether URLs are stored and the session notified, and how the
        	// initial level is set.
        	boolean firstUserObjectRefresh = !acctInfoSettings.getUser().hasServiceLevel();

        	Privilege privilege = user.getPrivilege();
        	ServiceLevel eventualServiceLevel = user.getServiceLevel();
        	// When the server sends no service level, NORMAL privilege maps to BASIC and any other
        	// privilege to PREMIUM.
        	if (eventualServiceLevel == null) {
        		eventualServiceLevel = (privilege == Privilege.NORMAL) ? ServiceLevel.BASIC : ServiceLevel.PREMIUM;
        	}

        	// Read before setServiceLevel overwrites it, so the old level can be compared below.
        	ServiceLevel initialServiceLevel = acctInfoSettings.getUser().getServiceLevel();  //Initial value of service level
        	acctInfoSettings.getUser().setServiceLevel(eventualServiceLevel);
        	acctInfoSettings.getUser().setPrivilege(privilege.getValue());

        	AccountLimits limits = user.getAccountLimits();
        	PricingModel pricingModel = user.getPricingModel();
        	if (pricingModel != null) {
        		acctInfoSettings.getUser().setGnomeActive(pricingModel.isGnomeActive());
        		acctInfoSettings.getUser().setGnomeWarmingPeriod(pricingModel.isGnomeWarmingPeriod());
        	}

        	int privateMode = PreferenceUtils.privateMode;

        	// Update limits cache
        	SharedPreferences nsp = context.getSharedPreferences("PREF_FILE_CACHED", Context.MODE_PRIVATE);
			// A missing key reads as 0, making the elapsed time equal to the current epoch time.
			// That is far beyond seven days, so the first run always refreshes the limits.
			long refreshTime = System.currentTimeMillis() - nsp.getLong("PREF_ACCOUNT_LIMITS_LAST_REFRESHED", 0);

			// Refresh the cached account limits only once they are older than the refresh interval.
        	final boolean refreshAccountLimits = refreshTime > refreshIntervalMillis;
        	// A failure in any server step is logged and the rest of this block is skipped; e.g.
        	// if saving limits throws, URLs are not stored. The sync itself continues.
        	if (firstUserObjectRefresh || refreshAccountLimits) {
        		try {
        			AccountLimitsSource accountLimits = session.getUserStoreClient();
        			// Store account limits
        			if (refreshAccountLimits) {
        				PreferenceUtils.AccountLimitsCache.saveAccountLimits(nsp, accountLimits);
        			}

        			// Store the user's service URLs
        			if (firstUserObjectRefresh) {
        				session.storeUrls(accountLimits.getUserUrls(session.getAuthenticationToken()));
        			}

        			// Notify the session about the updated user
        			if (firstUserObjectRefresh) {
        				session.userInfoUpdated(user, acctInfoSettings.getUser());
        			}
        		} catch (Exception e) {
        			logger.error("Unable to retrieve user store", e);
        		}
        	}

        	// If firstUserObjectRefresh is true, our current service level is basic or something below, which we should treat as the basic service level.
			if (firstUserObjectRefresh) {
				// With the initial level forced to BASIC, the first refresh of a non-basic account
				// counts as a level change and triggers the steps below.
				initialServiceLevel = ServiceLevel.BASIC;
			}

			// Did the service level change?

			if (eventualServiceLevel != initialServiceLevel) {
				// Save the old service level
				acctInfoSettings.getUser().setPreviousServiceLevel(initialServiceLevel);

				// Store first Activated and LastExpired dates as appropriate
				if (eventualServiceLevel == ServiceLevel.BASIC) {
					// A downgrade to BASIC stores now as the premium end, with -1 for the start,
					// and as the expiry time. An upgrade to PRO sets neither.
					long currentTime = System.currentTimeMillis();
					acctInfoSettings.getUser().setPremiumPeriod(-1L, currentTime); 
					acctInfoSettings.getUser().setAccountExpiredTime(currentTime);
				} else if (eventualServiceLevel != ServiceLevel.PRO){
					// Any non-BASIC, non-PRO level records now as the premium start, with -1 for
					// the end.
					acctInfoSettings.getUser().setPremiumPeriod(System.currentTimeMillis(), -1L);
					
					// Store the upgrade timestamp
					if (initialServiceLevel == ServiceLevel.BASIC && !firstUserObjectRefresh) {
						// Recorded only for a move from BASIC on a later refresh, so the first
						// sync of an already premium account is not counted as an upgrade.
						acctInfoSettings.getUser().setPremiumUpgradeMs(System.currentTimeMillis());
					}
				}

				eventualServiceLevel.getValue();
				initialServiceLevel.getValue();
				acctInfoSettings.getUser().resetLastAccountState();
			}
			
			// Get PublicUserInfo to check email availability
			ResponseHeader pUInfo = session.getPublicUserInfo(acctInfoSettings.getUser().getUsername());
			// Looked up by the stored username; a failure here propagates through the outer catch.
			acctInfoSettings.getUser().setEmailAvailable(pUInfo.isEmailAvailable());

			String email = user.getEmail();
			// An empty server email keeps the stored address.
			if (!TextUtils.isEmpty(email)) {
				acctInfoSettings.getUser().setEmailAddress(email);
			}

			String addressPrefix = user.getAttributes().getIncomingEmailAddress();
			String gateway = acctInfoSettings.getUser().getEmailGateway();
			// The address is built as prefix@gateway only when both parts are non-empty; otherwise
			// the stored value is left as is.
			if (!TextUtils.isEmpty(addressPrefix) && !TextUtils.isEmpty(gateway)) {
				acctInfoSettings.getUser().setEvernoteEmail(addressPrefix + "@" + gateway);
			}

			// Digests are on only for SEND_DAILY_EMAIL; any other value, null included, turns them
			// off.
			boolean reminderEmail = user.getAttributes().getReminderEmailConfig() == ReminderEmailConfig.SEND_DAILY_EMAIL;
			acctInfoSettings.getUser().setReminderEmailDigests(reminderEmail);


			String timeZone = user.getTimezone();
			acctInfoSettings.getUser().setTimezone(timeZone);

			boolean preactivation = user.getAttributes().isPreactivation();

			acctInfoSettings.getUser().clearOneClickSetPasswordUrl(preactivation);

			// A differing accounting timestamp is what triggers the premium info refresh further
			// down.
			boolean acctChanged = acctInfoSettings.getUser().getLastServerAccInfoTimestamp() != accounting.getUpdated();
			logger.debug("saveUserAndPremiumInfo()::accountChanged=" + acctChanged);

			// Store all the premium service data
			acctInfoSettings.getUser().setPremiumDates(accounting.getPremiumServiceStart(), -1L);
			long newUpload = limits.getUploadLimit();
			acctInfoSettings.getUser().readUploadLimit();
			acctInfoSettings.getUser().setUploadLimit(newUpload);
			if (accounting.isSetNextPaymentDue()) {
				// With no next payment due, the expiration is stored as 0.
				acctInfoSettings.getUser().setPremiumExpiration(accounting.getNextPaymentDue());
			} else {
				acctInfoSettings.getUser().setPremiumExpiration(0);
			}
			acctInfoSettings.getUser().setUserPremiumStatus(accounting.getPremiumServiceStatus().getValue());

			// Handle expiration date
			SubscriptionStatus subscriptionStatus = user.getSubscriptionInfo();
			if (subscriptionStatus != null) {
				long oldExp = acctInfoSettings.getUser().readSubscriptionExpirationDate();
				long newExp = subscriptionStatus.getSubscriptionExpirationDate();
			}

			// set the commerce service
			String commerceService = accounting.getPremiumCommerceService();
			// A null commerce service keeps the stored one.
			if (commerceService != null) {
				acctInfoSettings.getUser().setCommerceService(commerceService);
				commerceService.toLowerCase();
			}

			// The timestamp is saved only after refreshAndSavePremiumInfo2 returns, so if it
			// throws, the next sync sees the change again.
			if (acctChanged) {
				// Refresh premium info
				refreshAndSavePremiumInfo2(acctInfoSettings, user);
				// Remember the accounting update time
				acctInfoSettings.getUser().setLastServerAccInfoTimestamp(accounting.getUpdated());
			}

			if (user.isSetCreated()) {
				// The creation date is written only when the server set it.
				acctInfoSettings.getUser().setAccountCreatedDate(user.getCreated());
			}
			acctInfoSettings.getUser().updateFromUser(user);
			acctInfoSettings.getUser().setSuperVip(user.getAttributes().isSuperVip());
			acctInfoSettings.getUser().setNextPaymentDueOfSuperVip(user.getAttributes().getNextPaymentDueOfSuperVip());
			acctInfoSettings.getUser().setSuperVipChannel(user.getAttributes().getSuperVipChannel());
			// Subscription fields are written last, after every other setter, and before the
			// applyChanges call below.
			refreshAndSaveSubscriptionInfo2(acctInfoSettings, user);
			acctInfoSettings.getUser().applyChanges();

			// Compared against the possibly overridden initial level, so a first refresh of a
			// non-basic account also fetches membership.
			if (eventualServiceLevel != initialServiceLevel) {
				VerseMembershipFetcher.INSTANCE.fetch();
			}
			// The later of the created and updated times, e.g. created 1000 and updated 5000 gives
			// 5000.
			acctInfoSettings.getUser().setLastUserObjectSyncTime(Math.max(user.getCreated(), user.getUpdated()));
        }
		catch (Throwable e) {
			logger.error("saveUserAndPremiumInfo threw an exception. ", e);
			// Rethrowing the caught Throwable compiles because Java's precise rethrow limits it to
			// the declared checked exceptions and unchecked ones.
			throw e;
		}
    }
}
