package com.evernote.client

import account2.AccountType
import account.BaseAccount
import android.text.TextUtils
import billing2.ServiceLevel
import com.evernote.billing.BillingUtil
import com.evernote.shared.note.lock.NoteLockManager
import com.evernote.ui.avatar.AvatarImageFetcher
import com.obnevio.login.AppGlobals

/**
 * Represents a user account with an authentication token.
 */
open class Account : BaseAccount {
    /**
     * Unique identifier of the user
     */
    final override val userId: Int

    /**
     * Indicates if this account is still valid, i.e. allowed to be used.
     */
    @Volatile
    var isValid: Boolean = false
        private set

    /**
     * Indicates whether this account is a legacy business session or not.
     */
    private val legacyBusinessContext = false

    init {
        // Result is not used
        AppGlobals.logger
    }

    /**
     * Guards changes to isValid.
     */
    val lock: Any = Any()

    /**
     * Created on first access; subclasses can override createUser to supply the user in place of
     * the constructor's info.
     */
    private val userLazy = lazy { createUser() }

    private val settingsLazy = lazy { AccountInfo2(this) }

    private val avatarFetcherLazy = lazy { AvatarImageFetcher.forAccount(this) }

    private val billingUtilLazy = lazy { BillingUtil.create(this) }

    init {
        // Created but never stored or evaluated
        lazy { ClientHelper() }
    }

    val user: AccountInfo
        get() = userLazy.value

    val settings
        get() = settingsLazy.value

    /** The user info; the same as [user]. */
    fun info(): AccountInfo = user

    /** The user_info rows the account's data points at. */
    fun userInfo(): UserInfoRows = UserInfoRows()

    fun getAccountId(): Int = userId

    fun getDialogFactory(): com.evernote.ui.NotebookDialogFactory = com.evernote.ui.NotebookDialogFactory(this)

    fun getNotebookPrompts(): com.evernote.ui.NotebookDialogFactory = getDialogFactory()

    /** The account's counts. */
    fun getStats(): AccountInfo = user

    private val shortcutStoreLazy = lazy { ShortcutStore(this) }

    fun shortcuts(): ShortcutStore = shortcutStoreLazy.value

    fun shortcutStore(): ShortcutStore = shortcuts()

    fun shortcutManager(): ShortcutStore = shortcuts()

    fun getShortcutManager(): ShortcutStore = shortcuts()

    fun getInfo(): AccountInfo = user

    /** The avatar badge is shown for business accounts. */
    fun isAvatarBadgeEnabled(): Boolean = isBusinessAccount

    fun session(): AccountSession = AccountSession(this)

    fun profileClient(): ProfileClient = ProfileClient(this)

    /** This account's notebooks. */
    fun notebookHelper(): com.evernote.ui.helper.NotebookHelper = com.evernote.ui.helper.NotebookHelper(this)

    fun notebooks(): com.evernote.ui.helper.NotebookHelper = notebookHelper()

    /** Looks up this account's linked notebooks. */
    fun linkedNotebooks(): com.evernote.provider.LinkedNotebookHelper = com.evernote.provider.LinkedNotebookHelper(this)

    /** This account's business spaces. */
    fun workspaces(): WorkspaceRepository = WorkspaceRepository(this)

    /** Readies the account's local data before a list is read; true waits for the running sync. */
    fun dataSync(): DataSync = DataSync

    object DataSync {
        fun prepare(waitForSync: Boolean) {
            if (waitForSync) {
                SyncService.waitForSync()
            }
        }
    }

    /** Whether the user also belongs to a business. */
    fun hasBusiness(): Boolean = info().hasBusinessAccount()

    val isBusiness: Boolean
        get() = info().isBusiness()

    /** Whether the account still holds its sign-in info. */
    fun hasAccountInfo(): Boolean = isValid
    fun noteLookup(): NoteLookup = NoteLookup(this)

    fun contacts(): ContactsLookup = ContactsLookup(this)

    /** Finds the names of the people the account meets (viewers, chat partners) among its identities. */
    fun identityUtil(): ContactsLookup = contacts()

    /** Opens the notes that note links point at. */
    fun noteLinks(): AccountIntentHelper = getIntentHelper()

    /** The snippets and sharing members the account's database holds for its notes and notebooks. */
    fun getNoteCache(): NoteCache = NoteCache(this)

