/*
 * Resolves the blocking gRPC tag service stub from the given component's Koin scope on every call,
 * forwarding the optional qualifier and parameters; getKoinScope needs the opt-in.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package com.obnevio.verse.test

import android.content.ComponentCallbacks
import com.obnevio.microservice.tag.TagServiceGrpc
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class TagServiceBlockingStubProvider(
        private val thisInject: ComponentCallbacks,
        private val qualifier: Qualifier?,
        private val parameters: ParametersDefinition?
) : Function0<TagServiceGrpc.TagServiceBlockingStub> {
    override fun invoke(): TagServiceGrpc.TagServiceBlockingStub {
        // Because the stub is blocking, its calls must run off the main thread.
        return thisInject.getKoinScope().get(TagServiceGrpc.TagServiceBlockingStub::class, qualifier, parameters)
    }
}
