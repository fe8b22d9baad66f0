/*
 * Supplies the log text for a job id whose enqueueing failed.
 */
package com.evernote.android.service

class EnqueueErrorMessage(private val jobId: Int) : () -> String {
    override fun invoke(): String {
        return StringBuilder("Couldn't enqueue job ").append(jobId).toString()
    }
}
