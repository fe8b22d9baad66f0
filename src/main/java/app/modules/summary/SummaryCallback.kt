package app.modules.summary

/** Gets what a summary request needs once it is known: the shard the note lives on. */
interface SummaryCallback {
    fun onContentReady(content: String?)

    fun onResult(shardId: String) {
        onContentReady(shardId)
    }
}
