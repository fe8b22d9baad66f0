package app.prefs

/**
 * The app's preference values, for code that is handed them.
 */
object AppPrefs {
    fun spacesOnboarding(): Preferences.BooleanPref = Preferences.spacesOnboardingPref
}
