package account2

import android.os.Bundle
import com.evernote.client.Account
import com.evernote.client.EmailValidator

object AccountRegistry {
    @JvmStatic
    var accounts: List<Account> = emptyList()
        private set
    /**
     * 添加Account实例
     */

    @JvmStatic
    fun addAccount(account: Account) {
        // 确保重复的账户不会被添加
        if (!accounts.contains(account)) {
            // Assigning with += replaces the list with a new one; earlier readers keep the old
            // one.
            accounts += account
        }
    }
    /**
     * 移除Account实例
     */

    @JvmStatic
    fun removeAccount(account: Account) {
         accounts -= account
    }

    /** The registered account whose signed user id the extras hold under EXTRA_ACCOUNT_ID, or null. */
    @JvmStatic
    fun fromExtras(extras: Bundle?): Account? {
        val signedUserId = extras?.getInt("EXTRA_ACCOUNT_ID", 0) ?: 0
        if (signedUserId == 0) return null
        return accounts.firstOrNull { EmailValidator.getSignedUserId(it) == signedUserId }
    }

}
