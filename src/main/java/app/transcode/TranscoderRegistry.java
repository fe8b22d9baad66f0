/*
 * Keeps transcoders in an ordered list keyed by source and target class and looks them up under
 * the instance lock. get returns the shared UnitTranscoder when no conversion is needed, and
 * otherwise the first matching entry, so registration order decides between overlapping entries.
 * getTranscodeClasses reports whether a target class is reachable.
 */
package app.transcode;

import androidx.annotation.NonNull;

import java.util.ArrayList;

public final class TranscoderRegistry {
    /**
     * Holds Entry objects in registration order; entries are only added, never removed.
     */
    private final ArrayList transcoders;

    public TranscoderRegistry() {
        ArrayList list = new ArrayList();
        this.transcoders = list;
    }

    @NonNull
    public final synchronized <Z, R> Transcoder<Z, R> get(@NonNull Class<Z> dataClass, @NonNull Class<R> transcodedClass) {
        // When the target is a supertype of the source no conversion is needed, so
        // (BitmapDrawable, Drawable) gets the unit transcoder even if an entry exists for that
        // pair.
        if (transcodedClass.isAssignableFrom(dataClass)) {
            return UnitTranscoder.get();
        }
        for (Entry entry : (ArrayList<Entry>) this.transcoders) {
            if (entry.matches(dataClass, transcodedClass)) {
                return entry.transcoder;
            }
        }
        // Reached when the list is empty or nothing matches, so get never returns null.
        throw new IllegalArgumentException("No transcoder registered to transcode from " + dataClass + " to " + transcodedClass);
    }

    @NonNull
    public final synchronized ArrayList getTranscodeClasses(@NonNull Class registeredResourceClass, @NonNull Class transcodeClass) {
        ArrayList classes = new ArrayList();
        if (transcodeClass.isAssignableFrom(registeredResourceClass)) {
            classes.add(transcodeClass);
            return classes;
        }
        for (Entry entry : (ArrayList<Entry>) this.transcoders) {
            if (entry.matches(registeredResourceClass, transcodeClass)) {
                // transcodeClass is added once per matching entry, so two matches put it in twice
                // and no match leaves the list empty.
                classes.add(transcodeClass);
            }
        }
        return classes;
    }

    public final synchronized <Z, R> void register(@NonNull Class<Z> dataClass, @NonNull Class<R> usedResourceClass, @NonNull Transcoder<Z, R> translateFunction) {
        // Duplicate registrations are kept, and get returns the earlier one.
        this.transcoders.add(new Entry(dataClass, usedResourceClass, translateFunction));
    }

    private static final class Entry<Z, R> {
        private final Class<Z> dataClass;
        private final Class<R> resourceClass;
        final Transcoder<Z, R> transcoder;

        Entry(@NonNull Class<Z> dataClass, @NonNull Class<R> resourceClass, @NonNull Transcoder<Z, R> transcoder) {
            super();
            this.dataClass = dataClass;
            this.resourceClass = resourceClass;
            this.transcoder = transcoder;
        }

        /**
         * The registered source must be a supertype of the requested source and the requested
         * target a supertype of the registered target: an entry Drawable to byte[] matches a
         * request for BitmapDrawable to byte[], but an entry BitmapDrawable to byte[] does not
         * match a request for Drawable.
         */
        public final boolean matches(@NonNull Class<?> dataClass, @NonNull Class<?> resourceClass) {
            boolean dataMatches;
            dataMatches = this.dataClass.isAssignableFrom(dataClass);
            if (!dataMatches) {
                return false;
            }
            boolean resourceMatches = resourceClass.isAssignableFrom(this.resourceClass);
            if (!resourceMatches) {
                return false;
            }
            return true;
        }
    }
}
