package app.ime

/**
 * Querying info regarding the current app context.
 */
interface ApplicationContextSource {
    /**
     * The return type is non-null, so unknown keyboards must be reported rather than returned as
     * null.
     */
    fun detect(): ImeKeyboard
}
