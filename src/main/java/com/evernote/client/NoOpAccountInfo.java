/*
 * Provides a shared null-object AccountInfo, NO_OP, for code that needs an account object when no
 * real account is available. Every setter and mutator discards its arguments, and every getter
 * returns a fixed default (0, -1, false, null, an empty string or ServiceLevel.BASIC), except
 * isEvernoteChina, which asks BootstrapManager. Most methods first log a warning through the
 * inherited LOG, so stray calls show up in the logs; the super-VIP, bound-mobile, next-payment and
 * isActivePremium members stay silent. The class declares no instance fields, so the order of
 * calls never changes any answer.
 */
package com.evernote.client;

import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import app.login.BootstrapManager;
import billing.User;
import billing.UserMobile;
import billing2.ServiceLevel;
import billing.SuperVipChannel;

public final class NoOpAccountInfo extends AccountInfo {
    /**
     * The single shared instance, built eagerly when the class loads; the private constructor
     * keeps other code from making more.
     */
    public static final NoOpAccountInfo NO_OP = new NoOpAccountInfo();

    /**
     * Runs once, while NO_OP is being built, and passes ComparisonFilter.EMPTY to the inherited
     * setAccount.
     */
    private NoOpAccountInfo() {
        setAccount(ComparisonFilter.EMPTY);
    }

    @Override // com.evernote.client.AccountInfo
    protected void clear() {
        LOG.warn("Called on no-op account info");
    }

    @Override // com.evernote.client.AccountInfo
    protected void setBootstrapProfileName(String str) {
        LOG.warn("Called on no-op account info");
    }

    @Override // com.evernote.client.AccountInfo
    public void applyChanges() {
        LOG.warn("Called on no-op account info");
    }

    /**
     * Reads nothing from the given User, so none of its fields change what the getters here
     * return.
     */
    public void updateFromUser(User removeMemberJob) {
        LOG.warn("Called on no-op account info");
    }

    @Override // com.evernote.client.AccountInfo
    public void readUploadLimit() {
        LOG.warn("Called on no-op account info");
    }

    /**
     * The limit is discarded, so a later readUploadLimit still finds nothing.
     */
    @Override // com.evernote.client.AccountInfo
    public void setUploadLimit(long value) {
        LOG.warn("Called on no-op account info");
    }

    public void setUploadLimitEnd(long value) {
        LOG.warn("Called on no-op account info");
    }

    @Override // com.evernote.client.AccountInfo
    public long getAccountCreatedDate() {
        LOG.warn("Called on no-op account info");
        return 0L;
    }

    @Override // com.evernote.client.AccountInfo
    public void setAccountCreatedDate(long value) {
        LOG.warn("Called on no-op account info");
    }

    @Override // com.evernote.client.AccountInfo
    public long readSubscriptionExpirationDate() {
        LOG.warn("Called on no-op account info");
        return -1L;
    }

    @Override // com.evernote.client.AccountInfo
    public void setSubscriptionExpirationDate(long value) {
        LOG.warn("Called on no-op account info");
    }

    @Override // com.evernote.client.AccountInfo
    public void setPremiumPending(boolean value) {
        LOG.warn("Called on no-op account info");
    }

    @Override // com.evernote.client.AccountInfo
    public void setPremiumUpgradeMs(long value) {
        LOG.warn("Called on no-op account info");
    }

    public void setPremiumStartDate(long value) {
        LOG.warn("Called on no-op account info");
    }

    @Override // com.evernote.client.AccountInfo
    public void setPremiumStatus(String str) {
        LOG.warn("Called on no-op account info");
    }

    @Override // com.evernote.client.AccountInfo
    public String getPremiumStatus() {
        LOG.warn("Called on np-op account info");
        return null;
    }

    @Override // com.evernote.client.AccountInfo
    public void setUserPremiumStatus(int i) {
        LOG.warn("Called on no-op account info");
    }

    @Override // com.evernote.client.AccountInfo
    public boolean isPremiumRecurring() {
        LOG.warn("Called on no-op account info");
        return false;
    }

    @Override // com.evernote.client.AccountInfo
    public boolean isPaid() {
        LOG.warn("Called on no-op account info");
        return false;
    }

    @Override // com.evernote.client.AccountInfo
    public void setPremiumGroupOwner(boolean value) {
        LOG.warn("Called on no-op account info");
    }

