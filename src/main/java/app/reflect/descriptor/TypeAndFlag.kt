/*
 * Pairs a Kotlin type with a boolean flag in one immutable holder.
 */
package app.reflect.descriptor

import kotlin.reflect.jvm.internal.impl.types.KotlinType

class TypeAndFlag(val type: KotlinType, val isFlag: Boolean)
