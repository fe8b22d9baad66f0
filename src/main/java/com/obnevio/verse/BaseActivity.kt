/*
 * Declares an abstract activity type that adds nothing to VerseFragmentActivity.
 */
package com.obnevio.verse

abstract class BaseActivity : VerseFragmentActivity()
