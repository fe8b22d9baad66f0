package app.modules.pen.speech

/**
 * Stand-in for the smart pen's recordings (a device, not had here): no pen recording exists on
 * this device, so loading one ends at once with nothing loaded and the listener goes on.
 */
object PenSpeechHelper {

    abstract class FinishListener {
        abstract fun finish()
    }

    @JvmStatic
    fun loadSpeech(guid: String, shard: String, id: Int, listener: FinishListener) {
        listener.finish()
    }
}
