package share

/**
 * Defaults for the share helpers: package lookups use no extra flags.
 */
object ShareDefaults {
    const val defaultFlags = 0
}
