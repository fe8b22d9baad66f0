/*
 * Keeps one process-wide Koin container: startKoin builds, configures and eagerly instantiates it
 * once under a lock, and getKoin returns it or throws IllegalStateException before startup.
 */
package app.koin

import org.koin.core.Koin
import org.koin.core.KoinApplication
import org.koin.core.error.KoinAppAlreadyStartedException

object KoinHolder {
    private var koinApplication: Koin? = null

    fun startKoin(block: KoinApplication.() -> Unit): Unit = synchronized(this) {
        val koinApplication = KoinApplication.init()
        if (this.koinApplication != null) {
            throw KoinAppAlreadyStartedException("A Koin Application has already been started")
        }
        // Stored before the block runs, so getKoin already works inside the configuration block.
        this.koinApplication = koinApplication.koin
        koinApplication.block()
        koinApplication.createEagerInstances()
    }

    fun getKoin(): Koin = checkNotNull(koinApplication) { "KoinApplication has not been started" }
}
