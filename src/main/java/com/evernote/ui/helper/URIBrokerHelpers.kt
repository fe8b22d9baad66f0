package com.evernote.ui.helper

import android.app.Activity
import android.content.Intent
import com.evernote.client.Account
import com.obnevio.login.AppGlobals
import io.reactivex.Maybe
import io.reactivex.functions.Consumer
import java.util.concurrent.Callable

/** The id of the account holding the linked notebooks (the business account), else the active one. */
class LinkedNbSource(private val activity: Activity, private val linkedNbName: String?) : Callable<Int> {
    override fun call(): Int {
        val accounts = AppGlobals.accountManager().accounts
        val holder = accounts.firstOrNull { it.isLoggedIn() && it.info().isBusiness() }
            ?: AppGlobals.accountManager().account
        return holder.userId
    }
}

/** Opens the note list for the account with the given id. */
class AccountActivityStarter(private val activity: Activity, private val intent: Intent) : Consumer<Int> {
    override fun accept(accountId: Int) {
        val account = AppGlobals.accountManager().accounts.firstOrNull { it.userId == accountId }
            ?: AppGlobals.accountManager().account
        AppGlobals.accountManager().putAccount(intent, account)
        activity.startActivity(intent)
    }
}

/** Starts a screen a little later, once the app's own start is under way. */
class DelayedIntentRunnable(private val activity: Activity, private val intent: Intent?) : Runnable {
    override fun run() {
        if (intent != null && !activity.isFinishing) {
            activity.startActivity(intent)
        }
    }
}

/** Which signed-in account holds a note. */
object NoteAccountLookup {
    @JvmStatic
    fun findAccount(guid: String, preferred: Account?): Maybe<Account> = Maybe.fromCallable {
        val accounts = listOfNotNull(preferred) + AppGlobals.accountManager().accounts
        accounts.firstOrNull { it.isLoggedIn() && it.notes().getNoteType(guid).ordinal != 0 }
    }
}
