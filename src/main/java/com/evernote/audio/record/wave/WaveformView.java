/*
 * Draws an audio waveform from a sound file's per-frame gains. setSoundFile must run first: it
 * smooths the gains, scales them into 0..255, and uses a histogram to trim roughly the quietest 5%
 * and loudest 1%. It then normalizes and squares the gains and doubles their count by
 * interpolation into zoomValues. onDraw lazily turns those values into pixel heights. It then
 * paints grid lines, one column per value (coloured by whether it is inside the selection), the
 * playback line, two dashed selection markers and m:ss labels. offset, selection bounds and
 * playbackPos are all indexes into the column array.
 */
package com.evernote.audio.record.wave;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.obnevio.verse.R;

import com.evernote.shared.base.core.logging.Logger2;

/**
 * WaveformView is an Android view that displays a visual representation
 * of an audio waveform.  It retrieves the frame gains from a sound file
 * and draws them together with a time grid, time labels, selection
 * markers and the playback position.
 */
public class WaveformView extends View {

    private Paint gridPaint;
    private Paint selectedPaint;
    private Paint unselectedPaint;
    private Paint outsidePaint;
    private Paint markerPaint;
    private Paint timePaint;
    private Paint playbackPaint;

    private SoundFile soundFile;
    /**
     * Half-bar height in pixels per column, computed on the first draw from the measured height;
     * it stays null until then and is reset by setSoundFile.
     */
    private int[] heights;
    private double zoom;
    private double[] zoomValues;
    private int offset;
    private int selectionStart;
    private int selectionEnd;
    private int playbackPos;
    private float density;
    private boolean isReady;

    /**
     * setSoundFile puts twice the frame count here, the sample rate in numFrames and 1024 in
     * framesPerPixel; onDraw combines them with zoom into seconds per column.
     */
    private int sampleCount;
    private int numFrames;
    private int framesPerPixel;

    public WaveformView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setFocusable(false);

        Resources res = getResources();
        gridPaint = new Paint();
        gridPaint.setAntiAlias(false);
        gridPaint.setColor(res.getColor(R.color.line_color));
        selectedPaint = new Paint();
        selectedPaint.setAntiAlias(false);
        selectedPaint.setColor(res.getColor(R.color.bright_blue));
        unselectedPaint = new Paint();
        unselectedPaint.setAntiAlias(false);
        unselectedPaint.setColor(res.getColor(R.color.android_blue));
        outsidePaint = new Paint();
        outsidePaint.setAntiAlias(false);
        outsidePaint.setColor(res.getColor(R.color.green_primary));
        markerPaint = new Paint();
        markerPaint.setAntiAlias(true);
        markerPaint.setStrokeWidth(1.5f);
        markerPaint.setPathEffect(new DashPathEffect(new float[]{3, 2}, 0));
        markerPaint.setColor(res.getColor(R.color.green_primary));
        playbackPaint = new Paint();
        playbackPaint.setAntiAlias(false);
        playbackPaint.setColor(res.getColor(R.color.green_primary_pressed));
        timePaint = new Paint();
        timePaint.setTextSize(12);
        timePaint.setAntiAlias(true);
        timePaint.setColor(res.getColor(R.color.card_yellow_bg));
        timePaint.setShadowLayer(2, 1, 1, res.getColor(R.color.mobile_tip_yellow));

        soundFile = null;
        zoomValues = null;
        heights = null;
        offset = 0;
        // With -1 no column index matches, so no playback line is drawn.
        playbackPos = -1;
        selectionStart = 0;
        selectionEnd = 0;
        density = 1.0f;

