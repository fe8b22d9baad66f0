package account

/** What the code asks about the kind of build it runs in. */
interface BuildTypeQuery {
    fun isRelease(): Boolean
    fun isPreRelease(): Boolean
    fun isProduction(): Boolean
    fun isCrashReportingEnabled(): Boolean
    fun isExceptionReportingEnabled(): Boolean
    fun isCrashReportingDisabled(): Boolean = !isCrashReportingEnabled()
    fun isDevelopment(): Boolean
    fun isDebug(): Boolean
    fun isDevBuild(): Boolean = isDevelopment()
    fun isInternalBuild(): Boolean = isDebug()
    fun isReleaseBuild(): Boolean = isRelease()
}
