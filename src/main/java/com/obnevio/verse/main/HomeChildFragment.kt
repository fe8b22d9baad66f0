/*
 * Open, empty subclass of VerseFragment that adds no behavior of its own.
 */
package com.obnevio.verse.main

import com.obnevio.verse.base.VerseFragment

open class HomeChildFragment : VerseFragment()
