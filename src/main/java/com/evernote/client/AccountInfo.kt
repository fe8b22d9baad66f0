package com.evernote.client

import account2.AccountType
import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import androidx.annotation.NonNull
import androidx.annotation.Nullable
import billing2.ServiceLevel
import billing.SuperVipChannel
import billing.User
import billing.UserMobile
import app.login.BootstrapManager
import codec.Base64Codec
import com.obnevio.login.AppGlobals
import app.prefs.PreferenceUtils
import account.AuthCookieManager
import java.io.UnsupportedEncodingException
import java.util.Date
import java.util.HashMap
import java.util.HashSet

/**
 * Per-user account information backed by shared preferences.
 */
open class AccountInfo : SharedPreferences.OnSharedPreferenceChangeListener {
    open fun readUploadLimit() {
        mPrefs.getLong("upload_limit", 0L)
    }

    open fun setBootstrapGiftSubscriptionsEnabled(bootstrapGiftSubscriptionsEnabled: Boolean) {
        editor.putBoolean("BootstrapGiftSubscriptionsEnabled", bootstrapGiftSubscriptionsEnabled)
        applyChanges()
    }

    open fun clearOneClickSetPasswordUrl(isIntent: Boolean) {
        if (!isIntent && getOneClickSetPasswordUrl() != null) {
            editor.remove("ONE_CLICK_SET_PASSWORD_URL")
            applyChanges()
        }
    }

    open fun getEmail(): String? {
        return mPrefs.getString("email", null)
    }

    open fun setIncentiveName(incentiveName: String?) {
        var value: String? = incentiveName
        // Empty or null names are ignored and the previous value is kept.
        if (!TextUtils.isEmpty(value)) {
            editor.putString("incentive_name", value)
        }
    }


    open fun setPrivilege(privilege: Int) {
        editor.putInt("privalege", privilege)
        applyChanges()
    }

    fun getEvernoteEmail(): String? {
        return mPrefs.getString("evernote_email", null)
    }

    open fun setAutoIncentive(isAutoincentive: Boolean) {
        editor.putBoolean("is_autoincentive", isAutoincentive)
    }

    open fun setAcctInfoUserStoreUrl(acctInfoUserStoreUrl: String?) {
        editor.putString("AcctInfoUserStoreUrl", acctInfoUserStoreUrl)
        applyChanges()
    }

    open fun getUserId(): Int {
        return mUserId
    }

    /** The auth token; the same as [getAuthToken2]. */
    val authToken: String?
        get() = getAuthToken2()

    /** The service URL of the account's bootstrap profile. */
    val serviceUrl: String?
        get() = getBootstrapServiceUrl()

    /** The id of the smart pen bound to the account; 0 while none is. */
    val bindingId: Int
        get() = mPrefs.getInt("pen_binding_id", 0)

    open fun setGnomeActive(gnomeActive: Boolean) {
        editor.putBoolean("GNOME_ACTIVE", gnomeActive)
        applyChanges()
    }

    open fun setTimezone(timezone: String?) {
        editor.putString("timezone", timezone)
        applyChanges()
    }

    open fun getUserBindedMobile(): String? {
        return mPrefs.getString("USER_BINDED_MOBILE", null)
    }

    open fun setGnomeWarmingPeriod(isWarmingPeriod: Boolean) {
        editor.putBoolean("IS_GNOME_WARMING_PERIOD", isWarmingPeriod)
        applyChanges()
    }

    open fun setAcctInfoWebSocketUrl(url: String?) {
        editor.putString("AcctInfoWebSocketUrl", url)
        applyChanges()
    }

    open fun getAcctInfoUserStoreUrl(): String? {
        return mPrefs.getString("AcctInfoUserStoreUrl", null)
    }

    open fun setPremiumGroupMember(isPremiumGroupMember: Boolean) {
        editor.putBoolean("premium_group_member", isPremiumGroupMember)
        applyChanges()
    }

    open fun setUsername2(username: String?) {
        LOG.debug("setUsername(): $username / $mUserId")
        editor.putString("username", username)
        applyChanges()
    }

    open fun getAcctInfoWebSocketUrl(): String? {
        return mPrefs.getString("AcctInfoWebSocketUrl", null)
    }

    open fun setPremiumGroupOwner(isPremiumGroupOwner: Boolean) {
        editor.putBoolean("premium_group_owner", isPremiumGroupOwner)
        applyChanges()
    }

    open fun setAcctInfoUtilityApiUrl(url: String?) {
        editor.putString("AcctInfoUtilityApiUrl", url)
        applyChanges()
    }

    open fun getUsername(): String? {
        return mPrefs.getString("username", null)
    }

    fun setPremiumRecurring(isPremiumRecurring: Boolean) {
        editor.putBoolean("premium_recurring", isPremiumRecurring)
        applyChanges()
    }

    fun setVerseAutorenewStatus(verseAutorenewStatus: Int) {
        editor.putInt("verse_autorenew_status", verseAutorenewStatus).apply()
    }

    open fun getAcctInfoUtilityApiUrl(): String? {
        return mPrefs.getString("AcctInfoUtilityApiUrl", null)
    }

    /** The account's last recorded state; [resetLastAccountState] sets it back to 0. */
    val state: Lazy<Int>
        get() = lazyOf(mPrefs.getInt("last_account_state", 0))

    open fun resetLastAccountState() {
        editor.putInt("last_account_state", 0)
        applyChanges()
    }

    fun setVerseNpd(npd: Long) {
        editor.putLong("verse_npd", npd).apply()
    }

    fun getVerseServiceLevel(): Int {
        // Defaults to 1 when no level has been stored.
        return mPrefs.getInt("verse_service_level", 1)
    }

    open fun setLastServerAccInfoTimestamp(lastServerAccInfoTimestamp: Long) {
        editor.putLong("Last_server_acc_info_timestamp", lastServerAccInfoTimestamp)
        applyChanges()
    }

    fun setVersePaymentMode(paymentMode: Int) {
        editor.putInt("verse_payment_mode", paymentMode).apply()
    }

    /**
     * The URL is appended to the key, so each URL has its own flag; a null URL gives the key
     * "verse_note_notice" followed by "null".
     */
    fun getVerseNoteNotice(url: String?): Boolean {
        return mPrefs.getBoolean("verse_note_notice$url", false)
    }

    open fun setLastUserObjectSyncTime(syncTime: Long) {
        mPrefs.edit().apply {
            putLong("LAST_USER_OBJECT_SYNC_TIME", syncTime)
            apply()
        }
    }

    fun setVersePurchaseType(purchaseType: Int) {
        editor.putInt("verse_purchase_type", purchaseType).apply()
    }

    @Nullable
    fun getVerseSpaceFavoriteYdoc(@NonNull spaceGuid: String): String? {
        return mPrefs.getString("verse_space_favorite_ydoc$spaceGuid", null)
    }

    /** Whether the user was last refreshed from the server more than a day ago, or never. */
    open fun needsRefresh(): Boolean =
        System.currentTimeMillis() - mPrefs.getLong("last_user_refresh_time", 0L) > 24 * 60 * 60 * 1000L

    fun setLastUserRefreshTime(lastUserRefreshTime: Long) {
        editor.putLong("last_user_refresh_time", lastUserRefreshTime)
        applyChanges()
    }

    fun setVerseResourceSizeMax(resourceSizeMax: Long) {
        editor.putLong("verse_resource_size_max", resourceSizeMax).apply()
    }

    @Nullable
    fun getVerseSpaceLastGuid(): String? {
        return mPrefs.getString("verse_space_last_guid", null)
    }

    fun getLoginDate(): Long = mPrefs.getLong("loginDate", 0)

    fun setLoginDate(loginDate: Long) {
        editor.putLong("loginDate", loginDate)
        applyChanges()
    }

    fun setVerseServiceLevel(verseServiceLevel: Int) {
        editor.putInt("verse_service_level", verseServiceLevel).apply()
    }

    open fun getAcctInfoWebPrefixUrl(): String? {
        return mPrefs.getString("AcctInfoWebPrefixUrl", null)
    }

    open fun setBootstrapMarketingUrl(bootstrapMarketingUrl: String?) {
        editor.putString("BootstrapMarketingUrl", bootstrapMarketingUrl)
        applyChanges()
    }

    fun setVerseNoteNotice(needNoteNotice: Boolean, url: String?) {
        editor.putBoolean("verse_note_notice$url", needNoteNotice)
        applyChanges()
    }

    fun getBootstrapWebUiUrl(): String? {
        return mPrefs.getString("BootstrapWebUiUrl", null)
    }

    open fun setAcctInfoMessageStoreUrl(acctInfoMessageStoreUrl: String?) {
        editor.putString("AcctInfoMessageStoreUrl", acctInfoMessageStoreUrl)
        applyChanges()
    }

