/*
 * Subclassing captures TranslateContent's full type for Gson at runtime.
 */
package com.obnevio.library.bean

import com.google.gson.reflect.TypeToken

class TranslateContentTypeToken: TypeToken<TranslateContent>() {
}
