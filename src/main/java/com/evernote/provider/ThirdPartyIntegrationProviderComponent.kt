package com.evernote.provider

import com.evernote.client.Account
import com.evernote.client.AccountManager
import dagger.Lazy

/** Gives [ThirdPartyIntegrationProvider] an account's file store and database. */
interface ThirdPartyIntegrationProviderComponent {
    fun inject(provider: ThirdPartyIntegrationProvider)
}

/** The per-account components of the signed-in accounts, by account. */
fun AccountManager.accountComponents(): Map<Account, ThirdPartyIntegrationProviderComponent> =
    accounts.associateWith { account ->
        object : ThirdPartyIntegrationProviderComponent {
            override fun inject(provider: ThirdPartyIntegrationProvider) {
                provider.fileHelper = Lazy { account.getFileHelper() }
                provider.database = account.databaseHelper.readableDatabase
            }
        }
    }
