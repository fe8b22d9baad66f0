/*
 * An empty class with no fields; only its type carries meaning.
 */
package com.obnevio.cospace.bean

class CoSpaceNotesSyncDone
