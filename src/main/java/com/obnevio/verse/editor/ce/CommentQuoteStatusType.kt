/*
 * Gives Gson the full generic type CommentQuoteStatus for deserializing JSON.
 */
package com.obnevio.verse.editor.ce

import com.obnevio.verse.editor.ce.beans.CommentQuoteStatus

class CommentQuoteStatusType : com.google.gson.reflect.TypeToken<CommentQuoteStatus>()
