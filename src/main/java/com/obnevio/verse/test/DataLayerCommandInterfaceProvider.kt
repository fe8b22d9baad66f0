/*
 * Resolves IDataLayerCommandInterface from the Koin scope of the given component whenever it is
 * invoked, forwarding the optional qualifier and parameters; the opt-in is required by
 * getKoinScope.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package com.obnevio.verse.test

import android.content.ComponentCallbacks
import com.obnevio.verse.datalayer.IDataLayerCommandInterface
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class DataLayerCommandInterfaceProvider(
        private val thisInject: ComponentCallbacks,
        private val qualifier: Qualifier?,
        private val parameters: ParametersDefinition?
) : Function0<IDataLayerCommandInterface> {
    override fun invoke(): IDataLayerCommandInterface {
        // Each call performs a new lookup, and the Koin definition decides whether an instance is
        // reused.
        return thisInject.getKoinScope().get(IDataLayerCommandInterface::class, qualifier, parameters)
    }
}