    /**
     * One favorite per space, keyed by the space GUID appended to the prefix.
     */
    fun setVerseSpaceFavoriteYdoc(@NonNull spaceGuid: String, @NonNull ydocGuid: String) {
        editor.putString("verse_space_favorite_ydoc$spaceGuid", ydocGuid)
        applyChanges()
    }

    open fun getWorkspaceDashboardUrl(): String? {
        return mPrefs.getString("WORKSPACE_DASHBOARD_URL", null)
    }

    fun setPremiumExpiration(premiumExpiration: Long) {
        editor.putLong("premium_expiration", premiumExpiration)
        applyChanges()
    }

    fun setVerseSpaceLastGuid(@Nullable spaceGuid: String?) {
        editor.putString("verse_space_last_guid", spaceGuid)
        applyChanges()
    }

    /**
     * Case-insensitive match on the stored bootstrap profile name; a null name gives false.
     */
    open val isEvernoteChina: Boolean
        get() = "Evernote-China".equals(getBootstrapProfileName(), ignoreCase = true)

    open fun isLocalLegalTextPreferred(): Boolean = isEvernoteChina

    /** Whether the account is served in mainland China. */
    open fun isChinaMainland(): Boolean = isEvernoteChina

    /** Linking notes to tasks is not offered in mainland China. */
    open fun shouldHideTaskNote(): Boolean = isChinaMainland()

    /** A personal account of the mainland China service (not an international one). */
    open fun isPersonal(): Boolean = isChinaMainland()

    /** Business accounts show a badge on the avatar. */
    open fun hasAvatarBadge(): Boolean = isBusiness()

    open fun setLoginChannels(loginChannels: List<String>?) {
        editor.putStringSet("login_channels", loginChannels?.toHashSet())
        applyChanges()
    }

    open fun setNextPaymentDueOfSuperVip(nextPaymentDueOfSuperVip: Long) {
        // A zero date is treated as "no value" and leaves any stored date unchanged.
        if (nextPaymentDueOfSuperVip == 0L) return
        editor.putLong("next_payment_due_of_super_vip", nextPaymentDueOfSuperVip).apply()
    }

    fun setVerseSpaceMemberCountMax(spaceMemberCountMax: Int) {
        editor.putInt("verse_space_member_count_max", spaceMemberCountMax).apply()
    }

    /**
     * True whenever a display name has been stored, regardless of its content, including "".
     */
    open val isPaid: Boolean
        get() = mPrefs.getString("displayusername", null) != null

    open fun setBootstrapNoteSharingEnabled(bootstrapNoteSharingEnabled: Boolean) {
        editor.putBoolean("BootstrapNoteSharingEnabled", bootstrapNoteSharingEnabled)
        applyChanges()
    }

    fun setVerseSpaceVisitorCountMax(spaceVisitorCountMax: Int) {
        editor.putInt("verse_space_visitor_count_max", spaceVisitorCountMax).apply()
    }

    /** True when no user is signed in (the user id is 0). */
    open fun isAnonymous(): Boolean = mUserId == 0

    /** True while the account of this info is valid for use. */
    open fun isActive(): Boolean = account.isValid

    open fun setNickname(nickname: String?) {
        editor.putString("nickname", nickname).apply()
    }

    open fun nickname(): String? = mPrefs.getString("nickname", null)

    open fun hasNickname(): Boolean = !TextUtils.isEmpty(nickname())

    open fun setAvatarUrl(avatarUrl: String?) {
        editor.putString("avatar_url", avatarUrl).apply()
    }

    open fun getAvatarUrl(): String? = mPrefs.getString("avatar_url", null)

    fun avatarUrl(): String? = getAvatarUrl()

    fun username(): String? = getUsername()

    fun email(): String? = getEmail()

    fun phoneNumber(): String? = getUserBindedMobile()

    /** The account's user id, service address and service level, for a debug toast. */
    open fun debugInfo(): String =
        "userId=$mUserId, service=${getBootstrapServiceUrl()}, serviceLevel=$serviceLevel"

    /**
     * Compares by identity against the BASIC constant of the account's type.
     */
    open val isActivePremium: Boolean
        /**
         *
         * @return true if the account type is not BASIC
         */
        get() = account.accountType !== AccountType.BASIC

    open fun setBootstrapNotebookSharingEnabled(bootstrapNotebookSharingEnabled: Boolean) {
        editor.putBoolean("BootstrapNotebookSharingEnabled", bootstrapNotebookSharingEnabled)
        applyChanges()
    }

    fun setVerseTeamSpaceCountMax(teamSpaceCountMax: Int) {
        editor.putInt("verse_team_space_count_max", teamSpaceCountMax).apply()
    }

    /**
     * Requires a recurring premium flag and a status that is neither "CANCELLATION_PENDING" nor
     * "CANCELED"; the default status is "", which passes the status checks.
     */
    open fun hasServiceLevel(): Boolean {
        return isPremiumRecurring() && !"CANCELLATION_PENDING".equals(
            getPremiumStatus()
        ) && !"CANCELED".equals(getPremiumStatus())
    }

    open fun setAcctInfoNoteStoreUrl(acctInfoNoteStoreUrl: String?) {
        editor.putString("AcctInfoNoteStoreUrl", acctInfoNoteStoreUrl)
        applyChanges()
    }

    open fun setAcctInfoWebPrefixUrl(acctInfoWebPrefixUrl: String?) {
        editor.putString("AcctInfoWebPrefixUrl", acctInfoWebPrefixUrl)
        applyChanges()
    }

    fun hasServiceLevelKey(): Boolean {
        return mPrefs.contains("SERVICE_LEVEL")
    }

    open fun setOneClickAccountCreationDate(oneClickAccountCreationDate: Long) {
        mPrefs.edit().apply {
            putLong("ONE_CLICK_ACCOUNT_CREATION_DATE", oneClickAccountCreationDate)
            apply()
        }
    }

    open fun setBootstrapWebUiUrl(bootstrapWebUiUrl: String?) {
        editor.putString("BootstrapWebUiUrl", bootstrapWebUiUrl)
        applyChanges()
    }

    open fun setPremiumPending(isPremiumPending: Boolean) {
        editor.putBoolean("premium_pending", isPremiumPending)
        applyChanges()
    }

    /** Why the service signed this account out, e.g. "clientOutdated"; empty or null when it did not. */
    fun getSignOutReason(): String? = mPrefs.getString("SIGN_OUT_REASON", null)

    fun setSignOutReason(reason: String?) {
        editor.putString("SIGN_OUT_REASON", reason)
        applyChanges()
    }

    /** When the one-click set-password URL was stored. */
    fun setSetPasswordUrlTime(time: Long) {
        editor.putLong("ONE_CLICK_SET_PASSWORD_URL_TIME", time)
        applyChanges()
    }

    open fun setOneClickSetPasswordUrl(oneClickSetPasswordUrl: String?) {
        mPrefs.edit().apply {
            putString("ONE_CLICK_SET_PASSWORD_URL", oneClickSetPasswordUrl)
            apply()
        }
    }

    open fun setWorkspaceDashboardUrl(workspaceDashboardUrl: String?) {
        editor.putString("WORKSPACE_DASHBOARD_URL", workspaceDashboardUrl)
        applyChanges()
    }

    open fun isPremiumRecurring(): Boolean {
        return mPrefs.getBoolean("premium_recurring", false)
    }

    open fun setPhotoLastUpdated(photoLastUpdated: Long) {
        editor.putLong("photo_last_updated", photoLastUpdated)
        applyChanges()
    }

    open fun unregisterListener(listener: SharedPreferences.OnSharedPreferenceChangeListener?) {
        try {
            // A null listener is ignored; any exception while removing is swallowed, so this call
            // never throws.
            if (listener == null) return
            synchronized(listeners) {
                listeners.remove(listener)
            }
        } catch (e: Exception) {
            // Ignore
        }
    }

    /**
     * True for a BUSINESS service level or any positive business id; isBusinessMember adds the
     * requirement that the level is not BUSINESS.
     */
    open fun isBusinessUser(): Boolean {
        return isBusiness() || getBusinessId() > 0
    }

    open fun setPhotoUrl(photoUrl: String?) {
        editor.putString("photo_url", photoUrl)
        applyChanges()
    }

    open fun isBusiness(): Boolean {
        return ServiceLevel.BUSINESS === serviceLevel
    }

    private fun countRows(uri: android.net.Uri, selection: String?, args: Array<String>?): Int {
        val cursor = AppGlobals.appContext.contentResolver.query(uri, arrayOf("guid"), selection, args, null) ?: return 0
        return cursor.use { it.count }
    }

