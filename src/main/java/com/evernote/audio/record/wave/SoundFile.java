/*
 * Decodes with MediaExtractor and MediaCodec: create checks that the file exists, then decode
 * selects the first audio track and, in one loop, feeds compressed samples into the decoder and
 * drains PCM output until an output buffer carries the end-of-stream flag. Each output buffer goes
 * to GainCollector, which reads only the first channel of each interleaved group, tracks the
 * largest square in the current frame and stores one int gain per frame. sampleRate and channels
 * come from the track format and are replaced when the decoder reports a new output format. The
 * getters expose the fields decode filled.
 */
package com.evernote.audio.record.wave;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

/**
 * An audio file decoded for drawing its waveform: the file's audio track is decoded to 16-bit PCM
 * and cut into frames of {@link #SAMPLES_PER_FRAME} samples; each frame keeps its gain, the square
 * root of the highest squared sample of the first channel in it.
 */
public class SoundFile {

    /** Told how far decoding got (0 to 1); returning false stops it. */
    public interface ProgressListener {
        boolean reportProgress(double fractionComplete);
    }

    public static final int SAMPLES_PER_FRAME = 1024;

    /**
     * Microseconds, as MediaCodec's dequeue calls expect, so each wait is at most 10 ms.
     */
    private static final long TIMEOUT_US = 10000;

    private int sampleRate;
    private int channels;
    private int numFrames;
    private int[] frameGains = new int[0];

    private SoundFile() {
    }

    /**
     * Decodes the file at {@code path}; null when the listener stopped it.
     *
     * @throws IOException when the file is missing or holds no audio track
     */
    @Nullable
    public static SoundFile create(@NonNull String path, @Nullable ProgressListener listener) throws IOException {
        File file = new File(path);
        if (!file.exists()) {
            throw new FileNotFoundException(path);
        }
        SoundFile soundFile = new SoundFile();
        // decode returns false only when the listener stops it; other failures throw out of
        // create.
        return soundFile.decode(file, listener) ? soundFile : null;
    }

