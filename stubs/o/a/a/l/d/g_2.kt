// Stands in for the renamed logging helpers of Anko commons (AnkoLogger's tag of an object).
package o.a.a.l.d

object g_2 {
    @JvmStatic
    fun e0(receiver: Any): String {
        val tag = receiver.javaClass.simpleName
        return if (tag.length <= 23) tag else tag.substring(0, 23)
    }
}
