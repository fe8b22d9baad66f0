package app.modules.summary

/** The outcome of a summary request, on the main thread. */
interface SummaryListener {
    fun onFailure()

    fun onSuccess(summary: String)
}
