/*
 * Gives Gson the full generic type FindNearDupResult for deserializing JSON.
 */
package com.obnevio.verse.editor.ce

import com.obnevio.verse.editor.ce.beans.FindNearDupResult

class FindNearDupResultType : com.google.gson.reflect.TypeToken<FindNearDupResult>()
