/*
 * Loads the picture choices for one picture type from the meta service, grouped by picture group
 * value. getAllPictures starts one coroutine per group, and each runs the blocking request in
 * fetchPictureGroup. The coroutines write into a shared synchronized map, which is then copied
 * into a TreeMap sorted by key. A group whose request throws is missing from the result.
 */
package com.obnevio.verse.cover

import com.obnevio.microservice.verse.meta.RecommendPictureConfigRequest
import com.obnevio.microservice.verse.meta.VerseMetaServiceGrpc
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import logging.Logger
import java.util.Collections
import java.util.LinkedHashMap
import java.util.TreeMap

class ChoosePictureRepository(
    private val blockingMetaStub: VerseMetaServiceGrpc.VerseMetaServiceBlockingStub
) {

    suspend fun getAllPictures(pictureType: Int): TreeMap<Int, List<ChoosePicture>> {
        // Groups are requested in the order 3, 2, 1, but they finish in any order, so the TreeMap
        // below decides the final order.
        val pictureGroupValues = intArrayOf(3, 2, 1)
        val map = Collections.synchronizedMap(LinkedHashMap<Int, List<ChoosePicture>>())
        // Fetch every picture group in parallel; a failing group is logged and left out
        coroutineScope {
            pictureGroupValues.forEach { picGroupVal ->
                launch {
                    try {
                        // Launches run concurrently, so writes go through a synchronized map
                        // in case the coroutine dispatcher uses several threads.
                        map[picGroupVal] = fetchPictureGroup(pictureType, picGroupVal)
                    } catch (e: Exception) {
                        Logger.e("getAllPictures failed", e)
                    }
                }
            }
        }
        // coroutineScope returns only after every launch has finished, so the map is complete
        // here. naturalOrder sorts keys ascending, so groups 3, 2, 1 come out as 1, 2, 3.
        return TreeMap<Int, List<ChoosePicture>>(naturalOrder()).apply {
            putAll(map)
        }
    }

    fun fetchPictureGroup(pictureType: Int, pictureGroupValue: Int): ArrayList<ChoosePicture> {
        val request = RecommendPictureConfigRequest.newBuilder().setPictureGroupValue(pictureGroupValue)
            .setType(pictureType).build();
        val response = blockingMetaStub.getRecommendPictureConfig(request)
        val status = response?.status
        val result = ArrayList<ChoosePicture>()
        // A null response, a null status or a nonzero code gives an empty list instead of an
        // exception, so that group still appears in the map, with no pictures.
        if (response != null && status != null && status.code == 0) {
            response.data?.picturesList?.forEach {
                ChoosePicture().apply {
                    // Each picture is tagged with the requested group value, not a value from the
                    // response.
                    group = pictureGroupValue
                    key = it.key
                    size = it.size
                    url = it.url
                    result.add(this)
                }
            }
        }
        return result
    }

}