        isReady = false;
    }

    protected void drawVerticalLine(
            Canvas canvas, int x, int y1, int y2, Paint paint) {
        canvas.drawLine(x, y1, x, y2, paint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (soundFile == null) {
            return;
        }

        if (heights == null) {
            // Subtracting 1 keeps the tallest bar inside the view: for a height of 100, halfHeight
            // is 49, and the bar spans 50-49=1 to 50+1+49=100.
            int halfHeight = (getMeasuredHeight() / 2) - 1;
            heights = new int[sampleCount];
            Logger2.log("jdoe mValuesByZoomLevel length = " + zoomValues.length);
            for (int i = 0; i < sampleCount; ++i) {
                heights[i] = (int) (zoomValues[i] * halfHeight);
            }
        }

        int measuredWidth = getMeasuredWidth();
        int measuredHeight = getMeasuredHeight();

        int start = offset;
        int start2 = heights.length - 0;
        int measuredHeight2 = measuredHeight / 2;
        // Only as many columns as fit in the width are drawn, starting at offset.
        int count = start2 > measuredWidth ? measuredWidth : start2;
        // For a sample rate of 8000, this gives 1024/(8000*2)=0.064 seconds per column, which
        // exceeds 0.02, so grid lines fall only on multiples of 5 seconds.
        double secondsPerPixelScales = (double) 1 * framesPerPixel / (numFrames * zoom);
        boolean showEveryFiveSeconds = secondsPerPixelScales > 0.02;
        double time = offset * secondsPerPixelScales;
        int lastTickTime = (int) time;

        // Draw grid
        for (int i = 0; i < count; i++) {
            time += secondsPerPixelScales;
            int nDiffTime = (int) time;
            // A grid line is drawn at the column where the whole-second count changes.
            if (nDiffTime != lastTickTime) {
                if (!showEveryFiveSeconds || (nDiffTime % 5 == 0)) {
                    float x = i + 1;
                    canvas.drawLine(x, 0, x, measuredHeight, gridPaint);
                }

                lastTickTime = nDiffTime;
            }

        }

        for (int i = 0; i < count; i++) {
            boolean isSelected = (start + i >= selectionStart &&
                    start + i < selectionEnd);
            Paint paint;
            if (isSelected) {
                paint = selectedPaint;
            } else {
                // Columns outside the selection first get a full-height background line, then the
                // bar is drawn over it.
                drawVerticalLine(canvas, i, 0,
                        measuredHeight, outsidePaint);
                paint = unselectedPaint;
            }
            drawVerticalLine(canvas, i, measuredHeight2 - heights[start + i],
                    measuredHeight2 + 1 + heights[start + i],
                    paint);

            if (start + i == playbackPos) {
                canvas.drawLine(i, 0, i, measuredHeight, playbackPaint);
            }
        }

        // Columns past the end of the data are filled with the outside colour.
        for (int i = count; i < measuredWidth; ++i) {
            drawVerticalLine(canvas, i, 0, measuredHeight, outsidePaint);
        }

        // Subtracting offset turns a column index into a screen x, and adding 0.5 centres the line
        // on the pixel. The start marker stops 30 px below the top and the end marker stops 30 px
        // above the bottom.
        canvas.drawLine(selectionStart - offset + 0.5f, 30,
                selectionStart - offset + 0.5f, measuredHeight,
                markerPaint);
        canvas.drawLine(selectionEnd - offset + 0.5f, 0,
                selectionEnd - offset + 0.5f, measuredHeight - 30,
                markerPaint);

        // Draw time labels
        double secondsPerLine = 1;
        // Labels step by 1, 5 or 15 seconds so that consecutive labels are at least 50 columns
        // apart when possible; at 0.064 s per column, 1 second spans about 16 columns and 5
        // seconds about 78, so 5 is chosen.
        if (1 / secondsPerPixelScales < 50) {
            secondsPerLine = 5;
        }

        if (secondsPerLine / secondsPerPixelScales < 50) {
            secondsPerLine = 15;
        }

        time = offset * secondsPerPixelScales;
        lastTickTime = (int) (time / secondsPerLine);

        for (int i = 0; i < count; i++) {
            time += secondsPerPixelScales;
            int nDiffTime = (int) time;
            int nNewTickTime = (int) (time / secondsPerLine);

            if (nNewTickTime != lastTickTime) {
                // Formats minutes and zero-padded seconds, for example 75 seconds becomes "1:15".
                String strTime = "" + (nDiffTime / 60);
                int seconds = nDiffTime % 60;
                String strSeconds = "" + seconds;
                if (seconds < 10) {
                    strSeconds = "0" + strSeconds;
                }

                String strTotalTime = strTime + ":" + strSeconds;
                // The label is centred horizontally on the tick column, with its baseline 12 dp
                // below the top.
                canvas.drawText(strTotalTime, (i + 1)
                        - (timePaint.measureText(strTotalTime) * 0.5f), (int) (12 * density), timePaint);
                lastTickTime = nNewTickTime;
            }
        }
    }

    /**
     * This does not invalidate the view, so the caller must trigger a redraw.
     */
    public void setPlayback(int pos) {
        playbackPos = pos;
    }

    public void setSoundFile(SoundFile soundFile) {
        this.soundFile = soundFile;
        numFrames = this.soundFile.getSampleRate();
        framesPerPixel = 1024;
        int sampleCount = this.soundFile.getNumFrames();
        int[] frameGains = this.soundFile.getFrameGains();
        double[] smoothedGains = new double[sampleCount];
        // A three-point moving average is used, with two-point averages at the ends; for example,
        // gains 10, 20, 60 become 15, 30, 40.
        if (sampleCount == 1) {
            smoothedGains[0] = frameGains[0];
        } else if (sampleCount == 2) {
            smoothedGains[0] = frameGains[0];
            smoothedGains[1] = frameGains[1];
        } else if (sampleCount > 2) {
            smoothedGains[0] = (
                    (frameGains[0] / 2.0) +
                            (frameGains[1] / 2.0));
            for (int i = 1; i < sampleCount - 1; i++) {
                smoothedGains[i] = (
                        (frameGains[i - 1] / 3.0) +
                                (frameGains[i] / 3.0) +
                                (frameGains[i + 1] / 3.0));
            }
            smoothedGains[sampleCount - 1] = ((frameGains[sampleCount - 2] / 2.0) +
                    (frameGains[sampleCount - 1] / 2.0));

        }

        // maxGain starts at 1, so scaling only happens when the peak exceeds 255; a peak of 510
        // gives a factor of 0.5.
        double maxGain = 1.0;
        for (int i = 0; i < sampleCount; i++) {
            if (smoothedGains[i] > maxGain) {
                maxGain = smoothedGains[i];
            }
        }
        double scaleFactor = 1.0;
        if (maxGain > 255.0) {
            scaleFactor = 255 / maxGain;
        }

        int[] histogram = new int[256];
        maxGain = 0.0;
        for (int i = 0; i < sampleCount; i++) {
            int smoothedGain = (int)(smoothedGains[i] * scaleFactor);
            if (smoothedGain < 0) {
                smoothedGain = 0;
            }
            if (smoothedGain > 255) {
                smoothedGain = 255;
            }

            if (smoothedGain > maxGain) {
                maxGain = smoothedGain;
            }

            histogram[smoothedGain]++;
        }

        double minGain = 0;
        int sum = 0;
        // minGain rises until about 5% of the samples lie below it; for 1000 samples it stops once
        // 50 are counted.
        while (minGain < 255 && sum < sampleCount / 20) {
            sum += histogram[(int)minGain];
            minGain++;
        }

        sum = 0;
        // maxGain falls until about 1% of the samples lie above it, but it never drops below 2.
        while (maxGain > 2 && sum < sampleCount / 100) {
            sum += histogram[(int)maxGain];
            maxGain--;
        }

        double[] roundedGains = new double[sampleCount];
        double range = maxGain - minGain;
        // This guard avoids dividing by zero when the trimmed range collapses.
        if (range <= 0) {
            range = 1;
        }
        for (int i = 0; i < sampleCount; ++i) {
            double gain = (smoothedGains[i] * scaleFactor - minGain) / range;

            if (gain < 0.0) {
                gain = 0.0;
            }

            if (gain > 1.0) {
                gain = 1.0;
            }

            // Square the normalized gain
            roundedGains[i] = gain * gain;
        }

        this.sampleCount = sampleCount * 2;
        zoom = 2;
        zoomValues = new double[this.sampleCount];

        // zoomValues has two entries per frame, so indexes 0 and 1 exist only when there is at
        // least one frame.
        if (sampleCount > 0) {
            zoomValues[0] = roundedGains[0] * 0.5;
            zoomValues[1] = roundedGains[0];
        }
        for (int i = 1; i < sampleCount; i++) {
            // Each frame adds a midpoint with its predecessor followed by its own value; for
            // example, 0.2 and 0.6 become 0.1, 0.2, 0.4, 0.6.
            zoomValues[2 * i] = 0.5 * (roundedGains[i - 1] + roundedGains[i]);
            zoomValues[2 * i + 1] = roundedGains[i];
        }
        isReady = true;
        // Clearing heights forces the next onDraw to rebuild them from the new values; no redraw
        // is requested here.
        heights = null;
    }
}
