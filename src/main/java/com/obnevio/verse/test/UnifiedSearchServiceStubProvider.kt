/*
 * Resolves the asynchronous unified search gRPC stub from the given component's Koin scope on each
 * call, forwarding the optional qualifier and parameters; the opt-in is required by getKoinScope.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package com.obnevio.verse.test

import android.content.ComponentCallbacks
import com.obnevio.microservice.search.UnifiedSearchServiceGrpc
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class UnifiedSearchServiceStubProvider(
        private val thisInject: ComponentCallbacks,
        private val qualifier: Qualifier?,
        private val parameters: ParametersDefinition?
) : Function0<UnifiedSearchServiceGrpc.UnifiedSearchServiceStub> {
    override fun invoke(): UnifiedSearchServiceGrpc.UnifiedSearchServiceStub {
        // A fresh Koin lookup happens every time this provider is invoked.
        return thisInject.getKoinScope().get(UnifiedSearchServiceGrpc.UnifiedSearchServiceStub::class, qualifier, parameters)
    }
}
