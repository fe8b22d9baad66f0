/*
 * Orders strings with String.compareTo, so the sort is case-sensitive and ASCII uppercase letters
 * come before lowercase ones.
 */
package com.obnevio.wxapi;

import java.util.Comparator;

final class StringComparator implements Comparator {
    @Override
    public final int compare(Object first, Object second) {
        return ((String)first).compareTo((String)second);
    }
}
