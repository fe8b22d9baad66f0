/*
 * Two picture origins, each with a fixed int value.
 */
package com.obnevio.verse.cover

enum class PictureSource(val value: Int) {
    CUSTOM(3),
    RECOMMEND(4)
}
