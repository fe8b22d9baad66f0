package app.core.util.locale

import android.content.res.Configuration
import java.util.Locale

/** The first of the configuration's locales: the language the user reads the app in. */
fun Configuration.primaryLocale(): Locale = locales.get(0)
