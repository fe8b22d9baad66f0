package disk.cache

import android.app.Application
import com.obnevio.verse.AndroidHost
import org.junit.Assert.assertArrayEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowStatFs

/** The blob cache in memory-mapped files: an index of keys and the data files it rolls over to. */
@RunWith(AndroidHost::class)
@Config(application = Application::class)
class MappedDiskCacheTest {
    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun entriesInDataFilesPastTheHundredAndTwentySeventhAreReadBackAlsoWhenTheCacheOpensAgain() {
        val dir = folder.newFolder("cache").path
        ShadowStatFs.registerStats(dir, 1 shl 16, 1 shl 16, 1 shl 16)
        // a data file of 40 bytes holds one entry, so each entry starts a data file of its own
        val config = MappedDiskCache.CacheConfig().apply {
            directory = dir
            name = "thumbs"
            indexSize = 16 * 1024
            dataSize = 40
        }
        val entries = (1..140).map { "k$it".toByteArray() to byteArrayOf(it.toByte(), 1, 2) }

        val cache = MappedDiskCache(config)
        entries.forEach { (key, data) -> cache.store(key, data) }
        entries.forEach { (key, data) -> assertArrayEquals(data, cache.get(key).copyOf(data.size)) }

        val reopened = MappedDiskCache(config)
        entries.forEach { (key, data) -> assertArrayEquals(data, reopened.get(key).copyOf(data.size)) }
    }
}
