package app.metadata

import kotlin.reflect.jvm.internal.impl.metadata.b
import kotlin.reflect.jvm.internal.impl.metadata.c
import kotlin.reflect.jvm.internal.impl.metadata.d_2
import kotlin.reflect.jvm.internal.impl.metadata.g_2
import kotlin.reflect.jvm.internal.impl.metadata.i_2
import kotlin.reflect.jvm.internal.impl.metadata.l_2
import kotlin.reflect.jvm.internal.impl.metadata.n_2
import kotlin.reflect.jvm.internal.impl.metadata.q_2
import kotlin.reflect.jvm.internal.impl.metadata.s_2
import kotlin.reflect.jvm.internal.impl.metadata.u_2
import kotlin.reflect.jvm.internal.impl.protobuf.f
import kotlin.reflect.jvm.internal.impl.protobuf.h_2

/**
 * Groups protobuf extension keys with the registry they are read against; the bundle only holds
 * them and does no parsing. The integerTable parameter is not kept as a property, so only the
 * other extensions can be reached later.
 */
open class MetadataBundle(
    val extensionRegistry: f,
    integerTable: h_2.f<l_2, Int>,
    val constructorList: h_2.f<d_2, List<b>>,
    val classAnnotationList: h_2.f<c, List<b>>,
    val functionList: h_2.f<i_2, List<b>>,
    val propertyList: h_2.f<n_2, List<b>>,
    val propertyAnnotationList: h_2.f<n_2, List<b>>,
    val propertyGetterList: h_2.f<n_2, List<b>>,
    val typeAliasList: h_2.f<g_2, List<b>>,
    val stringTable: h_2.f<n_2, b.b_2.c>,
    val valueParameterList: h_2.f<u_2, List<b>>,
    val typeParameterList: h_2.f<q_2, List<b>>,
    val nestedClassNameList: h_2.f<s_2, List<b>>
)
