/*
 * Runs suspend blocks so that only the newest one stays live. Each call cancels and waits for the
 * stored task, then stores its own lazy task, and only after that starts the task by awaiting it.
 * A completion handler removes the task from the slot only if it is still the stored one.
 */
package com.obnevio.verse.utils

import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.yield

// 工具类，用于取消之前的任务并执行最新任务
class EventHolder<T> {
    // 引用当前任务，方便取消操作
    private val currentTask = AtomicReference<Deferred<T>?>(null)

    private val currentId = AtomicInteger()

    fun cancel() {
        currentTask.get()?.cancel()
    }

    suspend fun execute(block: suspend CoroutineScope.() -> T): T = cancelPreviousThenRun(block)

    // 执行最新任务
    suspend fun cancelPreviousThenRun(block: suspend CoroutineScope.() -> T): T {
        // 取消之前的任务，并等待其完成
        currentTask.get()?.cancelAndJoin()

        return coroutineScope {
            // 创建新的任务
            val newTask = async(start = CoroutineStart.LAZY) { block(this@coroutineScope) }

            // 存储完成时的回调函数，方便移除当前任务
            newTask.invokeOnCompletion {
                // Retries only while the slot still holds this task, so it never clears a newer
                // task that has already replaced it.
                while (!currentTask.compareAndSet(newTask, null) && currentTask.get() === newTask) {
                }
            }
            // Claims the slot only when it is empty; a task from a competing call is cancelled and
            // joined before the next try.
            while (!currentTask.compareAndSet(null, newTask)) {
                if (currentTask.get() == null) {
                    continue
                }
                // 取消上一个任务，等待完成
                currentTask.get()?.cancelAndJoin()
                // Lets the cancelled task's completion handler run and clear the slot before the
                // retry.
                yield()
            }

            // 执行最新任务
            newTask.await()
        }
    }
}
