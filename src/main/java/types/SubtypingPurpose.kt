/*
 * Three purposes: approximateType takes one as input, and getTypeKind returns one.
 */
package types

enum class SubtypingPurpose {
    FOR_SUBTYPING, FOR_INCORPORATION, FROM_EXPRESSION
}
