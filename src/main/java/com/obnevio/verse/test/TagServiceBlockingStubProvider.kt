package com.obnevio.verse.test

import android.content.ComponentCallbacks
import coil.network.e_2
import com.obnevio.microservice.tag.TagServiceGrpc

/**
 * Resolves the blocking TagServiceBlockingStub on each invoke, so calls made through it hold the
 * calling thread until they return.
 */
class TagServiceBlockingStubProvider(
        private val thisInject: ComponentCallbacks,
        private val qualifier: ld.a_2?,
        private val parameters: (() -> Any)?
) : Function0<TagServiceGrpc.TagServiceBlockingStub> {
    override fun invoke(): TagServiceGrpc.TagServiceBlockingStub {
        return e_2.p(thisInject).e(parameters, TagServiceGrpc.TagServiceBlockingStub::class, qualifier)
    }
}
