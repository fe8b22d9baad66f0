/*
 * Makes a SparseArray usable in for-each loops over its values, in index order starting at
 * valueAt(0). iterator returns a shared empty iterator for an empty array. Otherwise ValueIterator
 * records the size when it is created, so entries added or removed during iteration do not change
 * where it stops.
 */
package account;

import android.util.SparseArray;

import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.Iterator;

public final class SparseArrayIterable<E> extends SparseArray<E> implements Iterable<E> {
    private static final class ValueIterator<E> implements Iterator<E> {
        private final SparseArray<E> array;
        private final int size;
        private int position;

        ValueIterator(SparseArray sparseArray) {
            array = sparseArray;
            size = sparseArray.size();
        }

        @Override
        public final boolean hasNext() {
            return position < size;
        }

        @Override
        public final E next() {
            E value = array.valueAt(position);
            position++;
            return value;
        }
    }

    @Override
    @NonNull
    public final Iterator<E> iterator() {
        // Collections.emptyIterator avoids creating an iterator object when there is nothing to
        // visit.
        return size() == 0 ? Collections.emptyIterator() : new ValueIterator<>(this);
    }
}
