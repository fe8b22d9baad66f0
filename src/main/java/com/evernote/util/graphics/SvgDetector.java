/*
 * Checks the resolver's MIME type first and reads content only when no type is known; a known type
 * that is not SVG gives false without reading.
 */
package com.evernote.util.graphics;

import android.content.Context;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** Tells SVG images apart from bitmaps, by their type or, failing that, by their first bytes. */
public final class SvgDetector {

    private SvgDetector() {
    }

    public static boolean isSvg(Context context, Uri uri) {
        String type = context.getContentResolver().getType(uri);
        if (type != null) {
            return type.startsWith("image/svg");
        }
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            if (in == null) {
                return false;
            }
            // Only one read of up to 256 bytes is searched for the <svg tag.
            byte[] head = new byte[256];
            int n = in.read(head);
            return n > 0 && new String(head, 0, n, StandardCharsets.UTF_8).contains("<svg");
        } catch (IOException | SecurityException e) {
            return false;
        }
    }
}
