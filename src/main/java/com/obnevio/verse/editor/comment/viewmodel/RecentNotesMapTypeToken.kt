/*
 * A Gson type token capturing HashMap<String, List<RecentNote>>, so the full generic type is
 * available for deserialization.
 */
package com.obnevio.verse.editor.comment.viewmodel

import com.obnevio.verse.search.data.bean.RecentNote
import com.google.gson.reflect.TypeToken

class RecentNotesMapTypeToken internal constructor() : TypeToken<HashMap<String, List<RecentNote>>>()
