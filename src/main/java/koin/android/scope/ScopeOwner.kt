package koin.android.scope

import org.koin.core.scope.Scope

interface ScopeOwner {
    /**
     * Koin Scope of this component
     */
    val koinScope: Scope

    /**
     * Return Koin Scope or Null
     */
    fun getScope(): Scope?

    /**
     * Set Koin Scope
     * @param scope
     */
    fun setScope(scope: Scope)

    object ScopeOwnerHelper {
        /**
         * Return Koin Scope associated to given component.
         * Throw IllegalStateException if Scope is not yet created.
         *
         * @param owner
         */
        @JvmStatic
        fun requireAndroidScope(owner: ScopeOwner) : Scope {
            // Returns the scope when set; asking before setScope has supplied one throws
            // IllegalStateException naming the owner, rather than returning null.
            return owner.getScope() ?: throw IllegalStateException("Trying to access Android Scope on '$owner' but scope is not created")
        }
    }
}
