package shared.core.account.model

/**
 * Which kind of account the task home shows for: a personal one, an EN one, a business one, or a
 * personal one next to a business account.
 */
enum class AccountType {
    PERSIONAL,
    EN,
    BUSINESS_BUSINESS,
    BUSINESS_PERSIONAL
}
