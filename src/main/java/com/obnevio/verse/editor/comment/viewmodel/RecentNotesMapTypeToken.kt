package com.obnevio.verse.editor.comment.viewmodel

import com.obnevio.verse.search.data.bean.RecentNote
import i3.a_2

/**
 * The internal constructor keeps creation inside this module; the map type is fixed in the
 * supertype.
 */
class RecentNotesMapTypeToken internal constructor() : a_2<HashMap<String, List<RecentNote>>>()
