package com.evernote.ui.gallery;

import android.net.Uri;

/** One picture of the note the gallery shows: its file and what is known of where and when it was taken. */
public class GalleryItem {
    /** The picture's file. */
    public Uri uri;
    /** The resource's URI in the notes provider; set before the picture is edited. */
    public Uri resourceUri;
    public boolean isLinked;
    /** The resource's hash, which names it in its note. */
    public String title;
    public String fileName;
    public String filePath;
    public String mimeType;
    /** When the picture was taken (ms); 0 when unknown. */
    public long dateTaken;
    public double latitude = Double.NaN;
    public double longitude = Double.NaN;
}
