/*
 * Subclasses the AndroidX FileProvider unchanged, inheriting all of its content-URI handling.
 */
package com.obnevio.verse.share.provider

import androidx.core.content.FileProvider

class VerseFileProvider : FileProvider()
