/*
 * Contract with a setup step and a call taking target and method name.
 */
package app.info

public interface Invoker {
    public fun prepare()
    public operator fun invoke(instance: Any?, method: String): Any?
}
