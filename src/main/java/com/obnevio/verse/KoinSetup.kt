/*
 * Configures Koin when startKoin invokes it: Koin's Android logger at INFO, the VerseApp as the
 * Android context, and three modules, the last one built by the module DSL from the
 * VerseKoinModule declaration.
 */
package com.obnevio.verse

import com.obnevio.verse.di.ServiceModule
import com.obnevio.verse.di.VerseDiModule
import com.obnevio.verse.di.VerseKoinModule
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.KoinApplication
import org.koin.core.logger.Level
import org.koin.dsl.module

class KoinSetup(private val app: VerseApp) : (KoinApplication) -> Unit {
    override fun invoke(koin: KoinApplication) {
        koin.androidLogger(Level.INFO)
        // 使用ApplicationContext而不是Activity的Context
        koin.androidContext(app)
        // 添加VerseDiModule和ServiceModule
        koin.modules(VerseDiModule.verseModule, ServiceModule.module, module(moduleDeclaration = VerseKoinModule))
    }
}
