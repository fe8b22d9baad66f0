/*
 * Gives Gson the generic type Array<String> for decoding JSON string arrays.
 */
package com.obnevio.verse.editor.ce

class StringArrayType : com.google.gson.reflect.TypeToken<Array<String>>()
