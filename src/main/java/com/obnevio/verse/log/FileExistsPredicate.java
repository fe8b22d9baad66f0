/*
 * RxJava predicate that passes a File only if it exists; input that is not a File throws
 * ClassCastException.
 */
package com.obnevio.verse.log;

import java.io.File;

import io.reactivex.functions.Predicate;

final class FileExistsPredicate implements Predicate {
  public final boolean test(Object file) throws Exception {
    return ((File) file).exists();
  }
}
