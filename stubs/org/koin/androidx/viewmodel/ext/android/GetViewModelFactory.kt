// Stands in for Koin 2's getViewModelFactory(owner, class, qualifier, parameters, scope); hands on to Koin 3's KoinViewModelFactory.
@file:JvmName("GetViewModelFactoryKt")

package org.koin.androidx.viewmodel.ext.android

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import org.koin.androidx.viewmodel.factory.KoinViewModelFactory
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope
import kotlin.reflect.KClass

@Suppress("UNUSED_PARAMETER")
fun <T : ViewModel> getViewModelFactory(
    owner: ViewModelStoreOwner,
    clazz: KClass<T>,
    qualifier: Qualifier?,
    parameters: ParametersDefinition?,
    scope: Scope
): ViewModelProvider.Factory = KoinViewModelFactory(clazz, scope, qualifier, parameters)
