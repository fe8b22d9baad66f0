package app.koin

import app.errors.ApplicationAlreadyStartedException
import org.koin.core.a_2
import org.koin.core.d_2

object KoinHolder {
    private var koinApplication: a_2? = null

    /**
     * Synchronized so that two concurrent callers cannot both pass the null check and start two
     * applications.
     */
    fun startKoin(block: d_2.() -> Unit): Unit = synchronized(this) {
        val koinApplication = d_2(0)
        if (this.koinApplication != null) {
            throw ApplicationAlreadyStartedException("A Koin Application has already been started")
        }
        // The holder is set before block runs, so getKoin already works inside the configuration
        // block.
        this.koinApplication = koinApplication.c()
        koinApplication.block()
        koinApplication.b()
    }

    /**
     * Throws IllegalStateException if called before startKoin.
     */
    fun getKoin(): a_2 = checkNotNull(koinApplication) { "KoinApplication has not been started" }
}
