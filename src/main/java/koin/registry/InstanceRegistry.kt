package koin.registry

import app.key.Qualifier
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.indexKey
import org.koin.core.error.DefinitionOverrideException
import org.koin.core.instance.InstanceFactory
import org.koin.mp.KoinPlatformTools

class InstanceRegistry constructor(val isRoot: Boolean = false) {
    /**
     * equals and hashCode compare only this uuid; definitions and factories play no part.
     */
    private val uuid = KoinPlatformTools.generateId()

    val definitions = HashSet<BeanDefinition<*>>()
    val factories = HashMap<String, InstanceFactory<*>>()
    val createdInstances = HashSet<Qualifier>()

    val modules = ArrayList<Any>()

    /**
     * Add a definition to context
     */
    fun addDefinition(definition: BeanDefinition<*>) {
        definitions.add(definition)
    }

    /**
     * Declare to factory
     */
    fun declareFactory(factory: InstanceFactory<*>) {
        factory.beanDefinition.apply {
            // declareFactory never allows override, so a duplicate mapping always reaches the override error.
            mapFactory(indexKey(primaryType, qualifier, scopeQualifier), factory, false)
        }
    }

    fun mapFactory(mapping: String, factory: InstanceFactory<*>, allowOverride: Boolean) {
        // With allowOverride false, an existing key raises the override error first; if that returns, the
        // factory is still stored.
        if (!allowOverride && factories.containsKey(mapping)) {
            throw DefinitionOverrideException("Already existing definition for ${factory.beanDefinition} at $mapping")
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
