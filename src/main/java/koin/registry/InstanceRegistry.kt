package koin.registry

import app.generateUuid
import app.key.Qualifier
import com.google.android.flexbox.d_2
import org.koin.core.instance.c
import org.koin.core.instance.e_2

class InstanceRegistry constructor(val isRoot: Boolean = false) {
    /**
     * equals and hashCode compare only this uuid; definitions and factories play no part.
     */
    private val uuid = generateUuid("randomUUID().toString()")

    val definitions = HashSet<e_2<*>>()
    val factories = HashMap<String, c<*>>()
    val createdInstances = HashSet<Qualifier>()

    val modules = ArrayList<Any>()

    /**
     * Add a definition to context
     */
    fun addDefinition(definition: e_2<*>) {
        definitions.add(definition)
    }

    /**
     * Declare to factory
     */
    fun declareFactory(factory: c<*>) {
        factory.c().apply {
            // declareFactory never allows override, so a duplicate mapping always reaches d_2.p.
            mapFactory(coil.size.a_2.F(c(), d(), e()), factory, false)
        }
    }

    fun mapFactory(mapping: String, factory: c<*>, allowOverride: Boolean) {
        // With allowOverride false, an existing key calls d_2.p first; if that returns, the
        // factory is still stored.
        if (!allowOverride && factories.containsKey(mapping)) {
            d_2.p(factory, mapping)
        }
        factories[mapping] = factory
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class != other::class) return false

        other as InstanceRegistry

        if (uuid != other.uuid) return false

        return true
    }

    override fun hashCode(): Int {
        return uuid.hashCode()
    }

}
