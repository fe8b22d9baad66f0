package com.obnevio.library

/** Drives a library screen. */
interface LibraryController
