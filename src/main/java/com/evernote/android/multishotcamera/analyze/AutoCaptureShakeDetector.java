package com.evernote.android.multishotcamera.analyze;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.evernote.shared.base.core.logging.Logger2;

import java.util.Arrays;

/**
 * Keeps a ring of the last 5 linear-acceleration magnitudes and reports shaking when their sum
 * crosses an adaptive threshold.
 */
@Deprecated
class AutoCaptureShakeDetector {

    private final Sensor mAccelerationSensor;
    private final Context mContext;
    private final AutoCaptureConsumer mAutoCaptureConsumer;

    private final float[] mDifs;
    private boolean mShaking;

    private int mDifIndex;
    private int mCollectedEvents;
    private float mMinDifSum;
    private float mMaxDifSum;

    private boolean mSensorsStarted;

    public AutoCaptureShakeDetector(Context context, AutoCaptureConsumer autoCaptureConsumer) {
        mContext = context;
        mAutoCaptureConsumer = autoCaptureConsumer;

        mAccelerationSensor = getSensorManager().getDefaultSensor(Sensor.TYPE_LINEAR_ACCELERATION);
        mDifs = new float[5];
    }

    private SensorManager getSensorManager() {
        return (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
    }

    private void resetDifArray() {
        Arrays.fill(mDifs, 0);
        mDifIndex = 0;
        mCollectedEvents = 0;
        mMinDifSum = Float.MAX_VALUE;
        mShaking = false;
    }

    public float getAccelerationThreshold() {
        // -1 until the ring holds 5 samples.
        if (mCollectedEvents < mDifs.length) {
            return -1;
        }

		/*
         * while shooting at an object while moving the phone is not big, but
		 * still bigger than the acceptance threshold we want to have, use the
		 * minimal shake value (= not moving), clamped to a range, and scale
		 * it to get the threshold
		 */
        float min = Math.max(mMinDifSum, 0.45f);
        min = Math.min(min, 1.3f);
        return 10.0f * min;
    }

    public float getDifSum() {
        float sum = 0;
        for (int i = 0; i < mDifs.length; i++) {
            sum += mDifs[i];
        }
        return sum;
    }

    public boolean isShaking() {
        return mShaking;
    }

    private final SensorEventListener mCallback = new SensorEventListener() {
        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
            // we don't care
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            if (!mAutoCaptureConsumer.isStarted()) {
                return;
            }
            if (!mAutoCaptureConsumer.isEnabled()) {
                return;
            }

            // make sure the accuracy is high enough
            synchronized (mCallback) {
                // Events with accuracy 0 are dropped before they reach the ring.
                if (event.accuracy == 0) {
                    // unreliable sensor event, don't care!
                    return;
                }

                // convert current sensor data into a float value
                float dif = 0;
                for (int i = 0; i < event.values.length; ++i) {
                    // Sum of absolute axis values, not the Euclidean length.
                    dif += Math.abs(event.values[i]);
                }

                mDifs[mDifIndex] = dif;
                mDifIndex = (mDifIndex + 1) % mDifs.length;
                ++mCollectedEvents;

                if (mCollectedEvents < mDifs.length) {
                    return;
                }

                // we collected enough sensor changes, see if we got a shake
                final float difSum = getDifSum();

                mMinDifSum = Math.min(difSum, mMinDifSum);
                mMaxDifSum = Math.max(difSum, mMaxDifSum);

                // phone was shaking
                final float threshold = getAccelerationThreshold();
                boolean shaking = difSum >= threshold;
                // the last two samples are each below the per-sample share of the threshold
                boolean ignoreThreshold = shaking
                        && mDifs[(mDifIndex - 1 + mDifs.length)
                        % mDifs.length] < (threshold / mDifs.length)
                        && mDifs[(mDifIndex - 2 + mDifs.length)
                        % mDifs.length] < (threshold / mDifs.length);
                shaking = shaking && !ignoreThreshold;

				/*
                 * if we're not shaking now but we were before, the user now
				 * holds the phone steady
				 */
                boolean wasShaking = mShaking;

                // remember previous shaking state
                mShaking = shaking;

                // On the shake-to-steady transition the ring and minimum are reset, so a new
                // 5-sample window is needed; the maximum is kept for logging only.
                if (!shaking && wasShaking) {
                    Logger2.debug("Shake event, max %f, threshold %f, sum %f, ignoreThreshold %b", mMaxDifSum, threshold, difSum, ignoreThreshold);
                    resetDifArray();
                }
            }
        }
    };

    public synchronized void startSensors() {
        if (mSensorsStarted) {
            return;
        }

        // reset dif array and other data structures
        resetDifArray();

        // start to listen for sensor changes
        if (mAccelerationSensor != null) {
            // Without a linear acceleration sensor nothing is registered, but the started flag is
            // still set.
            getSensorManager().registerListener(mCallback, mAccelerationSensor, SensorManager.SENSOR_DELAY_NORMAL);
        }

        mSensorsStarted = true;
    }

    public synchronized void stopSensors() {
        if (!mSensorsStarted) {
            return;
        }

        mSensorsStarted = false;

        // stop listening
        getSensorManager().unregisterListener(mCallback);

    }

}
