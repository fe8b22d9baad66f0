package com.obnevio.verse.test

import android.content.ComponentCallbacks
import coil.network.e_2
import com.obnevio.verse.datalayer.IDataLayerCommandInterface

/**
 * Function0 wrapper that resolves IDataLayerCommandInterface lazily; each invoke asks
 * e_2.p(thisInject) again with the same qualifier and parameters.
 */
class DataLayerCommandInterfaceProvider(
        private val thisInject: ComponentCallbacks,
        private val qualifier: ld.a_2?,
        private val parameters: (() -> Any)?
) : Function0<IDataLayerCommandInterface> {
    override fun invoke(): IDataLayerCommandInterface {
        return e_2.p(thisInject).e(parameters, IDataLayerCommandInterface::class, qualifier)
    }
}