    private boolean decode(File file, @Nullable ProgressListener listener) throws IOException {
        MediaExtractor extractor = new MediaExtractor();
        MediaCodec codec = null;
        try {
            extractor.setDataSource(file.getPath());
            MediaFormat format = null;
            // Only the first track whose MIME type starts with audio/ is selected; later audio
            // tracks and any video track are ignored.
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat trackFormat = extractor.getTrackFormat(i);
                String mime = trackFormat.getString(MediaFormat.KEY_MIME);
                if (mime != null && mime.startsWith("audio/")) {
                    extractor.selectTrack(i);
                    format = trackFormat;
                    break;
                }
            }
            if (format == null) {
                throw new IOException("No audio track in " + file);
            }
            sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
            // Kept at least 1 so GainCollector's stride loop consumes at least one sample per
            // step.
            channels = Math.max(1, format.getInteger(MediaFormat.KEY_CHANNEL_COUNT));
            // Without a duration, no progress is reported while decoding; the listener only gets
            // the final 1.0.
            long durationUs = format.containsKey(MediaFormat.KEY_DURATION) ? format.getLong(MediaFormat.KEY_DURATION) : 0;

            codec = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
            codec.configure(format, null, null, 0);
            codec.start();

            GainCollector gains = new GainCollector(channels);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            boolean inputDone = false;
            boolean outputDone = false;
            // Each pass queues at most one input buffer and drains at most one output buffer, so
            // input and output interleave until the end flag comes out.
            while (!outputDone) {
                if (!inputDone) {
                    int inIndex = codec.dequeueInputBuffer(TIMEOUT_US);
                    if (inIndex >= 0) {
                        ByteBuffer in = codec.getInputBuffer(inIndex);
                        // A null input buffer is handled like the end of input; readSampleData
                        // returns a negative size when no samples remain.
                        int size = in == null ? -1 : extractor.readSampleData(in, 0);
                        if (size < 0) {
                            // End of input is an empty buffer carrying the flag; the decoder later
                            // passes the flag to an output buffer, which ends the loop.
                            codec.queueInputBuffer(inIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            inputDone = true;
                        } else {
                            long time = extractor.getSampleTime();
                            codec.queueInputBuffer(inIndex, 0, size, time, 0);
                            extractor.advance();
                            // Example: a sample at 2,500,000 us of 10,000,000 reports 0.25; min
                            // caps the ratio at 1.0. Returning false leaves through the finally,
                            // which still stops and releases codec and extractor.
                            if (listener != null && durationUs > 0
                                    && !listener.reportProgress(Math.min(1.0, (double) time / durationUs))) {
                                return false;
                            }
                        }
                    }
                }
                int outIndex = codec.dequeueOutputBuffer(info, TIMEOUT_US);
                if (outIndex >= 0) {
                    ByteBuffer out = codec.getOutputBuffer(outIndex);
                    if (out != null && info.size > 0) {
                        // position and limit confine the view to the valid bytes; slice restarts
                        // it at index 0, and native order reads the 16-bit samples as the decoder
                        // wrote them.
                        out.position(info.offset);
                        out.limit(info.offset + info.size);
                        gains.add(out.slice().order(ByteOrder.nativeOrder()).asShortBuffer());
                    }
                    // Each output buffer goes back to the codec once read, without rendering.
                    codec.releaseOutputBuffer(outIndex, false);
                    if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        outputDone = true;
                    }
                } else if (outIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    MediaFormat outFormat = codec.getOutputFormat();
                    sampleRate = outFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
                    channels = Math.max(1, outFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT));
                    // A new channel count changes the stride for the buffers that follow.
                    gains.setChannels(channels);
                }
            }
            // finish closes a partial last frame; the return value of the final reportProgress is
            // not checked.
            frameGains = gains.finish();
            numFrames = frameGains.length;
            if (listener != null) {
                listener.reportProgress(1.0);
            }
            return true;
        } finally {
            if (codec != null) {
                try {
                    codec.stop();
                } catch (IllegalStateException ignored) {
                    // not started
                }
                codec.release();
            }
            extractor.release();
        }
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public int getChannels() {
        return channels;
    }

    public int getSamplesPerFrame() {
        return SAMPLES_PER_FRAME;
    }

    public int getNumFrames() {
        return numFrames;
    }

    public int[] getFrameGains() {
        return frameGains;
    }

    /** Cuts the decoded samples into frames and keeps each frame's gain. */
    private static final class GainCollector {
        /**
         * The stride: samples arrive interleaved, one per channel, and only the first of each
         * group counts.
         */
        private int channels;
        /**
         * Starts at 64 gains and doubles whenever full.
         */
        private int[] gains = new int[64];
        private int count;
        private int samplesInFrame;
        /**
         * The square is taken in long and compared instead of the absolute value, so -32768 yields
         * a square of 1,073,741,824 and a gain of 32768.
         */
        private long frameMax;

        GainCollector(int channels) {
            this.channels = channels;
        }

        void setChannels(int channels) {
            this.channels = channels;
        }

        void add(ShortBuffer samples) {
            // When fewer than channels samples remain in a buffer, they are left unread and not
            // carried into the next call.
            while (samples.remaining() >= channels) {
                int value = samples.get();
                for (int c = 1; c < channels; c++) {
                    samples.get();
                }
                long square = (long) value * value;
                if (square > frameMax) {
                    frameMax = square;
                }
                // Example: 441,000 mono samples give 430 full frames of 1024 and a remainder of
                // 672, which finish turns into a 431st gain.
                if (++samplesInFrame == SAMPLES_PER_FRAME) {
                    endFrame();
                }
            }
        }

        private void endFrame() {
            if (count == gains.length) {
                int[] grown = new int[gains.length * 2];
                System.arraycopy(gains, 0, grown, 0, count);
                gains = grown;
            }
            // The square root of the largest square is the frame's largest absolute sample,
            // truncated to int.
            gains[count++] = (int) Math.sqrt(frameMax);
            samplesInFrame = 0;
            frameMax = 0;
        }

        int[] finish() {
            if (samplesInFrame > 0) {
                endFrame();
            }
            // Copied into an array of exactly count gains, so getNumFrames equals its length.
            int[] result = new int[count];
            System.arraycopy(gains, 0, result, 0, count);
            return result;
        }
    }
}
