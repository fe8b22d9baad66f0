package com.obnevio.verse

import android.os.ParcelFileDescriptor
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowParcelFileDescriptor
import java.lang.reflect.InaccessibleObjectException

/**
 * Robolectric's ParcelFileDescriptor closes its file and then lets Android's close reach into java.io.FileDescriptor,
 * which this host's JVM doesn't open to it (no --add-opens java.base/java.io); the file is closed by then, so the
 * refusal is dropped and closing a descriptor works as on a device.
 */
@Implements(ParcelFileDescriptor::class)
class ClosingParcelFileDescriptor : ShadowParcelFileDescriptor() {
    @Implementation
    override fun close() {
        try {
            super.close()
        } catch (refused: InaccessibleObjectException) {
        }
    }
}