    /** Changes who a note is shared with, on the service. */
    fun getShareClient(): ShareClient = ShareClient(this)

    /** Moves the account's business notes between linked notebooks. */
    fun linkedNoteHelper(): LinkedNoteHelper = LinkedNoteHelper(this)

    /** Fetches the files of the account's notes that are not on the device yet. */
    fun resourceDownloader(): ResourceDownloader = ResourceDownloader(this)

    /** Where the files the app's content provider serves for this account are kept. */
    fun getFileHelper(): AccountFileStore = fileStore

    /** Whether the account's custom service level is shown (its name, its badge); off until set for the account. */
    fun isCustomLevelEnabled(): Boolean = settings.preferences.getBoolean("custom_level_enabled", false)

    /** Fetches the user's profile from the server again and notes when. */
    fun refresh() {
        com.obnevio.utils.VerseAccountUtil.fetchUserInfo()
        info().setLastUserRefreshTime(System.currentTimeMillis())
    }
    /** Note choices kept in this account's own preferences. */
    fun getTextFilter(): TextFilter = TextFilter

    fun getNoteSettings(): NoteSettings = NoteSettings(settings.preferences)

    /** The task paywall's limits the task server gave. */
    fun getLimits(): com.evernote.task.paywall.TaskLimits = com.evernote.task.paywall.TaskLimits.stored()

    /** The account's sessions: the app coming to the foreground while it is signed in. */
    fun getSessionTracker(): SessionTracker = SessionTracker(settings.preferences)
    fun getAccountInfo(): AccountInfo = user

    fun getUserInfo(): AccountInfo = user

    /** Reads and writes the account's notes through the app's content provider. */
    fun getProvider(): android.content.ContentResolver = AppGlobals.appContext.contentResolver

    private val noteHelperLazy = lazy { com.evernote.ui.helper.NoteHelper(this) }

    /** Questions about single notes of this account, by guid. */
    fun noteHelper(): com.evernote.ui.helper.NoteHelper = noteHelperLazy.value

    fun getNoteHelper(): com.evernote.ui.helper.NoteHelper = noteHelper()

    fun notes(): com.evernote.ui.helper.NoteHelper = noteHelper()

    fun getNotesHelper(): com.evernote.ui.helper.NoteHelper = noteHelper()

    /** Whether this account has local changes the sync has yet to send. */
    class SyncState {
        @Volatile
        var isDirty = false
    }

    val syncEngine = SyncState()

    /** This account's notebooks. */
    fun noteDataProvider(): com.evernote.provider.NoteDataProvider = com.evernote.provider.NoteDataProvider(this)

    fun notebookQuery(): com.evernote.provider.NoteDataProvider = noteDataProvider()

    /** Looks up this account's tags. */
    fun tagHelper(): com.evernote.ui.tags.TagHelper = com.evernote.ui.tags.TagHelper(this)

    fun tags(): com.evernote.ui.tags.TagHelper = tagHelper()

