/*
 * Declares an empty final class with no members or behavior.
 */
package com.obnevio.verse.base;

public final class VerseBase {}
