/*
 * Maps the build's release channel onto the BuildTypeQuery answers; the channel defaults to the
 * current build's and can be passed in. Internal builds count as debug and turn off production,
 * crash reporting and exception reporting.
 */
package account

import release.ReleaseChannel

/** Answers [BuildTypeQuery] from the build's release channel. */
class BuildTypeChecker(private val channel: ReleaseChannel = ReleaseChannel.CURRENT) : BuildTypeQuery {
    override fun isRelease() = channel == ReleaseChannel.PUBLIC
    override fun isPreRelease() = channel == ReleaseChannel.BETA
    override fun isProduction() = !channel.isInternalBuild
    override fun isCrashReportingEnabled() = !channel.isInternalBuild
    override fun isExceptionReportingEnabled() = !channel.isInternalBuild
    override fun isDevelopment() = channel == ReleaseChannel.DEV
    override fun isDebug() = channel.isInternalBuild
    override fun isCiBuild() = channel == ReleaseChannel.CI
    override fun isTestBuild() = channel == ReleaseChannel.AUTOMATION
}