    private val databaseHelperLazy = lazy {
        object : android.database.sqlite.SQLiteOpenHelper(AppGlobals.appContext, "user-$userId.db", null,
                com.evernote.provider.dbupgrade.AccountDatabaseSchema.VERSION) {
            override fun onCreate(db: android.database.sqlite.SQLiteDatabase) =
                com.evernote.provider.dbupgrade.AccountDatabaseSchema.create(db)

            override fun onUpgrade(db: android.database.sqlite.SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
        }
    }

    /** The account's own database file, with the legacy tables (AccountDatabaseSchema). */
    val databaseHelper: android.database.sqlite.SQLiteOpenHelper
        get() = databaseHelperLazy.value

    fun databaseHelper(): android.database.sqlite.SQLiteOpenHelper = databaseHelper

    fun provider(): android.content.ContentResolver = getProvider()

    /** Work on single notes of the account. */
    fun getNoteOperations(): NoteOperations = NoteOperations(this)

    /**
     * Reads of the account's rows from its database; the app's content provider reads through
     * this, so it must not go back through the provider.
     */
    fun queryHelper(): AccountTables = tablesLazy.value

    fun getQueryHelper(): AccountTables = tablesLazy.value

    fun updateHelper(): android.content.ContentResolver = getProvider()

    val avatarImageFetcher
        get() = avatarFetcherLazy.value

    /**
     * This account's own directory under the app's base path, ending with a separator.
     */
    val filePath: String
        get() = AppGlobals.accountManager.storage.basePath + userId + java.io.File.separator

    /**
     * The type of the account
     */
    val accountType: AccountType
        get() {
            // PLUS_MINUS maps to BASIC as well. The when has no else branch, so adding a
            // ServiceLevel value means adding a branch here.
            return when (user.serviceLevel) {
                ServiceLevel.SERVICE_LEVEL_NONE, ServiceLevel.BASIC -> AccountType.BASIC
                ServiceLevel.PLUS -> AccountType.PLUS
                ServiceLevel.PREMIUM -> AccountType.PREMIUM
                ServiceLevel.BUSINESS -> AccountType.BUSINESS
                ServiceLevel.PRO, ServiceLevel.SUPER_VIP -> AccountType.PRO
            }
        }

    /**
     * Returns the authentication token to provide access to this account.
     *
     * @throws IllegalStateException if the account is not authenticated.
     */
    val authToken: String
        get() {
            // Throws when the token is null; hasValidSession checks this without throwing.
            val authToken = user.getAuthToken2()
            return if (authToken != null) {
                authToken
            } else {
                throw IllegalStateException("Authentication token is not available")
            }
        }

    final override val isBusinessAccount: Boolean
        get() {
            return user.isBusinessMember()
        }

    @get:JvmName("hasValidSession")
    val hasValidSession: Boolean
        get() = user.run {
            // Valid needs a non-empty username and at least one of token or password to be
            // non-empty.
            isValid && !TextUtils.isEmpty(getUsername()) &&
                !(TextUtils.isEmpty(getAuthToken2()) && TextUtils.isEmpty(getPassword()))
        }

    fun isLoggedIn(): Boolean = hasValidSession

    val isRestricted: Boolean
        get() = user.run {
            // legacyBusinessContext is always false here, so in practice only isBusiness decides
            // this.
            this.isBusiness() || (legacyBusinessContext && isBusinessMember())
        }
    final override val isUnrestricted: Boolean
        get() {
            return !isRestricted
        }


    // Null only for an account made while NoOpAccountInfo itself is being set up (the empty account it binds).
    private val defaultUser: AccountInfo?

    /**
     * Account with user id 0 that starts out invalid and uses the no-op info.
     */
    internal constructor() : this(0, false, NoOpAccountInfo.NO_OP)

    constructor(info: AccountInfo) : this(info.getUserId(), true, info)

    private constructor(userId: Int, valid: Boolean, info: AccountInfo?) {
        this.userId = userId
        defaultUser = info
        isValid = valid
    }

    /**
     * Marks the account as no longer valid for use.
     */
    /** Store purchases, prices and subscription state of this account. */
    fun getBillingUtil(): BillingUtil = billingUtilLazy.value

    private val noteLockManagerLazy = lazy { NoteLockManager(userId.toString()) }

    /** Edit locks on this account's notes. */
    fun noteLockManager(): NoteLockManager = noteLockManagerLazy.value
    /** Intents that open this account's notes. */
    fun getIntentHelper(): AccountIntentHelper = AccountIntentHelper(this)

    /** This account's workspaces. */
    fun workspaceDao(): com.evernote.database.dao.WorkspaceDao = com.evernote.database.dao.WorkspaceDao(this)

    open fun invalidate() {
        // Once cleared, nothing in this class sets isValid back to true.
        synchronized(lock) { this.isValid = false }
    }

    protected open fun createUser(): AccountInfo {
        return defaultUser ?: NoOpAccountInfo.NO_OP
    }

    /**
     * Equality uses only the exact class, userId and legacyBusinessContext; the user info does not
     * count.
     */
    final override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other == null || javaClass != other.javaClass) {
            return false
        }
        other as Account
        if (legacyBusinessContext != other.legacyBusinessContext) {
            return false
        }
        return userId == other.userId
    }

    final override fun hashCode(): Int {
        // Example: userId 7 with the flag false gives 217.
        return userId * 31 + if (legacyBusinessContext) 1 else 0
    }

    final override fun toString(): String {
        // Reads user, so calling this causes the user to be created.
        return "Account{" +
            "mUserId=" + userId +
            ", username=" + user.getUsername() +
            ", class=" + javaClass.simpleName +
            ", mLegacyBusinessContext=" + legacyBusinessContext +
            '}'
    }

    /** The account's notebooks as its database knows them. */
    val storage: AccountStorage by lazy { AccountStorage(this) }

    /** Where the account's note files are kept. */
    val fileStore: AccountFileStore by lazy { AccountFileStore(this) }

    fun fileStore(): AccountFileStore = fileStore

    fun pendingChanges(): PendingChanges = PendingChanges()

    fun getNoteRepository(): NoteRepository = NoteRepository(this)

    fun noteSync(): NoteSync = NoteSync(this)

    val noteConverter: NoteConverter by lazy { NoteConverter(this) }

    fun messageStore(): MessageStore = MessageStore(this)

    private val chatSettingsLazy = lazy { ChatSettings(settings) }

    /** The account's chat preferences. */
    fun chatSettings(): ChatSettings = chatSettingsLazy.value

    /** Puts thread participants' names in the form the chat screens show. */
    fun nameFormatter(): com.evernote.messaging.NameFormatter = com.evernote.messaging.NameFormatter(this)

    /** Shares notes with the recipients of a chat message. */
    fun getNoteSharer(): NoteSharer = NoteSharer(this)

    /** Fetches the notes others shared with the user in chat. */
    fun sharedNoteDownloader(): SharedNoteDownloader = SharedNoteDownloader(this)

    /** Who the user's notebooks are shared with. */
    fun sharing(): Sharing = Sharing(this)

    /** Who else is viewing the user's notes. */
    fun presence(): com.evernote.shared.engine.presence.Presence = com.evernote.shared.engine.presence.Presence(this)

    /** Reads the account's message threads. */
    fun messageUtil(): com.evernote.messaging.MessageUtil = com.evernote.messaging.MessageUtil(this)

    val business: BusinessNotes by lazy { BusinessNotes(this) }

    fun dataProvider(): com.evernote.provider.NoteDataProvider = noteDataProvider()

    fun getSpaceHelper(): WorkspaceRepository = workspaces()

    /** The user info; the same as [user]. */
    fun accountInfo(): AccountInfo = user

    fun billing(): BillingUtil = getBillingUtil()

    /** The name the user signs in with. */
    fun getAccountName(): String? = user.getUsername()

    /** Whether the account is still valid for use; the same as [isValid]. */
    fun isActive(): Boolean = isValid

    /** The users this account blocked in chat. */
    fun getBlockList(): com.evernote.messaging.MessagingUsers = com.evernote.messaging.MessagingUsers.forAccount(this)

    fun getMessageUtil(): com.evernote.messaging.MessageUtil = messageUtil()

    /** Whether chats that this version cannot show (the China service marks them in their text) are left out. */
    fun filtersUnsupportedThreads(): Boolean = info().isYxbj()

    /** Resolves guids of this account's notebooks. */
    fun getGuidHelper(): com.evernote.ui.helper.NotebookHelper = notebookHelper()

    /** The account's message threads and their attachments. */
    fun messaging(): MessageStore = messageStore()

    fun messageThreads(): MessageStore = messageStore()

    /** The account's chat preferences. */
    fun preferences(): ChatSettings = chatSettings()

    /** Fetches notes shared with the user as single notes. */
    fun singleNoteShares(): SharedNoteDownloader = sharedNoteDownloader()

    /** Personal accounts file new notes in their default notebook; business ones in the business notebook they start in. */
    fun usesDefaultNotebook(): Boolean = !isBusinessAccount

    /** The account's notes on this device, before the sync sends them. */
    fun localStore(): LocalStore = LocalStore(this)

    /** Note counts and sizes of the account's notebooks. */
    fun notebookDao(): com.evernote.database.dao.NotebookDao = com.evernote.database.dao.NotebookDao(this)

    /** The files of the account's notes. */
    fun resourceDao(): com.evernote.database.dao.ResourceDao = com.evernote.database.dao.ResourceDao(this)

    private val tablesLazy = lazy { AccountTables(this) }

    /** Inserts and updates of the provider, in the account's database. */
    fun getWriteHelper(): AccountTables = tablesLazy.value

    /** Deletes of the provider, in the account's database. */
    fun getDeleteHelper(): AccountTables = tablesLazy.value

    /** Marks the account's shortcuts for reading again. */
    fun getRefreshHelper(): ShortcutStore = shortcuts()

    /** Whether the user pays for a plan above the free one. */
    fun isPaidUser(): Boolean = accountType != AccountType.BASIC

    fun isBasicUser(): Boolean = accountType == AccountType.BASIC
}
