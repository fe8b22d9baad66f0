/*
 * Declares the single completion hook that editor wrappers implement.
 */
package app.privinix

/**
 * 编辑器处理类
 */
interface EditorHandle {

    fun onDone()

}
