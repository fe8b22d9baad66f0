package app.modules.collab.request

/**
 * The answers to the binding requests this user sent (a request on a document, answered by its
 * receiver over the notice socket): each answer is kept by document and responder and handed to
 * the listener given with it.
 */
class BindingRequestManager {
    fun interface ResultListener {
        fun onResult(guid: String, senderId: String, agreed: Boolean)
    }

    private val answers = HashMap<String, Boolean>()

    @Synchronized
    fun onBindingResult(guid: String, senderId: String, agreed: Boolean, listener: ResultListener?) {
        answers["$guid/$senderId"] = agreed
        listener?.onResult(guid, senderId, agreed)
    }

    companion object {
        @Volatile
        private var instance: BindingRequestManager? = null

        @JvmStatic
        fun getInstance(): BindingRequestManager? = instance

        @JvmStatic
        fun setInstance(manager: BindingRequestManager?) {
            instance = manager
        }
    }
}
