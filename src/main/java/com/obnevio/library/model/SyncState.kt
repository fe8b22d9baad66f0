package com.obnevio.library.model

/** Where a material's sync stands. */
enum class SyncState(val id: Int) {
    UN_SYNC(0), SUCCESS(1), FAILED_NET(2)
}
