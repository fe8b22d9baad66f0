/*
 * Qualifier built from a class, storing that class's cached name once at construction. Equality
 * and hash use only the name and require the other object to be exactly a TypeKey. toString prints
 * it as q:'name'.
 */
package app.key

import app.naming.cachedName
import kotlin.reflect.KClass

class TypeKey(private val type: KClass<*>) : Qualifier {
    private val typeName = type.cachedName()

    override val value: String
        get() = typeName

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || TypeKey::class != other::class) return false

        other as TypeKey

        if (typeName != other.typeName) return false

        return true
    }

    override fun hashCode(): Int {
        return typeName.hashCode()
    }

    override fun toString(): String {
        return "q:'$typeName'"
    }
}
