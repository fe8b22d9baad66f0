/*
 * Resolves and classifies MIME type strings. getExtensionForMimeType checks a fixed table before
 * falling back to Android's MimeTypeMap, and the is* predicates test prefixes or substrings. The
 * static tables are built once, in declaration order, when the class is initialized. Later tables
 * read earlier ones, so ARCHIVE_MIME_TYPES must stay above CATEGORY_BY_MIME and EXTENSION_BY_MIME
 * above MIME_BY_EXTENSION. All tables are wrapped unmodifiable, so put or add on them throws
 * UnsupportedOperationException.
 */
package com.obnevio.verse.editor.utils;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Utility helpers for MIME type resolution.
 *
 */
public final class MimeTypeUtils {

    /**
     * Get file extension based on mimeType
     * @param mimeType mime type of file
     * @return The file name extension, e.g.
     * {@code getExtensionForMimeType("image/png") == "png") == true}.
     */
    public static String getExtensionForMimeType(String mimeType) {
        // Null and "" both return null before any lookup. A string of only spaces is not empty and
        // goes on to the lookups.
        if (TextUtils.isEmpty(mimeType)) {
            return null;
        }
        // Exact, case-sensitive key match. "audio/mp4" gives "m4a" from the table, while
        // "AUDIO/MP4" misses and goes on to the platform map.
        final String extension = EXTENSION_BY_MIME.get(mimeType);
        if (extension == null) {
            // MimeTypeMap returns null for a type it does not know, so unknown types also end in
            // null.
            return MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
        } else {
            return extension;
        }
    }

    /**
     * Determine whether the given mimeType is PDF mimetype.
     *
     * @param mimeType Mimetype of the file to be checked
     * @return true when the given mimeType is PDF mimetype, false otherwise.
     */
    public static boolean isAudio(String mimeType) {
        // Case-sensitive prefix test on the top-level type. "audio/mpeg" is true, but "Audio/mpeg"
        // and null are false.
        return mimeType != null && mimeType.startsWith("audio/");
    }

    public static boolean isVideo(String mimeType) {
        // Same prefix rule as isAudio, but for "video/": "video/mp4" is true and "VIDEO/mp4" is
        // false.
        return mimeType != null && mimeType.startsWith("video/");
    }

    public static boolean isPdfMimeType(String mimeType) {
        // Lower-cases first and then matches "pdf" anywhere, so "application/pdf",
        // "Application/PDF" and "application/x-pdf" are all true.
        return mimeType != null && mimeType.toLowerCase().contains("pdf");
    }

    /**
     * Determine whether the given mimeType is word mimeType.
     *
     * @param mimeType Mimetype of the file to be checked
     * @return true when the given mimeType is word mimeType, false otherwise.
     */
    public static boolean isWordMimeType(String mimeType) {
        // Substring match on "word" or "doc", skipping the other Office "officedocument" types, so
        // e.g. "application/msword", the docx type and "application/doc" are true.
        return mimeType != null && (mimeType.toLowerCase().contains("word")
                || (mimeType.toLowerCase().contains("doc")
                        && !mimeType.toLowerCase().contains("officedocument")));
    }


    /**
     * Consulted before MimeTypeMap, so an entry here wins over the platform answer for that exact
     * type. Both "audio/webm" and "video/webm" map to "webm", which affects the reverse map built
     * from this one.
     */
    protected static final Map<String,String> EXTENSION_BY_MIME = Collections.unmodifiableMap(
            new HashMap<String, String>() {{
                put("audio/aac", "aac");
                put("audio/amr", "amr");
                put("audio/mp3", "mp3");
                put("audio/mp4", "m4a");
                put("audio/ogg", "oga");
                put("audio/wav", "wav");
                put("audio/webm", "webm");
                put("video/ogg", "ogv");
                put("video/webm", "webm");
                put("application/x-iwork-keynote-sffkey", "key");
                put("application/x-iwork-pages-sffpages", "pages");
                put("application/x-iwork-numbers-sffnumbers", "numbers");
                put("application/vnd.openxmlformats-officedocument.presentationml.presentation",
                        "pptx");
                put("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
                        "xlsx");
                put("application/vnd.openxmlformats-officedocument.wordprocessingml.document",
                        "docx");
                put("application/vnd.evernote.ink", "inkpng");
            }});

    public static final int NO_FLAGS = 0;

    static {
        logging.Logger.forClass(MimeTypeUtils.class);
    }

    /**
     * Archive and package types. CATEGORY_BY_MIME reads this set while it is built, so it has to
     * be initialized first.
     */
    protected static final Set<String> ARCHIVE_MIME_TYPES = Collections.unmodifiableSet(
            new HashSet<String>() {{
                add("application/x-tar");
                add("application/x-bzip2");
                add("application/x-gzip");
                add("application/x-compress");
                add("application/x-7z-compressed");
                add("application/vnd.android.package-archive");
                add("application/x-apple-diskimage");
                add("application/x-rar-compressed");
                add("application/zip");
            }});

