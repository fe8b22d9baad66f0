package com.evernote.android.camera.util;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Random;

/**
 * A class for tracking time between start and stop events. It can be used for an operation that is
 * performed periodically. {@link TimeTracker} maintains information like total time, operation
 * count and more.
 */
@SuppressWarnings("unused")
public class TimeTracker implements Parcelable {

    private static final Random RANDOM = new Random();

    /**
     * Key used by start and stop without an id; startWithRandomId could in principle draw the same
     * value.
     */
    private static final int NO_ID = Integer.MIN_VALUE;

    private final SparseLongArraySupport mStartTimes;
    private int mSkipCount;
    private long mTime;
    private long mLastTime;
    private int mCount;

    public TimeTracker() {
        mSkipCount = 0;
        mStartTimes = new SparseLongArraySupport();
    }

    private synchronized long getStartNanos(int id) {
        // -1 marks a missing start; real nanoTime values from a start are treated as present only
        // when non-negative.
        return mStartTimes.get(id, -1);
    }

    /**
     * Throw away the start time. The next {@link #stop()} call has no effect.
     */
    public void discardStart() {
        synchronized (this) {
            mStartTimes.remove(NO_ID);
        }
    }

    public synchronized long getAverageMillis() {
        if (mCount == 0) {
            return 0;
        }
        // Converts to milliseconds before dividing, so an average below 1 ms rounds to 0.
        return (mTime / 1000000L) / mCount;
    }

    public synchronized int getCount() {
        return mCount;
    }

    public synchronized long getLastMillis() {
        return mLastTime / 1000000L;
    }

    /**
     * Reset the {@link TimeTracker} by clearing everything, including the skip count.
     */
    public synchronized void reset() {
        mSkipCount = 0;
        mStartTimes.clear();
        mTime = 0L;
        mLastTime = 0L;
        mCount = 0;
    }

    /**
     * How often {@link #start()}, {@link #startWithId(int)}, {@link #stop()} and {@link
     * #stopWithId(int)} will be called before it actually takes effect.
     *
     * @param skipCount The count how often we should skip.
     */
    public synchronized void setSkipCount(int skipCount) {
        // A pending unskipped start is completed before the new skip count takes effect, so its
        // time is not lost.
        if (mSkipCount <= 0 && (getStartNanos(NO_ID) >= 0)) {
            stop();
        }
        mSkipCount = skipCount;
    }

    /**
     * Track the current time as start time.
     */
    public synchronized void start() {
        startWithId(NO_ID);
    }

    /**
     * Track the current time under a specified {@code id} as start time, allows parallel {@link
     * TimeTracker}.
     *
     * @param id The Id for this start time.
     */
    public synchronized void startWithId(int id) {
        // While skipping, starts are ignored; only stop calls decrement the skip count.
        if (mSkipCount <= 0) {
            mStartTimes.put(id, System.nanoTime());
        }
    }

    /**
     * Track the current time under a random id as start time, allows parallel {@link TimeTracker}.
     *
     * @return The random Id for this start time.
     */
    public synchronized int startWithRandomId() {
        int id = RANDOM.nextInt();
        startWithId(id);
        return id;
    }

    /**
     * Stops the {@link #start()} measurement and adds the time difference.
     */
    public synchronized void stop() {
        stopWithId(NO_ID);
    }

    /**
     * Stops the {@link #startWithId(int)} measurement and adds the time difference.
     */
    public synchronized void stopWithId(int id) {
        // Each skipped stop consumes one count; with a skip count of 2 the first two stops are
        // ignored and the third measures.
        if (mSkipCount > 0) {
            --mSkipCount;
        } else if (getStartNanos(id) >= 0) {
            // Any id without a start time is ignored without counting.
            mLastTime = System.nanoTime() - getStartNanos(id);
            mTime += mLastTime;
            ++mCount;
            mStartTimes.remove(id);
        }
    }

    protected TimeTracker(Parcel in) {
        // Field order must match writeToParcel exactly.
        mSkipCount = in.readInt();
        mStartTimes = in.readParcelable(SparseLongArraySupport.class.getClassLoader());
        mTime = in.readLong();
        mLastTime = in.readLong();
        mCount = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mSkipCount);
        dest.writeParcelable(mStartTimes, flags);
        dest.writeLong(mTime);
        dest.writeLong(mLastTime);
        dest.writeInt(mCount);
    }

    public static final Creator<TimeTracker> CREATOR = new Creator<TimeTracker>() {
        @Override
        public TimeTracker createFromParcel(Parcel in) {
            return new TimeTracker(in);
        }

        @Override
        public TimeTracker[] newArray(int size) {
            return new TimeTracker[size];
        }
    };
}
