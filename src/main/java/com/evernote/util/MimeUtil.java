package com.evernote.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** Mime types of attachments: from file names and content uris, and what kind of file they name. */
public final class MimeUtil {
    public static final String DEFAULT_MIME = "application/octet-stream";

    private MimeUtil() {
    }

    /** The mime type for the file name's extension; the generic binary type when it is unknown. */
    public static String guessMimeType(String fileName) {
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                StringUtils.getExtension(fileName) == null ? "" : StringUtils.getExtension(fileName).toLowerCase(Locale.US));
        return mime == null ? DEFAULT_MIME : mime;
    }

    /** The type the content resolver reports for the uri, else the one its file name suggests. */
    public static String getMimeType(Uri uri, Context context) {
        String mime = context.getContentResolver().getType(uri);
        return TextUtils.isEmpty(mime) ? guessMimeType(uri.getLastPathSegment()) : normalizeMimeType(mime);
    }

    /** The file extension of the mime type, null when there is none. */
    public static String getExtension(String mime) {
        return MimeTypeMap.getSingleton().getExtensionFromMimeType(mime);
    }

    /** Lower case, without parameters ("image/JPEG; q=1" becomes "image/jpeg"). */
    public static String normalizeMimeType(String mime) {
        int semicolon = mime.indexOf(';');
        return (semicolon < 0 ? mime : mime.substring(0, semicolon)).trim().toLowerCase(Locale.US);
    }

    public static boolean isMediaType(String mime) {
        return mime != null && (mime.startsWith("audio/") || mime.startsWith("video/"));
    }

    public static boolean isSupportedType(android.content.Context context, String mime) {
        return mime != null && (isImageMime(mime) || isMediaType(mime) || mime.startsWith("text/")
                || "application/pdf".equals(mime));
    }

    public static boolean isImageMime(String mime) {
        return mime != null && mime.startsWith("image/");
    }

    /** Whether the image type must be read from the decoded file: unknown, generic or any image. */
    public static boolean needsMimeProbe(String mime) {
        return TextUtils.isEmpty(mime) || DEFAULT_MIME.equals(mime) || "image/*".equals(mime);
    }

    /** The type the decoder found, else the given one. */
    public static String resolveImageMime(String mime, String decodedMime) {
        return TextUtils.isEmpty(decodedMime) ? mime : decodedMime;
    }

    public static boolean isArchive(String mime) {
        return mime != null && (mime.contains("zip") || mime.contains("rar") || mime.contains("x-7z")
                || mime.contains("x-tar"));
    }

    /** A shared item: its uri and mime type. */
    public static final class UriAndMime {
        public Uri uri;
        public String mime;
    }

    /** The items a share intent carries (its stream extras, else its data), each with the intent's type. */
    public static List<UriAndMime> getUriAndMimes(Intent intent) {
        List<Uri> uris = new ArrayList<>();
        if (Intent.ACTION_SEND_MULTIPLE.equals(intent.getAction())) {
            ArrayList<Uri> stream = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
            if (stream != null) {
                uris.addAll(stream);
            }
        } else if (intent.getParcelableExtra(Intent.EXTRA_STREAM) != null) {
            uris.add(intent.getParcelableExtra(Intent.EXTRA_STREAM));
        } else if (intent.getData() != null) {
            uris.add(intent.getData());
        }
        List<UriAndMime> result = new ArrayList<>();
        for (Uri uri : uris) {
            UriAndMime item = new UriAndMime();
            item.uri = uri;
            item.mime = intent.getType();
            result.add(item);
        }
        return result;
    }
}
