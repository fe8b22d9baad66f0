/*
 * Bundles a protobuf ExtensionRegistryLite with extension handles for the Kotlin metadata messages
 * in kotlin-reflect's internal protobuf classes. Most of these handles attach a list of
 * annotations to one message type. A value is read by passing a handle to a message's
 * getExtension. Protobuf only decodes an extension during parsing when the registry given to the
 * parser has it registered.
 */
package app.metadata

import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf
import kotlin.reflect.jvm.internal.impl.protobuf.ExtensionRegistryLite
import kotlin.reflect.jvm.internal.impl.protobuf.GeneratedMessageLite

/**
 * Open, so it can be subclassed; every stored property is a val and is fixed once constructed.
 */
open class MetadataBundle(
    val extensionRegistry: ExtensionRegistryLite,
    integerTable: GeneratedMessageLite.GeneratedExtension<ProtoBuf.Package, Int>,
    val constructorList: GeneratedMessageLite.GeneratedExtension<ProtoBuf.Constructor, List<ProtoBuf.Annotation>>,
    val classAnnotationList: GeneratedMessageLite.GeneratedExtension<ProtoBuf.Class, List<ProtoBuf.Annotation>>,
    val functionList: GeneratedMessageLite.GeneratedExtension<ProtoBuf.Function, List<ProtoBuf.Annotation>>,
    val propertyList: GeneratedMessageLite.GeneratedExtension<ProtoBuf.Property, List<ProtoBuf.Annotation>>,
    val propertyAnnotationList: GeneratedMessageLite.GeneratedExtension<ProtoBuf.Property, List<ProtoBuf.Annotation>>,
    val propertyGetterList: GeneratedMessageLite.GeneratedExtension<ProtoBuf.Property, List<ProtoBuf.Annotation>>,
    val typeAliasList: GeneratedMessageLite.GeneratedExtension<ProtoBuf.EnumEntry, List<ProtoBuf.Annotation>>,
    val stringTable: GeneratedMessageLite.GeneratedExtension<ProtoBuf.Property, ProtoBuf.Annotation.Argument.Value>,
    val valueParameterList: GeneratedMessageLite.GeneratedExtension<ProtoBuf.ValueParameter, List<ProtoBuf.Annotation>>,
    val typeParameterList: GeneratedMessageLite.GeneratedExtension<ProtoBuf.Type, List<ProtoBuf.Annotation>>,
    val nestedClassNameList: GeneratedMessageLite.GeneratedExtension<ProtoBuf.TypeParameter, List<ProtoBuf.Annotation>>
)
