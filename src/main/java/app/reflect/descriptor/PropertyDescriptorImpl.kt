/*
 * Builds a Java property descriptor around a getter function descriptor, taking modality,
 * visibility and source element from that getter and only the name from the separate property
 * descriptor. It starts with no annotations, and the boolean after visibility is true only when a
 * setter delegate is passed.
 */
package app.reflect.descriptor

import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.PropertyDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.SimpleFunctionDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.AnnotationsImpl
import kotlin.reflect.jvm.internal.impl.load.java.descriptors.JavaPropertyDescriptor

/**
 * The setter delegate adds nothing beyond its presence, and the remaining arguments after the
 * source element are fixed, so every instance is a declaration.
 */
class PropertyDescriptorImpl(
    ownerDescriptor: ClassDescriptor,
    delegate: SimpleFunctionDescriptor,
    setterDelegate: SimpleFunctionDescriptor?,
    names: PropertyDescriptor
) : JavaPropertyDescriptor(
    ownerDescriptor,
    AnnotationsImpl(emptyList()),
    delegate.modality,
    delegate.visibility,
    setterDelegate != null,
    names.name,
    delegate.source,
    null,
    CallableMemberDescriptor.Kind.DECLARATION,
    false,
    null
)
