/*
 * Reads the URI twice. The first pass reads only the bounds, which BitmapSampler turns into a
 * sample size for the XLARGE avatar. The second pass decodes the image, crops it around the centre
 * to a square and scales it to the avatar's pixel size.
 */
package com.evernote.ui

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import account.BitmapSampler
import com.evernote.ui.avatar.AvatarSize
import com.obnevio.login.AppGlobals

/** Decodes a picture into a square avatar of the largest avatar size, or null if it can't be read. */
internal fun decodeAvatarBitmap(uri: Uri): Bitmap? {
    val resolver = AppGlobals.appContext.contentResolver
    val size = AvatarSize.XLARGE
    val opts = BitmapFactory.Options()
    opts.inJustDecodeBounds = true
    // With inJustDecodeBounds set, only the width and height go into opts and no pixels are
    // allocated.
    resolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, opts) }
    opts.inSampleSize = BitmapSampler.calculateInSampleSize(opts, size.widthPx, size.heightPx)
    opts.inJustDecodeBounds = false
    val bitmap = resolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, opts) } ?: return null
    val edge = Math.min(bitmap.width, bitmap.height)
    // For example, a 400x300 image gives edge 300, and the crop starts at x=50, y=0.
    val square = Bitmap.createBitmap(bitmap, (bitmap.width - edge) / 2, (bitmap.height - edge) / 2, edge, edge)
    return Bitmap.createScaledBitmap(square, size.widthPx, size.heightPx, true)
}
