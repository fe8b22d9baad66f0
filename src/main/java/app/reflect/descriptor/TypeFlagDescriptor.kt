/*
 * Extends an annotation descriptor with a read-only flag that implementers supply.
 */
package app.reflect.descriptor

import kotlin.reflect.jvm.internal.impl.descriptors.annotations.AnnotationDescriptor

interface TypeFlagDescriptor : AnnotationDescriptor {
    val isFlagged: Boolean
}