    /** The user's notebooks. */
    open val notebookCount: Int
        get() = countRows(com.evernote.publicinterface.NotesContract.Notebooks.CONTENT_URI, null, null)

    /** The notebooks shared with the user that the user joined. */
    fun getLinkedNotebookCount(): Int = countRows(com.evernote.publicinterface.NotesContract.LinkedNotebooks.CONTENT_URI, null, null)

    /** True when the note is on the device, among the linked notebooks' notes when [linked]. */
    open fun findNote(guid: String, linked: Boolean): Boolean = countRows(
        if (linked) com.evernote.publicinterface.NotesContract.LinkedNotes.CONTENT_URI
        else com.evernote.publicinterface.NotesContract.Notes.CONTENT_URI, "guid=?", arrayOf(guid)
    ) > 0

    open fun findLinkedNote(guid: String): Boolean = findNote(guid, true)

    /** The notebook new notes go to, null before the first sync. */
    open fun getDefaultNotebookGuid(): String? {
        val cursor = AppGlobals.appContext.contentResolver.query(
            com.evernote.publicinterface.NotesContract.Notebooks.CONTENT_URI, arrayOf("guid"), "is_default=?", arrayOf("1"), null
        ) ?: return null
        return cursor.use { if (it.moveToFirst()) it.getString(0) else null }
    }

    /** The account's default notebook item as last set; type 0 when none has been set. */
    open fun getDefaultNotebookItem(): com.evernote.ui.NotebookItem = com.evernote.ui.NotebookItem(
        account,
        mPrefs.getInt("default_notebook_item_note_count", 0),
        mPrefs.getInt("default_notebook_item_type", 0),
        mPrefs.getBoolean("default_notebook_item_remote", false),
        mPrefs.getString("default_notebook_item_guid", null),
        mPrefs.getString("default_notebook_item_name", null),
        mPrefs.getInt("default_notebook_item_restrictions", 0)
    )

    open fun setDefaultNotebookItem(item: com.evernote.ui.NotebookItem) {
        editor.putInt("default_notebook_item_note_count", item.noteCount)
        editor.putInt("default_notebook_item_type", item.type)
        editor.putBoolean("default_notebook_item_remote", item.isRemote)
        editor.putString("default_notebook_item_guid", item.guid)
        editor.putString("default_notebook_item_name", item.name)
        editor.putInt("default_notebook_item_restrictions", item.notebookRestrictions)
        applyChanges()
    }

    /** The user said "not now" to hearing of the shared notebook's reminders. */
    open fun hasDismissedReminderPrompt(notebookGuid: String?): Boolean =
        mPrefs.getBoolean("reminder_prompt_dismissed_$notebookGuid", false)

    open fun dismissReminderPrompt(notebookGuid: String?) {
        editor.putBoolean("reminder_prompt_dismissed_$notebookGuid", true)
        applyChanges()
    }

    /** Stops hearing of the shared notebook's reminders on this device. */
    open fun clearReminderSubscription(notebookGuid: String?) {
        val values = android.content.ContentValues()
        values.put("subscription_settings", 0)
        AppGlobals.appContext.contentResolver.update(
            com.evernote.publicinterface.NotesContract.LinkedNotebooks.CONTENT_URI, values, "guid=?", arrayOf(notebookGuid)
        )
    }

    /** Who owns the user's notebooks, as notebook records name the owner. */
    open fun getOwnerId(): String = getUserId().toString()

    open fun getBusinessOwnerId(): String = getBusinessId().toString()

    /** True when one of the user's notes has a reminder. */
    open fun hasReminder(): Boolean {
        val cursor = AppGlobals.appContext.contentResolver.query(
            com.evernote.publicinterface.NotesContract.Notes.CONTENT_URI, arrayOf("guid"), "task_date>?", arrayOf("0"), null
        ) ?: return false
        return cursor.use { it.count > 0 }
    }

    open fun setCommerceService(commerceService: String?) {
        editor.putString("commerce_service", commerceService)
        applyChanges()
    }

    open fun isBusinessMember(): Boolean {
        return !isBusiness() && getBusinessId() > 0
    }

    /** A business user's account holds the business session: signing in covers the business too. */
    open fun isBusinessSignedIn(): Boolean = isBusinessUser()

    open fun setAccountExpiredTime(expiredTime: Long) {
        editor.putLong("account_expired_time", expiredTime).apply()
    }

    /**
     * Synchronized so a clear does not interleave with another synchronized clear on the same
     * object. The listener is unregistered after the apply, so the clear itself may still be
     * forwarded to listeners.
     */
    @Synchronized
    protected open fun clear() {
        LOG.debug("clean - mUserId = $mUserId")
        editor.clear()
        editor.apply()
        mPrefs.unregisterOnSharedPreferenceChangeListener(this)
    }

    /**
     * persist the SharedPreferences changes
     */
    open fun applyChanges() {
        editor.apply()
    }

    open fun setUserPremiumStatus(userPremiumStatus: Int) {
        editor.putInt("user_premium_status", userPremiumStatus)
        applyChanges()
    }

    open fun clearAuthToken() {
        LOG.debug("clearAuthToken")
        // The stored token is replaced before the account manager is told, so code reading the
        // prefs after invalidation already sees no token.
        setAuthToken2("")

        AppGlobals.accountManager.invalidateAuthToken(account)
        AppGlobals.accountManager.updateAccount(account)
    }

