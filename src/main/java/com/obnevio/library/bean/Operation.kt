/*
 * Enumerates three change kinds, each carrying a fixed integer id.
 */
package com.obnevio.library.bean

enum class Operation(val id: Int) {
    CREATE(1), UPDATE(2), DELETE(3)
}