    @Override // com.evernote.client.AccountInfo
    public void setPremiumGroupMember(boolean value) {
        LOG.warn("Called on no-op account info");
    }

    @Override // com.evernote.client.AccountInfo
    public boolean isBusiness() {
        LOG.warn("Called on no-op account info");
        return false;
    }

    @Override // com.evernote.client.AccountInfo
    public void setSubscriptionCancellationPending(boolean value) {
        LOG.warn("Called on no-op account info");
    }

    @Override // com.evernote.client.AccountInfo
    public void setPremiumDates(long start, long end) {
        LOG.warn("Called on no-op account info");
    }

    @Override // com.evernote.client.AccountInfo
    public void setNextPaymentDueOfSuperVip(long value) {
    }

    @Override // com.evernote.client.AccountInfo
    public boolean hasServiceLevel() {
        LOG.warn("Called on no-op account info");
        return false;
    }

    @Override // com.evernote.client.AccountInfo
    @NonNull
    public ServiceLevel getServiceLevel() {
        LOG.warn("Called on no-op account info");
        return ServiceLevel.BASIC;
    }

    @Override // com.evernote.client.AccountInfo
    public void setPreviousServiceLevel(ServiceLevel serviceLevel) {
        LOG.warn("Called on no-op account info");
    }

    @Override // com.evernote.client.AccountInfo
    public void setServiceLevel(ServiceLevel serviceLevel) {
        LOG.warn("Called on no-op account info");
    }

    @Override // com.evernote.client.AccountInfo
    @NonNull
    public String getUsername() {
        LOG.warn("Called on no-op account info");
        return "";
    }

    @Override // com.evernote.client.AccountInfo
    public String getEmail() {
        LOG.warn("Called on no-op account info");
        return null;
    }

    @Override // com.evernote.client.AccountInfo
    public void setPhotoLastUpdated(long value) {
        LOG.warn("Called on no-op account info");
    }

    @Override // com.evernote.client.AccountInfo
    public String getPhotoUrl() {
        LOG.warn("Called on no-op account info");
        return null;
    }

    @Override // com.evernote.client.AccountInfo
    public String getDisplayName() {
        LOG.warn("Called on no-op account info");
        return null;
    }

    @Override // com.evernote.client.AccountInfo
    public long getLastServerAccInfoTimestamp() {
        LOG.warn("Called on no-op account info");
        return 0L;
    }

    @Override // com.evernote.client.AccountInfo
    public void setLastServerAccInfoTimestamp(long value) {
        LOG.warn("Called on no-op account info");
    }

    @Override // com.evernote.client.AccountInfo
    public void setBootstrapProfileUpdateVersion(int i) {
        LOG.warn("Called on no-op account info");
    }

    @Override // com.evernote.client.AccountInfo
    public void setLastUserObjectSyncTime(long value) {
        LOG.warn("Called on no-op account info");
    }

    @Override // com.evernote.client.AccountInfo
    public void setBootstrapServiceHost(String str) {
        LOG.warn("Called on no-op account info");
    }

    @Override // com.evernote.client.AccountInfo
    public void setLastEmailConfirm(long value) {
        LOG.warn("Called on no-op account info");
    }

    @Override // com.evernote.client.AccountInfo
    public void setEmailVerified(boolean value) {
        LOG.warn("Called on no-op account info");
    }

    @Override // com.evernote.client.AccountInfo
    public void setEmailAvailable(boolean value) {
        LOG.warn("Called on no-op account info");
    }

    @Override // com.evernote.client.AccountInfo
    public void setUserId(int i) {
        LOG.warn("Called on no-op account info");
    }

    @Override // com.evernote.client.AccountInfo
    public int getUserId() {
        LOG.warn("Called on no-op account info");
        return 0;
    }

    @Override // com.evernote.client.AccountInfo
    public void setEvernoteEmail(String str) {
        LOG.warn("Called on no-op account info");
    }

    @Override // com.evernote.client.AccountInfo
    public void setReminderEmailDigests(boolean value) {
        LOG.warn("Called on no-op account info");
    }

    @Override // com.evernote.client.AccountInfo
    public void storeDisplayName(String str) {
        LOG.warn("Called on no-op account info");
    }

