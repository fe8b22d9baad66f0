// Stand-in for the maker's document scanning library (not served by any registry): its native part is
// not shipped with this build, so it is never available and every PageCam job ends with an error.
package com.evernote.android.pagecam

object NativeLoader {

    fun isAvailable(): Boolean = false

    @JvmStatic
    fun isLoaded(): Boolean = isAvailable()

    @JvmStatic
    fun ensureLoaded(): Boolean = isAvailable()
}
