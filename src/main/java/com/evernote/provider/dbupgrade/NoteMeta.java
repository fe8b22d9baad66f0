/*
 * Holds a note's guid and content_length while note sizes are recomputed.
 */
package com.evernote.provider.dbupgrade;

class NoteMeta {
    String guid;
    long contentLength;
}
