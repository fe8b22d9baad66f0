// Stands in for Koin 2's DefinitionParameters, which Koin 3 (served) calls ParametersHolder.
package org.koin.core.parameter

typealias DefinitionParameters = ParametersHolder
