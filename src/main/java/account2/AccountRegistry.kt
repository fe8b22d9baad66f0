package account2

import com.evernote.client.Account

object AccountRegistry {
    @JvmStatic
    var accounts: List<UserAccount> = emptyList()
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

}
