package com.obnevio.verse.editor.ce

/**
 * Type token for Gson, so the result JSON deserializes to Array<String>.
 */
class StringArrayType : i3.a_2<Array<String>>()
