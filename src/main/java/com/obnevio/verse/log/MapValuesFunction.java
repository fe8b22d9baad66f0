/*
 * RxJava function that maps a Map to its values collection, a view backed by that map.
 */
package com.obnevio.verse.log;

import java.util.Map;

import io.reactivex.functions.Function;

final class MapValuesFunction implements Function {
  public final Object apply(Object map) throws Exception {
    return ((Map)map).values();
  }
}
