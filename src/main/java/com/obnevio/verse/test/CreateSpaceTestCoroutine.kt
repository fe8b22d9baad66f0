/*
 * Creates a public space through the fragment's space repository and logs the response; the
 * epoch-millisecond suffix gives runs at different milliseconds distinct names.
 */
package com.obnevio.verse.test

import android.util.Log
import verse.model.CreateSpaceParameter
import verse.model.SpaceType

suspend fun createSpaceTestCoroutine(fragment: Fragment1) {
    val response = fragment.spaceRepository.createVerseSpace(
        CreateSpaceParameter(
            "测试空间-${System.currentTimeMillis()}",
            SpaceType.PublicSpaceType
        )
    )
    Log.d("~~~", "testCreateSpace: $response")
}