    private static final Map<String,String> CATEGORY_BY_MIME = Collections.unmodifiableMap(
            new HashMap<String, String>() {{
                put("image/*", "Image");
                put("audio/*", "Audio");
                put("video/*", "Video");
                put("application/msword", "Document");
                put("application/doc", "Document");
                put("application/vnd.msword", "Document");
                put("application/winword", "Document");
                put("application/word", "Document");
                put("application/x-msw6", "Document");
                put("application/x-msword", "Document");
                put("application/vnd.openxmlformats-officedocument.wordprocessingml.document",
                        "Document");
                put("appl/text", "Document");
                put("text/plain", "Document");
                put("text/rtf", "Document");
                put("application/rtf", "Document");
                put("application/vnd.ms-excel", "Spreadsheet");
                put("application/msexcel", "Spreadsheet");
                put("application/x-msexcel", "Spreadsheet");
                put("application/x-ms-excel", "Spreadsheet");
                put("application/vnd.ms-excel", "Spreadsheet");
                put("application/x-excel", "Spreadsheet");
                put("application/x-dos_ms_excel", "Spreadsheet");
                put("application/xls", "Spreadsheet");
                put("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
                        "Spreadsheet");
                put("application/x-xls", "Spreadsheet");
                put("application/vnd.ms-powerpoint", "Presentation");
                put("application/mspowerpoint", "Presentation");
                put("application/ms-powerpoint", "Presentation");
                put("application/mspowerpnt", "Presentation");
                put("application/vnd-mspowerpoint", "Presentation");
                put("application/powerpoint", "Presentation");
                put("application/x-powerpoint", "Presentation");
                put("application/x-mspowerpoint", "Presentation");
                put("application/vnd.openxmlformats-officedocument.presentationml.presentation",
                        "Presentation");
                put("application/vnd.openxmlformats-officedocument.presentationml.slideshow",
                        "Presentation");
                put("application/pdf", "PDF");
                put("application/x-iwork-keynote-sffkey", "Keynote");
                put("application/x-iwork-pages-sffpages", "Page");
                put("application/x-iwork-numbers-sffnumbers", "Number");
                // Gives each of the nine archive types the label "Archive". If this map moved
                // above ARCHIVE_MIME_TYPES, the loop would see null and class initialization would
                // fail.
                for (String archiveMimeType : ARCHIVE_MIME_TYPES) {
                    put(archiveMimeType, "Archive");
                }
            }});

    /**
     * Wider than the "Document" category above. It also holds PDF, spreadsheet, CSV and
     * presentation types, but no iWork or archive types.
     */
    private static final Set<String> DOCUMENT_MIME_TYPES = Collections.unmodifiableSet(
            new HashSet<String>() {{
                add("application/pdf");
                add("application/msword");
                add("application/doc");
                add("application/vnd.msword");
                add("application/winword");
                add("application/word");
                add("application/x-msw6");
                add("application/x-msword");
                add("application/vnd.openxmlformats-officedocument.wordprocessingml.document");
                add("appl/text");
                add("text/plain");
                add("text/rtf");
                add("application/rtf");
                add("application/vnd.ms-excel");
                add("application/msexcel");
                add("application/x-msexcel");
                add("application/x-ms-excel");
                add("application/vnd.ms-excel");
                add("application/x-excel");
                add("application/x-dos_ms_excel");
                add("application/xls");
                add("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
                add("application/x-xls");
                add("text/csv");
                add("text/comma-separated-values");
                add("application/vnd.ms-powerpoint");
                add("application/mspowerpoint");
                add("application/ms-powerpoint");
                add("application/mspowerpnt");
                add("application/vnd-mspowerpoint");
                add("application/powerpoint");
                add("application/x-powerpoint");
                add("application/x-mspowerpoint");
                add("application/vnd.openxmlformats-officedocument.presentationml.presentation");
                add("application/vnd.openxmlformats-officedocument.presentationml.slideshow");
            }});

    /**
     * Reverse lookup from file extension to MIME type.
     */
    private final static Map<String, String> MIME_BY_EXTENSION = Collections.unmodifiableMap(
            new HashMap<String, String>() {{
                // Swaps each key and value of EXTENSION_BY_MIME. When two types share an
                // extension, as the two webm types do, the later put wins. HashMap iteration order
                // decides which is later, so "webm" maps back to one of them with no fixed choice.
                for (String mimeType : EXTENSION_BY_MIME.keySet()) {
                    put(EXTENSION_BY_MIME.get(mimeType), mimeType);
                }
            }});
}
