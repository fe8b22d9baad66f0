package com.obnevio.login

import android.app.Application
import android.content.Context

/** Short forms of the [AppGlobals] services, for Kotlin callers. */
fun accountManager() = AppGlobals.accountManager

fun appContext(): Context = AppGlobals.appContext

fun application(): Application = AppGlobals.application

fun featureUtil() = AppGlobals.featureUtil
