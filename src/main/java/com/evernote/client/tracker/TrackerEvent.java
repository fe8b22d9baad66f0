/*
 * Defines the events handed to a tracker, each able to print itself to a logger and to be recycled
 * once used. Two of the three event kinds are pooled: callers get an instance from obtain(), which
 * reuses a released object when the pool has one and sets every field, and hand it back through
 * recycle(). The crash event holds a fixed reason, and its recycle does nothing. A logger shared
 * by the interface reports recycle failures that are not rethrown.
 */
package com.evernote.client.tracker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pools;

import com.obnevio.login.AppGlobals;

import java.util.Map;

import logging.Logger;

/**
 * An event that can be logged to a tracker
 *
 */
interface TrackerEvent {

    /**
     * Interface fields are implicitly public static final, so this single logger is shared by all
     * implementations; it is used for recycle errors, while logToConsole writes to the logger
     * passed in.
     */
    Logger logger = AppGlobals.getLogger();

    void recycle();

    void logToConsole(@NonNull Logger console);

    final class PreviousCrashEvent implements TrackerEvent {

        private final String reason;

        public PreviousCrashEvent() {
            reason = "previous_instance_crashed";
        }

        @Override
        public final void logToConsole(@NonNull Logger logger) {
            // The parameter shadows the interface's logger field, so output goes to the console
            // passed in; fatal is always printed as true.
            logger.log("logEventToConsole Exception - description = " + reason + " - fatal = " + true);
        }

        @Override
        public void recycle() {
            // no-op
        }
    }

    final class CustomEvent implements TrackerEvent {

        private String category;
        private String action;
        private String label;
        private long value;
        private Map<analytics.Dimension, String> customDimensions;

        /**
         * Holds up to 64 released events, and further releases are not kept; the synchronized pool
         * lets events be obtained and recycled from different threads.
         */
        private static final Pools.SynchronizedPool<CustomEvent> POOL = new Pools.SynchronizedPool<>(64);

        public static CustomEvent obtain(@NonNull String category, @NonNull String action, @NonNull String label,
                                         long value, @Nullable Map<analytics.Dimension, String> dimensions) {
            // acquire() returns null when the pool is empty, so a new instance is built; either
            // way every field is overwritten, so nothing from an earlier use carries into the new
            // event.
            CustomEvent evt = POOL.acquire();
            if (evt == null) {
                evt = new CustomEvent();
            }

            evt.category = category;
            evt.action = action;
            evt.label = label;
            evt.value = value;
            // The map is stored by reference, so later changes the caller makes to it show up when
            // this event is printed.
            evt.customDimensions = dimensions;

            return evt;
        }

        @Override
        public final void logToConsole(@NonNull Logger logger) {
            // build a String var for printing this event on the console
            String customDimensionsStr = null;
            if (customDimensions != null && !customDimensions.isEmpty()) {
                StringBuilder sb = new StringBuilder();
                for (Map.Entry<analytics.Dimension, String> dim : customDimensions.entrySet()) {
                    sb.append(dim.getKey().getReadableName());
                    sb.append(" = ");
                    sb.append(dim.getValue());
                    sb.append("; ");
                }
                // Cuts the trailing "; " after the last pair, so two dimensions print as "A = x; B
                // = y". With no dimensions the string stays null and prints as null.
                customDimensionsStr = sb.substring(0, sb.length() - 2);
            }
            logger.log("logEventToConsole - category = " + category +
                    "; action = " + action +
                    "; label = " + label +
                    "; value = " + value +
                    "; customDimensions = " + customDimensionsStr);
        }

        @Override
        public void recycle() {
            try {
                // The pool throws IllegalStateException when this object is already in it, which
                // happens when recycle() is called twice on one event.
                POOL.release(this);
            } catch (IllegalStateException e) {
                // an already released object: rethrow on dev/internal builds, otherwise only log it
                final String msg = "Couldn't recycle object";
                // Dev and internal builds fail loudly on a double recycle; other builds only log
                // it and carry on.
                if (AppGlobals.getFeatureUtil().isDevBuild() || AppGlobals.getFeatureUtil().isInternalBuild()) {
                    throw e;
                }
                logger.error(msg, e);
            }
        }
    }

    final class AttributionScreenEvent implements TrackerEvent {

        private String screenName;
        private boolean dataWarehouse;

        private static final Pools.SynchronizedPool<AttributionScreenEvent> POOL = new Pools.SynchronizedPool<>(64);

        public static AttributionScreenEvent obtain() {
            AttributionScreenEvent evt = POOL.acquire();
            if (evt == null) {
                evt = new AttributionScreenEvent();
            }

            // Every obtained event gets the same fixed screen name and is kept out of the data
            // warehouse, so pooled instances never differ.
            evt.screenName = "/attributions";
            evt.dataWarehouse = false;

            return evt;
        }

        @Override
        public final void logToConsole(@NonNull Logger logger) {
            logger.log("logEventToConsole - screenName = " + screenName + " - dataWarehouse = " + dataWarehouse);
        }

        @Override
        public void recycle() {
            try {
                POOL.release(this);
            } catch (IllegalStateException e) {
                // an already released object: rethrow on dev/internal builds, otherwise only log it
                final String msg = "Couldn't recycle object";
                if (AppGlobals.getFeatureUtil().isDevBuild() || AppGlobals.getFeatureUtil().isInternalBuild()) {
                    throw e;
                }
                logger.error(msg, e);
            }
        }
    }
}
