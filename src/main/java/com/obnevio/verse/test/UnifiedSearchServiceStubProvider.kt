package com.obnevio.verse.test

import android.content.ComponentCallbacks
import coil.network.e_2
import com.obnevio.microservice.search.UnifiedSearchServiceGrpc

/**
 * Resolves the asynchronous UnifiedSearchServiceStub on each invoke; qualifier and parameters may
 * be null and are passed through unchanged.
 */
class UnifiedSearchServiceStubProvider(
        private val thisInject: ComponentCallbacks,
        private val qualifier: ld.a_2?,
        private val parameters: (() -> Any)?
) : Function0<UnifiedSearchServiceGrpc.UnifiedSearchServiceStub> {
    override fun invoke(): UnifiedSearchServiceGrpc.UnifiedSearchServiceStub {
        return e_2.p(thisInject).e(parameters, UnifiedSearchServiceGrpc.UnifiedSearchServiceStub::class, qualifier)
    }
}
