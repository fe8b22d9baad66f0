package com.obnevio.library.account

/** The kind of account a request is made for, with the number the service expects. */
enum class AccountType(val id: Int) {
    INDIVIDUAL(0),
    BUSINESS(1)
}
