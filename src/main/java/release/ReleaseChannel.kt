/*
 * Release channels, each with a string value and an internal-build flag.
 */
package release

enum class ReleaseChannel(internal val value: String, val isInternalBuild: Boolean) {
    AUTOMATION("automation", true),
    BETA("prerelease", false),
    CI("continuous_integration", true),
    DEV("development", true),
    PUBLIC("public", false);

    fun isCi() = this == CI

    fun isDev() = this == DEV

    fun isBeta() = this == BETA

    companion object {
        /**
         * Finds the entry whose value is "public", which is PUBLIC. first() throws if no entry
         * matches.
         */
        @JvmField
        val CURRENT = values().first { it.value == "public" }
    }
}