    public void setBusinessUser(boolean value) {
        LOG.warn("Called on no-op account info");
    }

    @Override // com.evernote.client.AccountInfo
    public void resetLastAccountState() {
        LOG.warn("Called on no-op account info");
    }

    @Override // com.evernote.client.AccountInfo
    public void setUsername2(String str) {
        LOG.warn("Called on no-op account info");
    }

    @Override // com.evernote.client.AccountInfo
    public void setAutoIncentive(boolean value) {
        LOG.warn("Called on np-op account info");
    }

    @Override // com.evernote.client.AccountInfo
    public void setIncentiveName(String str) {
        LOG.warn("Called on np-op account info");
    }

    @Override // com.evernote.client.AccountInfo
    public void setGnomeActive(boolean value) {
        LOG.warn("Called on no-op account info");
    }

    @Override // com.evernote.client.AccountInfo
    public void setGnomeWarmingPeriod(boolean value) {
        LOG.warn("Called on no-op account info");
    }

    @Override // com.evernote.client.AccountInfo
    public void setPrivilege(int i) {
        LOG.warn("Called on no-op account info");
    }

    @Override // com.evernote.client.AccountInfo
    public void setBootstrapSponsoredAccountsEnabled(boolean value) {
        LOG.warn("Called on no-op account info");
    }

    @Override // com.evernote.client.AccountInfo
    public void setBootstrapNoteSharingEnabled(boolean value) {
        LOG.warn("Called on no-op account info");
    }

    @Override // com.evernote.client.AccountInfo
    public void setBootstrapFacebookEnabled(boolean value) {
        LOG.warn("Called on no-op account info");
    }

    @Override // com.evernote.client.AccountInfo
    public void setBootstrapTwitterEnabled(boolean value) {
        LOG.warn("Called on no-op account info");
    }

    @Override // com.evernote.client.AccountInfo
    public void setBootstrapNotebookSharingEnabled(boolean value) {
        LOG.warn("Called on no-op account info");
    }

    @Override // com.evernote.client.AccountInfo
    public void setBootstrapGiftSubscriptionsEnabled(boolean value) {
        LOG.warn("Called on no-op account info");
    }

    @Override // com.evernote.client.AccountInfo
    public void setAvailablePoints(int i) {
        LOG.warn("Called on no-op account info");
    }

    @Override // com.evernote.client.AccountInfo
    public void setShardId(String str) {
        LOG.warn("Called on no-op account info");
    }

    @Override // com.evernote.client.AccountInfo
    public void setValidUntil(long value) {
        LOG.warn("Called on no-op account info");
    }

    @Override // com.evernote.client.AccountInfo
    public void setPremiumPeriod(long start, long end) {
        LOG.warn("Called on no-op account info");
    }

    @Override // com.evernote.client.AccountInfo
    public void storeAuthToken(String str) {
        LOG.warn("Called on no-op account info");
    }

    @Override // com.evernote.client.AccountInfo
    public String getEmailGateway() {
        LOG.warn("Called on no-op account info");
        return null;
    }

    @Override // com.evernote.client.AccountInfo
    public void setBootstrapEmailGateway(String str) {
        LOG.warn("Called on no-op account info");
    }

    @Override // com.evernote.client.AccountInfo
    public void setAcctInfoMessageStoreUrl(String str) {
        LOG.warn("Called on no-op account info");
    }

    @Override // com.evernote.client.AccountInfo
    public String getAcctInfoMessageStoreUrl() {
        LOG.warn("Called on no-op account info");
        return null;
    }

    @Override // com.evernote.client.AccountInfo
    public void setAcctInfoUtilityApiUrl(String str) {
        LOG.warn("Called on no-op account info");
    }

    @Override // com.evernote.client.AccountInfo
    public String getAcctInfoUtilityApiUrl() {
        LOG.warn("Called on no-op account info");
        return null;
    }

    @Override // com.evernote.client.AccountInfo
    public void setAcctInfoUserStoreUrl(String str) {
        LOG.warn("Called on no-op account info");
    }

    @Override // com.evernote.client.AccountInfo
    public String getAcctInfoUserStoreUrl() {
        LOG.warn("Called on no-op account info");
        return null;
    }

