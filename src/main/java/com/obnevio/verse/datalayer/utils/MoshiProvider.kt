/*
 * Exposes a Koin-injected Moshi instance, resolved lazily on first access.
 */
package com.obnevio.verse.datalayer.utils

import com.squareup.moshi.Moshi
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

object MoshiProvider: KoinComponent{
    val moshi:Moshi by inject()
}