    /**
     * The contains check keeps each listener at most once; the HashSet would also drop duplicates.
     */
    open fun addListener(listener: SharedPreferences.OnSharedPreferenceChangeListener) {
        synchronized(listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener)
            }
        }
    }

    open fun setPremiumStatus(premiumStatus: String?) {
        // Empty or null statuses are ignored, so an existing status is never cleared through this
        // setter.
        if (!TextUtils.isEmpty(premiumStatus)) {
            editor.putString("premium_status", premiumStatus)
        }
    }

    open fun clearEncryptedPassword() {
        // Uses a fresh editor and applies immediately, independent of edits pending on the shared
        // one.
        mPrefs.edit().remove("encrypted_password").apply()
    }

    fun setVerseRecordPagesBySpace(@NonNull recordPagesBySpace: String) {
        editor.putString("verse_record_pages_by_space", recordPagesBySpace)
        applyChanges()
    }

    open fun setPremiumPeriod(start: Long, stop: Long) {
        setPremiumDates(start, stop)
    }

    @NonNull
    fun getAccount(): Account {
        return account
    }

    open fun getAccountCreatedDate(): Long {
        // -1 means no creation date has been stored.
        return mPrefs.getLong("account_created_date", -1L)
    }

    open fun setAccountCreatedDate(accountCreatedDate: Long) {
        editor.putLong("account_created_date", accountCreatedDate)
        applyChanges()
    }

    open fun setPremiumUpgradeMs(upgradeMs: Long) {
        editor.putLong("PREMIUM_UPGRADE_MS", upgradeMs)
        applyChanges()
    }

    open fun getAuthFailureMsg(): String? {
        return mPrefs.getString("AUTH_FAILURE_MSG", null)
    }

    open fun setAuthFailureMsg(authFailureMsg: String?) {
        mPrefs.edit().putString("AUTH_FAILURE_MSG", authFailureMsg).apply()
    }

    open fun setPreviousServiceLevel(serviceLevel: ServiceLevel?) {
        // A null level leaves the previous value in place but still applies any other pending
        // edits on the shared editor.
        if (serviceLevel != null) {
            editor.putInt("previous_service_level", serviceLevel.value)
        }
        applyChanges()
    }

    /*
     * The stored token is Base64 encoded and encrypted with the username as key;
     * only lengths are logged.
     */
    open fun getAuthToken2(): String? {

        var authToken: String?
        var base64EncodedSerializedEnAuthToken: String? = null

        val username = getUsername()
        val sb = StringBuilder("getAuthToken()")
        try {
            base64EncodedSerializedEnAuthToken = mPrefs.getString("encrypted_authtoken", null)
            sb.append("::authToken:").append(base64EncodedSerializedEnAuthToken?.length)
            // A null stored value yields a null token without decoding; any failure while reading
            // or decoding is logged and also yields null rather than throwing.
            authToken = if (base64EncodedSerializedEnAuthToken != null) {
                String(Base64Codec.decode(base64EncodedSerializedEnAuthToken), charset("UTF-8"))
            } else {
                null
            }
        } catch (e: Exception) {
            LOG.error("getAuthToken()::" + e.toString(), e)
            authToken = null
        }
        sb.append("::decodedAuthtoken:").append(authToken?.length)
        // The Base64-decoded text is passed through PreferenceUtils.encrypt2 with the username as
        // key, the same call storeAuthToken uses when writing; an empty or null result is treated
        // as no token.
        if (authToken != null) {
            val decryptedBytes = PreferenceUtils.encrypt2(authToken, username)
            sb.append("::decryptedAuthToken:").append(decryptedBytes?.size)
            if (decryptedBytes != null && decryptedBytes.size > 0) {
                authToken = String(decryptedBytes)
            } else {
                authToken = null
            }
        }
        // The log line records only lengths at each stage, for example
        // "getAuthToken()::authToken:44::decodedAuthtoken:32::decryptedAuthToken:32", never the
        // token text itself.
        LOG.debug(sb.toString())
        return authToken
    }

    open fun setAuthToken2(authToken: String?) {
        storeAuthToken(authToken)
    }

    open fun setBootstrapServiceHost(bootstrapServiceHost: String?) {
        editor.putString("BootstrapServiceHost", bootstrapServiceHost)
        applyChanges()
    }

    fun getBootstrapProfileName(): String? {
        return mPrefs.getString("BootstrapProfileName", null)
    }

    open fun storeAuthToken(authToken: String?) {
        LOG.debug("setAuthToken()::" + authToken?.length)
        val username = getUsername()
        // The old token is read before the new value is written, because the write replaces the
        // only stored copy.
        val oldAuthToken = getAuthToken2()
        // A null token, or an encrypt2 result of null, stores null under "encrypted_authtoken", so
        // a later getAuthToken2 returns null.
        val authTokenEnc = if (authToken != null) {
            val bytes = PreferenceUtils.encrypt2(authToken, username)
            if (bytes != null) {
                Base64Codec.encode(bytes)
            } else {
                null
            }
        } else {
            null
        }
        editor.putString("encrypted_authtoken", authTokenEnc)
        applyChanges()

        // Reset any authentication failure alerts.
        if (!BootstrapManager.getInstance().isEvernoteChina()
            && !TextUtils.isEmpty(authToken)
        ) {
            TextUtils.equals(oldAuthToken, authToken)
            setAuthFailureMsg(null)
        }
        // Both null and "" count as empty here, so clearAuthToken (which passes "") also clears
        // the web cookies.
        if (TextUtils.isEmpty(authToken)) {
            AuthCookieManager.removeAllCookies("AccountInfo/setAuthToken")
        }
    }

    open fun setServiceLevel(serviceLevel: ServiceLevel) {
        editor.putInt("SERVICE_LEVEL", serviceLevel.value)
        applyChanges()
    }

    open fun getBusinessId(): Int {
        return mPrefs.getInt("BUSINESS_ID", 0)
    }

    open val businessName: String?
        get() = mPrefs.getString("BUSINESS_NAME", null)

    open fun setAvailablePoints(availablePoints: Int) {
        editor.putInt("available_points", availablePoints)
        applyChanges()
    }

    open fun setBootstrapServiceUrl(bootstrapServiceUrl: String?) {
        editor.putString("BootstrapServiceUrl", bootstrapServiceUrl)
        applyChanges()
    }

    open fun getAcctInfoCommEngineUrl(): String? {
        return mPrefs.getString("AcctInfoCommEngineUrl", null)
    }

    open fun setBootstrapProfileUpdateVersion(bootstrapProfileUpdateVersion: Int) {
        editor.putInt("BootstrapProfileUpdateVersion", bootstrapProfileUpdateVersion)
        applyChanges()
    }

    /**
     * Stores the start time in milliseconds when true; false removes the key rather than storing a
     * flag.
     */
    open fun setSetupInProgress(setupInProgress: Boolean) {
        if (setupInProgress) {
            mPrefs.edit().apply {
                putLong("SETUP_IN_PROGRESS", Date().time)
                apply()
            }
        } else {
            mPrefs.edit().apply {
                remove("SETUP_IN_PROGRESS")
                apply()
            }
        }
    }

    /** When the pending user setup started, or 0 when none is pending. */
    open fun setupUserStartTime(): Long = mPrefs.getLong("SETUP_IN_PROGRESS", 0L)

    open fun isUserSetupCompleted(): Boolean = mPrefs.getBoolean("SETUP_RESULT", false)

    /** Whether the account still has to set its password. */
    open fun needsPassword(): Boolean = mPrefs.getBoolean("NEEDS_USER_SETUP", false)

    open fun needsPasswordSetup(): Boolean = needsPassword()

    open fun setNeedsUserSetup(needsSetup: Boolean) {
        editor.putBoolean("NEEDS_USER_SETUP", needsSetup)
        applyChanges()
    }

    open fun isProfileComplete(): Boolean = hasDisplayName()

    /** The plan card shows for accounts that buy their own plan, not for business accounts. */
    open fun showsPricingTier(): Boolean = !isBusiness()

    /** The plan an upgrade offers: the next one up from the account's. */
    open fun getTargetServiceLevel(): ServiceLevel = when (serviceLevel) {
        ServiceLevel.PREMIUM -> ServiceLevel.PRO
        ServiceLevel.PRO, ServiceLevel.BUSINESS -> serviceLevel
        else -> ServiceLevel.PREMIUM
    }

    /** An upgrade is offered while a higher plan than the account's exists. */
    open fun isUpgradable(): Boolean = getTargetServiceLevel() != serviceLevel

    /** This build sells its plans through the new tier screens. */
    open fun usesNewTiers(): Boolean = true

    /** Paying accounts see no promotions. */
    open fun hidesPromotions(): Boolean = isActivePremium

    open fun isPremium(): Boolean = serviceLevel == ServiceLevel.PREMIUM

    /** Account settings changed here that the service has not taken yet. */
    open fun hasPendingChanges(): Boolean = mPrefs.getBoolean("PENDING_ACCOUNT_CHANGES", false)

    /** Whether the user also belongs to a business. */
    fun hasBusinessAccount(): Boolean = isBusinessUser()

    /** Accounts that can use co-spaces. */
    fun isCoSpaceAccount(): Boolean = isFullFeatured()

    /** How many notebooks the account may have; the service's limit, else the usual 250. */
    fun getNotebookLimit(): Int = mPrefs.getInt("NOTEBOOK_LIMIT", 250)

    /** The notebook new notes go to. */
    val defaultGuid: String?
        get() = getDefaultNotebookGuid()

    /** The business notebook new business notes go to. */
    val notebookGuid: String?
        get() = mPrefs.getString("DEFAULT_BUSINESS_NOTEBOOK_GUID", null)

    fun getDefaultBusinessNotebookGuid(): String? = notebookGuid

    fun hasDefaultBusinessNotebook(): Boolean = !notebookGuid.isNullOrEmpty()

    /** When the account's shortcuts last changed on this device. */
    fun setShortcutsUpdateTime(time: Long) {
        editor.putLong("SHORTCUTS_UPDATE_TIME", time)
        applyChanges()
    }

    fun setShortcutsUpdatedTime(time: Long) = setShortcutsUpdateTime(time)

    /** The shortcuts changed here: the next sync sends them. */
    fun markShortcutsChanged() {
        editor.putBoolean("SHORTCUTS_DIRTY", true)
        applyChanges()
    }

    /** How many shortcuts the user added on this device. */
    fun getShortcutsAddedCount(): Int = mPrefs.getInt("SHORTCUTS_ADDED_COUNT", 0)

    fun setShortcutsAddedCount(count: Int) {
        editor.putInt("SHORTCUTS_ADDED_COUNT", count)
        applyChanges()
    }

    /** Whether the business asks its members not to be led through choosing a default notebook. */
    fun isBusinessSetupDisabled(): Boolean = mPrefs.getBoolean("BUSINESS_SETUP_DISABLED", false)

    /** How many notebooks shared with the account it may join. */
    fun getLinkedNotebookLimit(): Int = mPrefs.getInt("LINKED_NOTEBOOK_LIMIT", 250)

    /** An account made with one click has no password of its own yet. */
    fun isFirstPasswordMode(): Boolean = !mPrefs.getString("ONE_CLICK_SET_PASSWORD_URL", null).isNullOrEmpty()

    /** Changes when the lists the account shows belong to another user or business. */
    fun getListCacheKey(): String = getUserId().toString() + "_" + getBusinessId()

    /** Whether the account may share notes; a business can turn it off. */
    fun canShareNotes(): Boolean = !mPrefs.getBoolean("NOTE_SHARING_DISABLED", false)
    fun getBusinessDefaultNotebookGuid(): String? = getDefaultBusinessNotebookGuid()

    /** Accounts of the service this app is made for have every feature, co-spaces included. */
    /** Whether the account's service recognises text in images (OCR); the China service does. */
    open fun isOcrSupported(): Boolean = isFullFeatured()

    open fun isFullFeatured(): Boolean = app.login.BootstrapManager.getInstance().isEvernoteChina()

    fun hasFullName(): Boolean = hasDisplayName()

    fun getFullName(): String? = mPrefs.getString("displayusername", null)

    fun hasEmail(): Boolean = !TextUtils.isEmpty(getEmail())

    /**
     * An empty or missing display name falls back to the stored email, which may itself be null.
     */
    open fun getDisplayName(): String? {
        val displayUsername = mPrefs.getString("displayusername", null)
        return if (TextUtils.isEmpty(displayUsername)) {
            getEmail()
        } else {
            displayUsername
        }
    }

    fun hasDisplayName(): Boolean = !TextUtils.isEmpty(mPrefs.getString("displayusername", null))

    protected open fun setBootstrapProfileName(bootstrapProfileName: String?) {
        editor.putString("BootstrapProfileName", bootstrapProfileName)
        applyChanges()
    }

    /**
     * Only success is stored; false removes the key, so a missing key and false read the same.
     */
    open fun setSetupResult(setupResult: Boolean) {
        if (setupResult) {
            mPrefs.edit().apply {
                putBoolean("SETUP_RESULT", true)
                apply()
            }
        } else {
            mPrefs.edit().apply {
                remove("SETUP_RESULT")
                apply()
            }
        }
    }

    /**
     * A stored gateway always wins; otherwise it is inferred from the bootstrap URL, and null is
     * returned when the URL is missing or matches neither host.
     */
    open fun getEmailGateway(): String? {
        var emailGateway = mPrefs.getString("BootstrapEmailGateway", null)
        if (emailGateway == null) {
            val url = getBootstrapServiceUrl()
            if (url != null) {
                if (url.contains("stage.notes.example")) {
                    emailGateway = "stage.notes.example"
                } else if (url.contains("www.notes.example")) {
                    emailGateway = "m.notes.example"
                }
            }
        }
        return emailGateway
    }

    open fun setBootstrapServerUrl(bootstrapServerUrl: String?) {
        editor.putString("BootstrapServerUrl", bootstrapServerUrl)
        // The port is reset to 0 together with the URL, so a port from an earlier server is not
        // kept.
        editor.putInt("BootstrapServerPort", 0)
        applyChanges()
    }

    open fun getShardId(): String? = mPrefs.getString("shardid", null)

    /** How much the account may upload in the current period, and how much it has uploaded. */
    open fun getUploadLimit(): Long = mPrefs.getLong("upload_limit", 0L)

    open fun getUploadedSize(): Long = mPrefs.getLong("uploaded_size", 0L)

    open fun setUploadedSize(uploaded: Long) {
        editor.putLong("uploaded_size", uploaded)
        applyChanges()
    }

    /** A business account's info is the business's own, so its uploads are the business's. */
    open fun getBusinessUploadedSize(): Long = getUploadedSize()

    /** The part of the upload limit used so far (0 when there is no limit). */
    open fun getUsageRatio(): Double = if (getUploadLimit() > 0) getUploadedSize().toDouble() / getUploadLimit() else 0.0

    /** Service switches for this account: usage tracking, publishing notes, note version history. */
    open fun isTrackingEnabled(): Boolean = mPrefs.getBoolean("tracking_enabled", true)

    open fun isPublishEnabled(): Boolean = mPrefs.getBoolean("publish_enabled", false)

    open fun isNoteVersionEnabled(): Boolean = mPrefs.getBoolean("note_version_enabled", false)

    /** Whether the account has the super-note editor, and whether its voice notes are turned off. */
    open fun isSuperNoteEnabled(): Boolean = mPrefs.getBoolean("super_note_enabled", false)

    open fun isSuperNoteVoiceDisabled(): Boolean = mPrefs.getBoolean("super_note_voice_disabled", false)

    open fun setShardId(shardId: String?) {
        editor.putString("shardid", shardId)
        applyChanges()
    }

    open fun getLastServerAccInfoTimestamp(): Long {
        return mPrefs.getLong("Last_server_acc_info_timestamp", 0L)
    }

    open fun setCanPurchasePlus(canPurchasePlus: Boolean) {
        editor.putBoolean("can_purchase_plus", canPurchasePlus)
        applyChanges()
    }

    open fun setBootstrapSponsoredAccountsEnabled(bootstrapSponsoredAccountsEnabled: Boolean) {
        editor.putBoolean("BootstrapSponsoredAccountsEnabled", bootstrapSponsoredAccountsEnabled)
        applyChanges()
    }

    open fun getAcctInfoMessageStoreUrl(): String? {
        return mPrefs.getString("AcctInfoMessageStoreUrl", null)
    }

    open fun setCanPurchasePremium(canPurchasePremium: Boolean) {
        editor.putBoolean("can_purchase_premium", canPurchasePremium)
        applyChanges()
    }

    open fun setSubscriptionCancellationPending(isCanceled: Boolean) {
        editor.putBoolean("SUBSCRIPTION_CANCELLATION_PENDING", isCanceled)
        applyChanges()
    }

    open fun getAcctInfoNoteStoreUrl(): String? {
        return mPrefs.getString("AcctInfoNoteStoreUrl", null)
    }

    open fun setCanPurchasePro(canPurchasePro: Boolean) {
        editor.putBoolean("can_purchase_pro", canPurchasePro)
        applyChanges()
    }

    open fun setSubscriptionExpirationDate(subscriptionExpirationDate: Long) {
        editor.putLong("SUBSCRIPTION_EXPIRATION_DATE", subscriptionExpirationDate)
        applyChanges()
    }

    open fun readSubscriptionExpirationDate(): Long {
        return mPrefs.getLong("SUBSCRIPTION_EXPIRATION_DATE", -1L)
    }

    private var userObject: User? = null

    /** The user object of the last refresh from the server, or null before the first one. */
    fun getUserObject(): User? = userObject

    /** Keeps the server's user object and stores its name, time zone and shard. */
    open fun updateFromUser(user: User) {
        userObject = user
        setUsername2(user.username)
        setDisplayName(user.name)
        setTimezone(user.timezone)
        setShardId(user.shardId)
    }

    open fun setBootstrapEmailGateway(bootstrapEmailGateway: String?) {
        editor.putString("BootstrapEmailGateway", bootstrapEmailGateway)
        applyChanges()
    }

    open fun setUserId(userId: Int) {
        editor.putInt("userid", userId)
        applyChanges()
    }

    /**
     * A missing key returns the built-in help URL instead of null.
     */
    open fun getBootstrapSupportUrl(): String? {
        return mPrefs.getString("BootstrapSupportUrl", "https://help.notes.example")
    }

    open fun setBootstrapFacebookEnabled(bootstrapFacebookEnabled: Boolean) {
        editor.putBoolean("BootstrapFacebookEnabled", bootstrapFacebookEnabled)
        applyChanges()
    }

    open fun setUserBindedMobile(mobile: UserMobile?) {
        // A null mobile or phone number leaves the stored number unchanged and applies nothing.
        if (mobile != null && mobile.getPhoneNumber() != null) {
            editor.putString("USER_BINDED_MOBILE", mobile.getPhoneNumber())
            applyChanges()
        }
    }

    open fun setSuperVip(isSuperVip: Boolean) {
        editor.putBoolean("is_super_vip", isSuperVip).apply()
    }

    open fun getPhotoLastUpdated(): Long {
        return mPrefs.getLong("photo_last_updated", 0L)
    }

    open fun setCurrentSku(currentSku: String?) {
        editor.putString("current_sku", currentSku)
        applyChanges()
    }

    open val sku: String
        get() = mPrefs.getString("current_sku", null).orEmpty()

    open fun hasSku(): Boolean = sku.isNotEmpty()

    /** The current subscription is a yearly one. */
    open val isAnnual: Boolean
        get() = sku.contains("year")

    /** The server has blocked the account. */
    open val isBlocked: Boolean
        get() = mPrefs.getBoolean("is_blocked", false)
    open fun getSubscriptionSku(): String? = mPrefs.getString("current_sku", null)

    /** Whether renewing goes straight to the billing screen for this account. */
    open fun useBillingIntent(): Boolean = mPrefs.getBoolean("use_billing_intent", false)

    open fun hasPaidPlan(): Boolean = serviceLevel != ServiceLevel.BASIC

    open fun hasSubscription(): Boolean = mPrefs.getLong("SUBSCRIPTION_EXPIRATION_DATE", -1L) > System.currentTimeMillis()

    /** When the account's paid level ran out, as setAccountExpiredTime stored it (-1: never). */
    open fun getExpirationTime(): Long = mPrefs.getLong("account_expired_time", -1L)

    /** The level the account had before its current one (BASIC when none was stored). */
    open fun getPreviousServiceLevel(): ServiceLevel =
        ServiceLevel.findByValue(mPrefs.getInt("previous_service_level", ServiceLevel.BASIC.value)) ?: ServiceLevel.BASIC

    /** The subscription is still running but is cancelled, so it ends instead of renewing. */
    open fun isInRenewalPeriod(): Boolean =
        hasSubscription() && mPrefs.getBoolean("SUBSCRIPTION_CANCELLATION_PENDING", false)

    /** The account gets no offers to renew a lapsing or lapsed subscription. */
    open fun isExcludedFromRenewal(): Boolean = mPrefs.getBoolean("EXCLUDED_FROM_RENEWAL", false)

    /** Reminders to renew are switched off for the account. */
    open fun isRenewalSuppressed(): Boolean = mPrefs.getBoolean("RENEWAL_SUPPRESSED", false)

    /** The account's public profile: its avatar, nickname and user id. */
    open fun getUserProfile(): com.obnevio.utils.UserProfile =
        com.obnevio.utils.UserProfile(avatarUrl = getAvatarUrl(), nickname = nickname(), userId = mUserId)

    open fun setSuperVipChannel(channel: SuperVipChannel?) {
        // Stores the enum constant's name; null leaves the stored channel unchanged.
        if (channel == null) return
        editor.putString("super_vip_channel", channel.name).apply()
    }

    open fun getPhotoUrl(): String? {
        return mPrefs.getString("photo_url", null)
    }

    fun setDisplayName(displayname: String?) {
        storeDisplayName(displayname)
    }

    open fun setBootstrapSupportUrl(bootstrapSupportUrl: String?) {
        editor.putString("BootstrapSupportUrl", bootstrapSupportUrl)
        applyChanges()
    }

    /**
     * Defaults to "" rather than null, so callers comparing against status strings need no null
     * check.
     */
    open fun getPremiumStatus(): String? {
        return mPrefs.getString("premium_status", "")
    }

    open fun storeDisplayName(displayName: String?) {
        editor.putString("displayusername", displayName)
        applyChanges()
    }

    open fun setBootstrapTwitterEnabled(bootstrapTwitterEnabled: Boolean) {
        editor.putBoolean("BootstrapTwitterEnabled", bootstrapTwitterEnabled)
        applyChanges()
    }

    fun getVerseRecordPagesBySpace(): String? {
        return mPrefs.getString("verse_record_pages_by_space", null)
    }

    open fun setLastEmailConfirm(lastEmailConfirm: Long) {
        editor.putLong("last_email_confirm", lastEmailConfirm)
        applyChanges()
    }

    /** The biggest file the account may add to its library, in bytes. */
    val uploadLimit: Long
        @JvmName("getLibraryUploadLimit") get() = mPrefs.getLong("upload_limit", 0L)

    // Service levels: 1 basic, 2 plus, 3 premium, 5 pro.
    open fun isPlus(): Boolean = getVerseServiceLevel() == 2

    open fun isPremiumOrAbove(): Boolean = getVerseServiceLevel() >= 3

    open fun isTopTier(): Boolean = getVerseServiceLevel() == 5

    open fun isBasic(): Boolean = getVerseServiceLevel() <= 1

    open fun isPaidUser(): Boolean = getVerseServiceLevel() >= 2

    /** Below premium, so premium can still be bought. */
    open fun isEligibleForPremium(): Boolean = !isPremiumOrAbove()

    /** A Premium account that meets a task paywall has hit Premium's limit: no higher plan is offered to it. */
    fun hitPremiumLimit(): Boolean = serviceLevel == ServiceLevel.PREMIUM

    /** Whether the service offers the user a promotion; off until the service says so. */
    fun isEligibleForPromotion(): Boolean = mPrefs.getBoolean("eligible_for_promotion", false)

    /** The service level as analytics names it (Basic, Plus, Premium, Pro or None). */
    open fun getServiceLevelName(): String = com.evernote.client.tracker.EvernoteTracker.getUserLevel(this)

    /** Audio transcription comes with premium and above. */
    open fun isTranscribeAvailable(): Boolean = isPremiumOrAbove()

    /** The account's transcription is held back (a flag the account settings carry). */
    open fun isTranscribeRestricted(): Boolean = mPrefs.getBoolean("transcribe_restricted", false)

    open fun setUploadLimit(uploadLimit: Long) {
        editor.putLong("upload_limit", uploadLimit)
        applyChanges()
    }

    open fun getBootstrapServiceHost(): String? {
        return mPrefs.getString("BootstrapServiceHost", null)
    }

    open fun setEmailVerified(emailVerified: Boolean) {
        editor.putBoolean("email_verified", emailVerified)
        // Clearing verification also resets the last-confirmation time to 0 in the same apply.
        if (!emailVerified) {
            editor.putLong("last_email_confirm", 0L)
        }
        applyChanges()
    }

    fun setEmailAddress(emailAddress: String?) {
        editor.putString("email", emailAddress)
        applyChanges()
    }

    open val serviceLevel: ServiceLevel
        get() {
            if (TextUtils.isEmpty("SERVICE_LEVEL")) {
                LOG.warn("getServiceLevelPref - key is empty; returning ServiceLevel.BASIC")
                return ServiceLevel.BASIC
            }
            // An int stored in prefs that ServiceLevel.findByValue does not recognise falls back
            // to BASIC instead of returning null; a missing key reads as BASIC's value.
            var level = ServiceLevel.findByValue(
                mPrefs.getInt("SERVICE_LEVEL", ServiceLevel.BASIC.value)
            )

            if (level == null) {
                LOG.warn("getServiceLevelPref - found a null service level; logging exception and returning ServiceLevel.BASIC")
                level = ServiceLevel.BASIC
            }
            return level
        }

    fun updateEmailVerification(user: User?) {
        if (user != null) {
            val attributes = user.getAttributes()
            if (attributes != null) {
                // A set confirmation date marks the email verified and records that date; a null
                // user or null attributes change nothing.
                if (attributes.isSetEmailAddressLastConfirmed()) {
                    setEmailVerified(true)
                    setLastEmailConfirm(attributes.getEmailAddressLastConfirmed())
                } else {
                    setEmailVerified(false)
                }
            }
        }
    }

    /**
     * Takes the email's verification state (and, unless [emailOnly], the email address) from the
     * user. False when there is no user or it came without attributes, so another source can be
     * tried.
     */
    open fun updateUser(user: User?, emailOnly: Boolean): Boolean {
        if (user?.getAttributes() == null) {
            return false
        }
        if (!emailOnly && !TextUtils.isEmpty(user.getEmail())) {
            setEmailAddress(user.getEmail())
        }
        updateEmailVerification(user)
        return true
    }

    /** When the email confirmation notification was last sent; 0 before it was. */
    open fun getLastNotificationSent(): Long = mPrefs.getLong("email_conf_last_notification", 0L)

    /** When the user was last asked to confirm the email; 0 before they were. */
    open fun getLastPromptTime(): Long = mPrefs.getLong("email_conf_last_prompt", 0L)

    /** When the email was last confirmed; negative when that is not known. */
    open fun getLastEmailConfirmDate(): Long = mPrefs.getLong("last_email_confirm", -1L)

    open fun isEmailVerified(): Boolean = mPrefs.getBoolean("email_verified", false)

    /** A password the user gave that the service has not taken yet; they must enter it again first. */
    open fun getPendingPassword(): String? = mPrefs.getString("pending_password", null)

    /** Whether the user's email may be shown, as the server last said (shown until it said otherwise). */
    fun isEmailAvailable(): Boolean = mPrefs.getBoolean("email_available", true)

    /** The name of the user's custom service level, shown for the level's own; null when the user has none. */
    fun getCustomLevelName(): String? = mPrefs.getString("custom_level_name", null)

    /** Whether the user has a custom service level (one with a name of its own). */
    fun hasCustomLevel(): Boolean = !getCustomLevelName().isNullOrEmpty()

    open fun setEmailAvailable(emailAvailable: Boolean) {
        mPrefs.edit().apply {
            putBoolean("email_available", emailAvailable)
            apply()
        }
    }

    open fun getBootstrapServiceUrl(): String? {
        return mPrefs.getString("BootstrapServiceUrl", null)
    }

    open fun setReminderEmailDigests(reminderEmailDigests: Boolean) {
        editor.putBoolean("reminder_email_digests", reminderEmailDigests)
        applyChanges()
    }

    open fun setEvernoteEmail(evernoteEmail: String?) {
        editor.putString("evernote_email", evernoteEmail)
        applyChanges()
    }

    /**
     * Listeners are called while holding the set's lock, so a listener that calls addListener or
     * unregisterListener on another thread blocks until the loop ends; final keeps subclasses from
     * bypassing this fan-out.
     */
    final override fun onSharedPreferenceChanged(prefs: SharedPreferences, key: String?) {
        synchronized(listeners) {
            for (l in listeners) {
                l.onSharedPreferenceChanged(prefs, key)
            }

            // The note-count tracker is notified only for these two keys, after all listeners have
            // run.
            if ("NUMBER_OF_NOTES" == key || "NUMBER_OF_NOTEBOOKS" == key) {
                com.evernote.client.tracker.EvernoteTracker.onNoteCountsChanged()
            }
        }
    }

    open fun getOneClickSetPasswordUrl(): String? {
        return mPrefs.getString("ONE_CLICK_SET_PASSWORD_URL", null)
    }

    open fun setBootstrapCardscanUrl(bootstrapCardscanUrl: String?) {
        editor.putString("BootstrapCardscanUrl", bootstrapCardscanUrl)
        applyChanges()
    }

    open fun setValidUntil(validUntil: Long) {
        editor.putLong("VALID_UNTIL", validUntil)
        applyChanges()
    }

    open fun getPassword(): String? {
        var encodedPassword: String?
        var password: String?
        val username = getUsername()

        // The stored password is encrypted with the username as key.
        try {
            var password2 = mPrefs.getString("encrypted_password", null)
            encodedPassword = if (password2 != null) {
                String(Base64Codec.decode(password2), charset("UTF-8"))
            } else {
                password2
            }
        } catch (e: UnsupportedEncodingException) {
            LOG.error(e.toString(), e)
            encodedPassword = null
        }
        if (encodedPassword != null) {
            // The double-bang assertion throws if encrypt2 returns null for a stored password;
            // only UnsupportedEncodingException is caught above, so other decoding errors also
            // propagate to the caller.
            password = String(PreferenceUtils.encrypt2(encodedPassword, username)!!)
        } else {
            password = null
        }
        return password
    }

    open fun setAcctInfoCommEngineUrl(acctInfoCommEngineUrl: String?) {
        editor.putString("AcctInfoCommEngineUrl", acctInfoCommEngineUrl)
        applyChanges()
    }

    /** The user id as text, as the analytics events carry it. */
    fun getUserIdString(): String = mUserId.toString()

    /** The largest note the account's service level may upload, from the cached account limits (0: not known yet). */
    fun maxNoteSizeLimit(): Long = app.prefs.PreferenceUtils.AccountLimitsCache.getCachedLimit(
        com.obnevio.login.AppGlobals.appContext.getSharedPreferences("PREF_FILE_CACHED", android.content.Context.MODE_PRIVATE),
        serviceLevel, "ACC_LIMIT_LONG_NOTE_SIZE_MAX")

    /** Upgrades go through the upgrade screen rather than the in-place store purchase. */
    fun usesAlternateUpgradeFlow(): Boolean = mPrefs.getBoolean("alternate_upgrade_flow", false)

    fun getUserName(): String? = getUsername()

    /** The account's display name. */
    fun getName(): String? = getDisplayName()

    /** Help pages come from the account's own service (the China one) rather than the general help site. */
    fun usesServiceHelp(): Boolean = isEvernoteChina

    fun isLoggedIn(): Boolean = account.isLoggedIn()

    /** The account is one of the China service (Yinxiang Biji). */
    fun isYxbj(): Boolean = isEvernoteChina

    fun isYxbjUser(): Boolean = isEvernoteChina

    fun isObnevio(): Boolean = isEvernoteChina

    /** The service level as the purchase analytics name it. */
    fun getAnalyticsLevel(): String = getServiceLevelName()

    /** The analytics category of the upgrade screens for the account's level. */
    fun getTrackingCategory(): String = when (serviceLevel) {
        ServiceLevel.PLUS -> "upgrade_plus"
        ServiceLevel.PREMIUM -> "upgrade_premium"
        ServiceLevel.PRO, ServiceLevel.SUPER_VIP -> "upgrade_pro"
        else -> "upgrade_basic"
    }

    /** The color of the account's tier. */
    fun getServiceLevelColor(): Int = when (serviceLevel) {
        ServiceLevel.PLUS -> com.obnevio.verse.R.color.plus_tier_blue
        ServiceLevel.PREMIUM -> com.obnevio.verse.R.color.premium_tier_green
        ServiceLevel.PRO, ServiceLevel.SUPER_VIP -> com.obnevio.verse.R.color.pro_tier_ship_gray
        else -> com.obnevio.verse.R.color.basic_tier_gray
    }

    /** The darker color of the account's tier, for the status bar. */
    fun getThemeColorRes(): Int = when (serviceLevel) {
        ServiceLevel.PLUS -> com.obnevio.verse.R.color.plus_tier_blue_darker
        ServiceLevel.PREMIUM -> com.obnevio.verse.R.color.premium_tier_green_darker
        ServiceLevel.PRO, ServiceLevel.SUPER_VIP -> com.obnevio.verse.R.color.pro_tier_ship_gray_darker
        else -> com.obnevio.verse.R.color.basic_tier_gray_darker
    }

    fun isPro(): Boolean = isTopTier()

    fun isPremiumUser(): Boolean = isPremiumOrAbove()

    /** Below premium, so an offer can still be made. */
    fun isEligibleForOffer(): Boolean = isEligibleForPremium()

    /** Pro through the super VIP level rather than a pro subscription. */
    fun isProEquivalent(): Boolean = serviceLevel == ServiceLevel.SUPER_VIP

    /** Premium through a premium group rather than an own subscription. */
    fun isPremiumEquivalent(): Boolean = mPrefs.getBoolean("premium_group_member", false)

    /** Above basic by any means. */
    fun isPaidEquivalent(): Boolean = isActivePremium

    fun hasActiveSubscription(): Boolean = hasSubscription()

    fun getSubscriptionEndTime(): Long = readSubscriptionExpirationDate()

    /** When the last purchase went through to the service, as the account settings recorded it. */
    fun getLastPurchaseTime(): Long = account.settings.preferences.getLong("LAST_PURCHASE_COMPLETE_TIME", 0L)

    fun getMarketingUrl(): String? = mPrefs.getString("BootstrapMarketingUrl", null)

    /** Who bills the subscription (e.g. "ANDROID" for the store). */
    fun getSubscriptionProvider(): String? = mPrefs.getString("subscription_provider", null)

    /** The note's web link on the account's service. */
    fun buildNoteUrl(guid: String?): String =
        com.evernote.publicinterface.NoteUriBuilder.buildNoteUrl(guid, mUserId.toString(), getAcctInfoWebPrefixUrl())

    fun getBusinessHost(): String? = getBootstrapServiceHost()

    /** The notebook picked for new notes from the clipper and similar entry points: the business default. */
    fun getStartNotebookGuid(): String? = getDefaultBusinessNotebookGuid()

    fun setDefaultBusinessNotebookGuid(guid: String?) {
        editor.putString("DEFAULT_BUSINESS_NOTEBOOK_GUID", guid)
        applyChanges()
    }

    fun setDefaultBusinessNotebookChosenTime(time: Long) {
        editor.putLong("DEFAULT_BUSINESS_NOTEBOOK_CHOSEN_TIME", time)
        applyChanges()
    }

    /** Business notebooks are synced as they are picked (when the account syncs at all). */
    fun isBusinessNotebookSyncEnabled(): Boolean = isSyncEnabled()

    /** Keeps the business notebook on the list the next sync fetches. */
    fun trackBusinessNotebook(guid: String?) {
        if (guid.isNullOrEmpty()) return
        val tracked = HashSet(mPrefs.getStringSet("TRACKED_BUSINESS_NOTEBOOKS", null) ?: emptySet())
        tracked.add(guid)
        editor.putStringSet("TRACKED_BUSINESS_NOTEBOOKS", tracked)
        applyChanges()
    }

    /** The notebook new business cards go to; null until one was picked. */
    fun getBusinessCardsNotebookGuid(): String? = mPrefs.getString("BUSINESS_CARDS_NOTEBOOK_GUID", null)

    fun setBusinessCardsNotebookGuid(guid: String?) {
        editor.putString("BUSINESS_CARDS_NOTEBOOK_GUID", guid)
        applyChanges()
    }

    /** A user with a business may switch between the personal and business account in pickers. */
    fun canSwitchAccount(): Boolean = hasBusinessAccount()

    fun isBusinessSetupStarted(): Boolean = mPrefs.getBoolean("BUSINESS_SETUP_STARTED", false)

    fun isTeamStarterPackSetupPending(): Boolean = mPrefs.getBoolean("TSP_SETUP_PENDING", false)

    /**
     * Drops the account's open database (callers pass null, e.g. when the storage changed): it is
     * closed and opened again, on its current location, when next used.
     */
    fun setDatabase(database: android.database.sqlite.SQLiteOpenHelper?) {
        if (database == null) {
            account.databaseHelper.close()
        }
    }

    /** Where the account's notes database was last kept. */
    fun getLastDBFilePath(): String? = mPrefs.getString("LAST_DB_FILE_PATH", null)

    fun setLastDBFilePath(path: String?) {
        editor.putString("LAST_DB_FILE_PATH", path)
        applyChanges()
    }

    /** Whether the business asks its members to sign in through single sign-on (kept in the account settings). */
    fun isSsoRequired(): Boolean = account.settings.isSsoRequired

    fun setSsoRequired(required: Boolean) {
        account.settings.preferences.edit().putBoolean("SSO_REQUIRED", required).apply()
    }

    fun setSsoCompleted(completed: Boolean) {
        account.settings.preferences.edit().putBoolean("SSO_COMPLETED", completed).apply()
    }

    /** The business offers single sign-on. */
    fun isSsoAvailable(): Boolean = mPrefs.getBoolean("SSO_AVAILABLE", false)

    fun isSsoPromptShown(): Boolean = mPrefs.getBoolean("SSO_PROMPT_SHOWN", false)

    fun setSsoPromptShown(shown: Boolean) {
        editor.putBoolean("SSO_PROMPT_SHOWN", shown)
        applyChanges()
    }

    fun registerOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener) =
        addListener(listener)

    fun unregisterOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener?) =
        unregisterListener(listener)

    /** How often the app was used (tips show for new users only). */
    fun getUsageCount(): Int = mPrefs.getInt("usage_count", 0)

    fun isEmployee(): Boolean = mPrefs.getBoolean("is_employee", false)

    /** The explore page (about/featured content) is on for the account. */
    fun isExploreEnabled(): Boolean = mPrefs.getBoolean("explore_enabled", false)

    /** The title of the account's own (personal) notebooks where business ones are listed too: the user's name. */
    fun getNotebookTitle(): String? = getDisplayName()

    /** Work on the account's notes that runs while syncing is held. */
    enum class Operation { EMPTY_TRASH }

    /**
     * EMPTY_TRASH removes the notes in the trash (inactive ones, own and linked) from this
     * device.
     */
    fun performOperation(operation: Operation) {
        when (operation) {
            Operation.EMPTY_TRASH -> {
                val resolver = account.getProvider()
                resolver.delete(com.evernote.publicinterface.NotesContract.Notes.CONTENT_URI, "is_active=?", arrayOf("0"))
                resolver.delete(com.evernote.publicinterface.NotesContract.LinkedNotes.CONTENT_URI, "is_active=?", arrayOf("0"))
            }
        }
    }

    enum class PayType { BASIC, PLUS, PREMIUM, PRO, BASINESS }

    /** The plan shown on the account's badge. */
    open fun payType(): PayType? = when (serviceLevel) {
        ServiceLevel.BASIC -> PayType.BASIC
        ServiceLevel.PLUS -> PayType.PLUS
        ServiceLevel.PREMIUM -> PayType.PREMIUM
        ServiceLevel.PRO -> PayType.PRO
        ServiceLevel.BUSINESS -> PayType.BASINESS
        else -> null
    }

    companion object {
        @JvmField
        protected val LOG = AppGlobals.logger
        const val DEFAULT_MODE = Context.MODE_PRIVATE
    }

    protected val mUserId: Int
    private lateinit var mPrefs: PrefStore
    private lateinit var editor: SharedPreferences.Editor
    private val listeners: HashSet<SharedPreferences.OnSharedPreferenceChangeListener> = HashSet()

    @NonNull
    private lateinit var account: Account

    /**
     * Leaves mPrefs, editor and account uninitialised; any getter or setter touching them throws
     * until they are set.
     */
    internal constructor() {
        HashMap<Any, Any>()
        AppGlobals.ensureInitialized()
        mUserId = 0
    }

    constructor(context: Application?, userId: Int) {
        HashMap<Any, Any>()
        mUserId = userId
        LOG.debug("creating new AccountInfo()::userId:$userId")

        // Ids of zero or below are rejected before any preference file is opened, so "0.pref" or
        // "-1.pref" is never created; mUserId is already assigned when this throws.
        if (userId <= 0) {
            throw IllegalArgumentException("user id cannot be 0")
        }

        // Each user gets a separate preference file named from the id, for example user 42 uses
        // "42.pref".
        val prefName = "$userId.pref"

        mPrefs = PrefStore(
            this,
            context!!.getSharedPreferences(prefName, DEFAULT_MODE),
            io.reactivex.schedulers.Schedulers.io()
        )

        // One shared editor is kept for the object's lifetime; setters that only put a value
        // without applyChanges leave it pending until a later apply on this editor.
        editor = mPrefs.edit()

        // Mark the prefs version, recording a login date for existing prefs
        if (mPrefs.getInt("PrefVersion", 0) != 1) {
            mPrefs.edit().apply {
                val value = mPrefs.getAll()
                // An empty file is a new user, so no login date is back-filled here; the check
                // below records one instead.
                if (value == null || value.size == 0) {
                    // no need to attempt to migrate
                    putInt("PrefVersion", 1)
                    apply()
                } else {
                    // Existing prefs without a login date get the current time, so loginDate is
                    // never left at 0 after migration.
                    if (mPrefs.getLong("loginDate", 0) == 0L) {
                        putLong("loginDate", System.currentTimeMillis())
                    }
                    putInt("PrefVersion", 1)
                    apply()
                }
            }
        }

        // Covers the empty-file branch above, which sets only PrefVersion.
        if (mPrefs.getLong("loginDate", 0) == 0L) {
            // make sure a login date is recorded
            setLoginDate(System.currentTimeMillis())
        }

        // forward preference changes to the registered listeners
        mPrefs.registerOnSharedPreferenceChangeListener(this)
    }

    open fun setPremiumDates(start: Long, stop: Long) {
        // -1 means "leave unchanged" for each bound independently, for example (-1, 1700) updates
        // only premium_stop.
        if (start != -1L) {
            editor.putLong("premium_start", start)
        }

        if (stop != -1L) {
            editor.putLong("premium_stop", stop)
        }

        applyChanges()
    }

    /**
     * Must be called before getAccount, isActivePremium or clearAuthToken, which otherwise fail on
     * the uninitialised property.
     */
    fun setAccount(@NonNull account: Account) {
        this.account = account
    }

    /** False until setAccount: the prefs written while the info is being made have no owning account yet. */
    fun hasAccount(): Boolean = ::account.isInitialized

    /** Whether the account's list filters are switched on. */
    fun isFilterEnabled(): Boolean = mPrefs.getBoolean("filter_enabled", false)

    /** Whether the user has seen the tip on shortcuts. */
    fun isShortcutTipSeen(): Boolean = mPrefs.getBoolean("shortcut_tip_seen", false)

    /** The notes of the account on this device. */
    fun getNoteCount(): Int =
        AppGlobals.appContext.contentResolver.query(com.evernote.publicinterface.NotesContract.Notes.CONTENT_URI, arrayOf("guid"), null, null, null)
            ?.use { it.count } ?: 0

    /** When the shortcuts were last synced; -1 before the first time. */
    fun getShortcutSyncTime(): Long = mPrefs.getLong("shortcut_sync_time", -1L)

    /** The key the account's cached note lists are kept under. */
    fun getCacheKey(): String? = mPrefs.getString("cache_key", null)

    fun isSyncEnabled(): Boolean = mPrefs.getBoolean("sync_enabled", true)

    /** The sync's progress as the sync service last reported it: its message and percent (-1 and -2: none). */
    fun getSyncStatus(): com.evernote.ui.helper.SyncStatusInfo =
        com.evernote.ui.helper.SyncStatusInfo(mPrefs.getString("SYNC_STATUS_MSG", null), mPrefs.getInt("SYNC_STATUS_PROGRESS", -1))

    fun setSyncStatus(message: String?, progress: Int) {
        mPrefs.edit().putString("SYNC_STATUS_MSG", message).putInt("SYNC_STATUS_PROGRESS", progress).apply()
    }

    /** The id of the tag the account puts on its new notes; -1 when it has none. */
    fun getDefaultTagId(): Long = mPrefs.getLong("DEFAULT_TAG_ID", -1L)

    fun hasDefaultTag(): Boolean = getDefaultTagId() != -1L

    /** Whether a smart notebook sticker counts as tagged only with a synced tag (one with a guid). */
    fun requiresTagGuid(): Boolean = mPrefs.getBoolean("REQUIRES_TAG_GUID", false)

    /** The notebook left out of the search's notebook list; unset by default. */
    fun excludedNotebookGuid(): StringSetting = StringSetting("EXCLUDED_NOTEBOOK_GUID")

    /** A text setting kept in the account's preferences. */
    inner class StringSetting(private val key: String) {
        fun get(defaultValue: String): String = mPrefs.getString(key, defaultValue) ?: defaultValue
    }

    /** The secret the business sign-in page checks the user by (the caller hashes it): the auth token. */
    fun getHash(): String? = getAuthToken2()
}