    @Override // com.evernote.client.AccountInfo
    public void setAcctInfoWebSocketUrl(String str) {
        LOG.warn("Called on no-op account info");
    }

    @Override // com.evernote.client.AccountInfo
    public String getAcctInfoWebSocketUrl() {
        LOG.warn("Called on no-op account info");
        return null;
    }

    @Override // com.evernote.client.AccountInfo
    public void setAcctInfoNoteStoreUrl(String str) {
        LOG.warn("Called on no-op account info");
    }

    @Override // com.evernote.client.AccountInfo
    public String getAcctInfoNoteStoreUrl() {
        LOG.warn("Called on no-op account info");
        return null;
    }

    @Override // com.evernote.client.AccountInfo
    public void setAcctInfoCommEngineUrl(String str) {
        LOG.warn("Called on no-op account info");
    }

    @Override // com.evernote.client.AccountInfo
    public String getAcctInfoCommEngineUrl() {
        LOG.warn("Called on no-op account info");
        return null;
    }

    @Override // com.evernote.client.AccountInfo
    public void setCurrentSku(String str) {
        LOG.warn("Called on no-op account info");
    }

    @Override // com.evernote.client.AccountInfo
    public void setWorkspaceDashboardUrl(String str) {
        LOG.warn("Called on no-op account info");
    }

    @Override // com.evernote.client.AccountInfo
    public String getWorkspaceDashboardUrl() {
        LOG.warn("Called on no-op account info");
        return null;
    }

    @Override // com.evernote.client.AccountInfo
    public void setAcctInfoWebPrefixUrl(String str) {
        LOG.warn("Called on no-op account info");
    }

    @Override // com.evernote.client.AccountInfo
    public String getAcctInfoWebPrefixUrl() {
        LOG.warn("Called on no-op account info");
        return null;
    }

    @Override // com.evernote.client.AccountInfo
    public void setBootstrapSupportUrl(String str) {
        LOG.warn("Called on no-op account info");
    }

    @Override // com.evernote.client.AccountInfo
    public String getBootstrapSupportUrl() {
        LOG.warn("Called on no-op account info");
        return null;
    }

    @Override // com.evernote.client.AccountInfo
    public void setOneClickSetPasswordUrl(String str) {
        LOG.warn("Called on no-op account info");
    }

    @Override // com.evernote.client.AccountInfo
    public void clearOneClickSetPasswordUrl(boolean value) {
        LOG.warn("Called on no-op account info");
    }

    @Override // com.evernote.client.AccountInfo
    public String getOneClickSetPasswordUrl() {
        LOG.warn("Called on no-op account info");
        return null;
    }

    @Override // com.evernote.client.AccountInfo
    public void setOneClickAccountCreationDate(long value) {
        LOG.warn("Called on no-op account info");
    }

    /**
     * Removes nothing, since this object holds no properties of its own.
     */
    public void removeProperty(String str) {
        LOG.warn("Called on no-op account info");
    }

    @Override // com.evernote.client.AccountInfo
    public void setBootstrapCardscanUrl(String str) {
        LOG.warn("Called on no-op account info");
    }

    @Override // com.evernote.client.AccountInfo
    public void setBootstrapMarketingUrl(String str) {
        LOG.warn("Called on no-op account info");
    }

    @Override // com.evernote.client.AccountInfo
    public void setBootstrapServerUrl(String str) {
        LOG.warn("Called on no-op account info");
    }

    @Override // com.evernote.client.AccountInfo
    public void setBootstrapServiceUrl(String str) {
        LOG.warn("Called on no-op account info");
    }

    @Override // com.evernote.client.AccountInfo
    public void setBootstrapWebUiUrl(String str) {
        LOG.warn("Called on no-op account info");
    }

    @Override // com.evernote.client.AccountInfo
    public String getBootstrapServiceHost() {
        LOG.warn("Called on no-op account info");
        return null;
    }

    @Override // com.evernote.client.AccountInfo
    public String getBootstrapServiceUrl() {
        LOG.warn("Called on no-op account info");
        return null;
    }

    @Override // com.evernote.client.AccountInfo
    public String getPassword() {
        LOG.warn("Called on no-op account info");
        return null;
    }

    @Override // com.evernote.client.AccountInfo
    public void setCanPurchasePlus(boolean value) {
        LOG.warn("Called on no-op account info");
    }

