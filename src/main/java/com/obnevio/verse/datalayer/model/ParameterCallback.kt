/*
 * Single-method callback that takes a possibly null data-layer parameter, contravariant in T.
 */
package com.obnevio.verse.datalayer.model

fun interface ParameterCallback<in T : CommonDataLayerParameter> {

    fun accept(parameter: T?)
}
