package appcore

/** Feature switches and font scale the app's look is read from. */
interface ThemeConfig {
    fun isFeatureEnabled(i: Int): Boolean
    fun getFeatureValue(i: Int): String
    fun getFontScale(): Float
}
