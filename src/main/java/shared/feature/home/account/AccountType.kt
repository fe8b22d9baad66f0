package shared.feature.home.account

import com.evernote.client.Account

/**
 * What kind of account the home screen serves: a business account, a personal one tied to a
 * business, an international one, or a plain personal one.
 */
enum class AccountType {
    PERSIONAL,
    EN,
    BUSINESS_BUSINESS,
    BUSINESS_PERSIONAL;

    companion object {
        @JvmStatic
        fun getAccountType(account: Account): AccountType {
            val info = account.info()
            return when {
                info.isBusiness() -> BUSINESS_BUSINESS
                info.isBusinessMember() -> BUSINESS_PERSIONAL
                !info.isEvernoteChina -> EN
                else -> PERSIONAL
            }
        }
    }
}
