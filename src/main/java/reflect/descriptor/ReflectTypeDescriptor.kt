/*
 * Extends r0_2 with a structure() method that returns a w_2.
 */
package reflect.descriptor

import kotlin.reflect.jvm.internal.impl.descriptors.r0_2
import kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.w_2

interface ReflectTypeDescriptor : r0_2 {
    fun structure(): w_2
}
