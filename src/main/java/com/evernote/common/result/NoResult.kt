package com.evernote.common.result

/**
 * The result of a job that produces nothing.
 */
object NoResult
