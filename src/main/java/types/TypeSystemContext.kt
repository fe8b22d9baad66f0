/*
 * Declares the queries and transformations a type checker needs over abstract type markers. These
 * cover classifying types (nothing, any, unit, error, captured, dynamic, primitive), reading
 * constructors, parameters and arguments, and rebuilding types with different nullability or
 * flexibility. Because the parameters are markers, callers can work without knowing concrete type
 * classes, while several results come back as the runtime reflection types imported here. The
 * interface also inherits isSubtypeOf, so an implementation supplies subtyping alongside these
 * queries. No method has a body, so every behavior and error case depends on the implementing
 * class.
 */
package types

import kotlin.reflect.jvm.internal.impl.descriptors.w0_2
import kotlin.reflect.jvm.internal.impl.types.SimpleType
import kotlin.reflect.jvm.internal.impl.types.h0_2
import kotlin.reflect.jvm.internal.impl.types.l_2
import kotlin.reflect.jvm.internal.impl.types.TypeConstructor
import kotlin.reflect.jvm.internal.impl.types.FlexibleType
import kotlin.reflect.jvm.internal.impl.types.y0_2

interface TypeSystemContext : TypeSubtyping {
    /**
     * The constructor-based checks take a TypeConstructorMarker, so callers holding a type must
     * first obtain its marker, for example through getClassifier.
     */
    fun isNothingType(constructor: TypeConstructorMarker): Boolean

    fun getCapturedTypeConstructor(type: CapturedTypeMarker): w0_2
    fun isSingleClassifierType(type: SimpleTypeMarker): Boolean
    fun isStarProjection(type: TypeMarker): Boolean
    fun lowerBoundIfFlexible(type: TypeMarker): SimpleTypeMarker
    fun isIntegerLiteralType(type: SimpleTypeMarker): Boolean
    fun upperBoundIfFlexible(type: TypeMarker): y0_2
    fun isNotNullType(type: SimpleTypeMarker): Boolean
    /**
     * asFlexibleType, asSimpleType and asSimpleClassType return nullable results, so callers must
     * check for null before use. asIntersectionType is the exception: its result is non-null.
     */
    fun asFlexibleType(type: TypeMarker): FlexibleType?
    fun isInlineClass(type: SimpleTypeMarker): Boolean
    fun equalTypeConstructors(a: TypeConstructorMarker, b: TypeConstructorMarker): Boolean
    fun getTypeSet(type: SimpleTypeMarker): Set<*>
    fun isTypeVariable(type: TypeMarker): Boolean
    fun asSimpleType(type: TypeMarker): SimpleType?
    fun lowerBoundOrSelf(type: SimpleClassTypeMarker): SimpleType
    fun isCapturedType(type: TypeMarker): Boolean
    fun isDenotable(type: TypeMarker): Boolean
    fun isCommonFinalClassConstructor(constructor: TypeConstructorMarker): Boolean
    fun parametersCount(constructor: TypeConstructorMarker): Int
    fun isClassTypeConstructor(constructor: TypeConstructorMarker): Boolean
    fun getVariance(parameter: TypeVariableMarker): Variance
    fun getParameters(constructor: TypeConstructorMarker): Collection<TypeMarker>

    fun isMarkedNullable(simpleClassTypeMarker: SimpleClassTypeMarker): Boolean
    fun isPrimitiveType(simpleType: SimpleTypeMarker): Boolean
    fun isStubType(simpleClassType: SimpleClassTypeMarker): Boolean
    fun withNullability(type: SimpleTypeMarker, nullable: Boolean): h0_2
    fun getArgument(simpleClassType: TypeMarker, index: Int): ProjectionMarker
    fun withNotNullable(type: DefinitelyNotNullMarker): h0_2
    /**
     * Unlike getArgument and getSimpleTypeArgument, this is the only argument accessor whose
     * signature allows a missing argument.
     */
    fun getArgumentOrNull(type: TypeArgumentListMarker, index: Int): ProjectionMarker?

    fun getTypeConstructor(type: SimpleTypeMarker): TypeConstructor

    fun getCapturedArgument(simpleClassType: SimpleTypeMarker): l_2

    fun makeNotNullable(type: DefinitelyNotNullMarker): h0_2
    fun getTypeKind(type: SimpleClassTypeMarker): SubtypingPurpose
    fun withoutFlexibility(type: TypeMarker): h0_2

    fun isAnyType(constructor: TypeConstructorMarker): Boolean

    fun asSimpleClassType(simpleType: SimpleTypeMarker): SimpleClassTypeMarker?
    fun isNullableType(simpleType: SimpleTypeMarker): Boolean
    fun getArgumentCount(typeArgumentList: TypeArgumentListMarker): Int

    fun isDynamic(corAdapterFactoryType: TypeMarker): Boolean

    /**
     * approximateType and getTypeKind share SubtypingPurpose: one takes it as input, and the other
     * returns it.
     */
    fun approximateType(simpleClassType: SimpleTypeMarker, purpose: SubtypingPurpose): h0_2

    fun getSimpleTypeArgument(type: SimpleTypeMarker, index: Int): ProjectionMarker

    fun getDynamicBounds(simpleClassType: FlexibleTypeMarker): h0_2

    fun getSimpleType(flexibleType: TypeMarker): SimpleTypeMarker

    fun getIntersectionTypes(marker: IntersectionMarker): kotlin.reflect.jvm.internal.impl.types.w0_2

    fun isUnitType(constructor: TypeConstructorMarker): Boolean

    fun getErrorKind(errorType: SimpleClassTypeMarker): kotlin.reflect.jvm.internal.impl.types.checker.i_2

    fun getArgumentsSize(type: TypeMarker): Int
    /**
     * This is the only declared method that returns nothing, so it can act only by changing state.
     */
    fun setCapturedFlag(type: SimpleTypeMarker, constructor: TypeConstructorMarker)

    fun getClassifier(type: TypeMarker): TypeConstructorMarker

    fun getArgumentList(type: SimpleTypeMarker): TypeArgumentListMarker

    fun isCapturedArgument(projection: ProjectionMarker): Boolean

    fun getParameter(typeConstructor: TypeConstructorMarker, parameterIndex: Int): TypeVariableMarker

    fun isFinalClass(constructor: TypeConstructorMarker): Boolean
    fun isError(type: SimpleTypeMarker): Boolean
    fun isAbstractClass(constructor: TypeConstructorMarker): Boolean

    fun getCheckerFlags(type: SimpleTypeMarker): kotlin.reflect.jvm.internal.impl.types.checker.b

    fun createIntersection(types: ArrayList<SimpleTypeMarker>): SimpleType
    fun isSameVariance(typeParameter: TypeVariableMarker, constructor: TypeConstructorMarker): Boolean

    fun getProjection(projection: ProjectionMarker): Variance

    fun typeWithoutAnnotations(type: TypeMarker): TypeMarker

    /**
     * Despite its name, this method takes a ProjectionMarker rather than a type and returns a
     * non-null SimpleType.
     */
    fun asIntersectionType(projection: ProjectionMarker): SimpleType
}
