package com.obnevio.task.calendar.month

/**
 * The single row a task list shows when it has no items; EmptyItemBinder draws it.
 */
class EmptyItem