    @Override // com.evernote.client.AccountInfo
    public void setCanPurchasePremium(boolean value) {
        LOG.warn("Called on no-op account info");
    }

    @Override // com.evernote.client.AccountInfo
    public void setCanPurchasePro(boolean value) {
        LOG.warn("Called on no-op account info");
    }

    @Override // com.evernote.client.AccountInfo
    public void clearEncryptedPassword() {
        LOG.warn("Called on no-op account info");
    }

    @Override // com.evernote.client.AccountInfo
    public String getAuthToken2() {
        LOG.warn("Called on no-op account info");
        return null;
    }

    @Override // com.evernote.client.AccountInfo
    public void setAuthToken2(String str) {
        LOG.warn("Called on no-op account info");
    }

    @Override // com.evernote.client.AccountInfo
    public void setSetupResult(boolean value) {
        LOG.warn("Called on no-op account info");
    }

    @Override // com.evernote.client.AccountInfo
    public void setSetupInProgress(boolean value) {
        LOG.warn("Called on no-op account info");
    }

    @Override // com.evernote.client.AccountInfo
    public void setAuthFailureMsg(String str) {
        LOG.warn("Called on no-op account info");
    }

    @Override // com.evernote.client.AccountInfo
    public String getAuthFailureMsg() {
        LOG.warn("Called on no-op account info");
        return null;
    }

    @Override // com.evernote.client.AccountInfo
    public void addListener(SharedPreferences.OnSharedPreferenceChangeListener onSharedPreferenceChangeListener) {
        LOG.warn("Called on no-op account info");
    }

    @Override // com.evernote.client.AccountInfo
    public void unregisterListener(SharedPreferences.OnSharedPreferenceChangeListener onSharedPreferenceChangeListener) {
        LOG.warn("Called on no-op account info");
    }

    @Override // com.evernote.client.AccountInfo
    public boolean isBusinessUser() {
        LOG.warn("Called on no-op account info");
        return false;
    }

    @Override // com.evernote.client.AccountInfo
    public boolean isEvernoteChina() {
        LOG.warn("Called on no-op account info");
        return BootstrapManager.getInstance().isEvernoteChina();
    }

    @Override // com.evernote.client.AccountInfo
    public void clearAuthToken() {
        LOG.warn("Called on no-op account info");
    }

    @Override // com.evernote.client.AccountInfo
    public long getPhotoLastUpdated() {
        LOG.warn("Called on no-op account info");
        return 0L;
    }

    @Override // com.evernote.client.AccountInfo
    public void setPhotoUrl(String str) {
        LOG.warn("Called on no-op account info");
    }

    @Override // com.evernote.client.AccountInfo
    public void setTimezone(String str) {
        LOG.warn("Called on no-op account info");
    }

    @Override // com.evernote.client.AccountInfo
    public void setAccountExpiredTime(long value) {
        LOG.warn("Called on no-op account info");
    }

    public void setLastLoginTime(long value) {
        LOG.warn("Called on no-op account info");
    }

    @Override // com.evernote.client.AccountInfo
    public boolean isBusinessMember() {
        LOG.warn("Called on no-op account info");
        return false;
    }

    @Override // com.evernote.client.AccountInfo
    public int getBusinessId() {
        LOG.warn("Called on no-op account info");
        return 0;
    }

    @Override // com.evernote.client.AccountInfo
    public void setCommerceService(String str) {
        LOG.warn("Called on no-op account info");
    }

    public void setBootstrapServiceLevel(String str) {
        LOG.warn("Called on no-op account info");
    }

    @Override // com.evernote.client.AccountInfo
    public void setUserBindedMobile(UserMobile bindedMobile) {
    }

    @Override // com.evernote.client.AccountInfo
    public String getUserBindedMobile() {
        return null;
    }

    @Override // com.evernote.client.AccountInfo
    public void setSuperVip(boolean value) {
    }

    @Override // com.evernote.client.AccountInfo
    public void setSuperVipChannel(SuperVipChannel superVipChannel) {
    }

    public boolean isSuperVip() {
        // Reports false, consistent with setSuperVip and setSuperVipChannel discarding their
        // arguments.
        return false;
    }

    @Override // com.evernote.client.AccountInfo
    public boolean isActivePremium() {
        return false;
    }
}
