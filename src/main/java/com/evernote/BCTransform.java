package com.evernote;

import com.evernote.android.pagecam.AutoCaptureState;
import com.evernote.android.pagecam.CompressionFormat;
import com.evernote.android.pagecam.ReturnCode;

/**
 * Base wrapper around a native PageCam transform handle.
 */
public abstract class BCTransform {

    /**
     * Zero until a native init assigns a handle; every native call takes this handle.
     */
    protected long nativeHandle = 0;
    protected AutoCaptureState lastResult;

    /** Generates the XML result for the current frame.
     @return string containing the image data as XML.
     */
    public String getXml() {
        return PageCamGetXMLN(nativeHandle);
    }

    public int getLocateFlags() {
        return PageCamGetLocateFlagsN(nativeHandle);
    }

    public int processImage() {
        return PageCamProcessImageN(nativeHandle);
    }

    /**
     * Set the current transformation processing flags
     */
    public void setFlags(final int newFlags) {
        PageCamSetFlagsN(nativeHandle, newFlags);
    }

    /**
     * Passes compressed image data to the transform.
     *@param inputData the source image data
     *@param inputFormat the input data format
     *@return the PageCamReturnCode termination code
     **/
    public ReturnCode setCompressedImage(final byte[] inputData, final CompressionFormat inputFormat) {
        // The format enum is passed to native code as its integer value, and the native result is
        // mapped back to a return code.
        return ReturnCode.fromInt(PageCamSetImageCompressedN(this.nativeHandle, inputData, inputFormat.getValue()));
    }

    /**
     * Passes raw image data to the transform.
     *@param inputData the source image data
     *@param inputWidth the input data width
     *@param inputHeight the input data height
     *@param inputFormat the input data format
     *
     *@return the PageCamReturnCode termination code
     **/
    public ReturnCode setRawImage(final byte[] inputData, final int inputWidth, final int inputHeight,
        final CompressionFormat inputFormat) {
        return ReturnCode.fromInt(PageCamSetImageRawN(this.nativeHandle, inputData, inputWidth,
                inputHeight, inputFormat.getValue()));
    }


    private native String PageCamGetXMLN(final long transformHandle);

    private native int PageCamGetLocateFlagsN(final long transformHandle);

    private native int PageCamProcessImageN(long transformHandle);

    private native void PageCamSetFlagsN(final long transformHandle, final int newFlags);

    private native int PageCamSetImageCompressedN(final long transformHandle, final byte[] inputData,
            final int inputFormat);

    private native int PageCamSetImageRawN(final long transformHandle, final byte[] inputData,
            final int inputWidth, final int inputHeight, final int inputFormat);


    /**
     * Initializes the BCTransform native component.
     */
    protected native long PageCamInitN(int useCPUOnly);

    /**
     * Finalizes and releases data associated with the specified transformhandle.
     */
    protected native void PageCamDestroyN(final long transformHandle);

    /**
     * Resets this transform
     */
    protected native void PageCamResetN(final long transformHandle);

    /**
     * Performs locate on the BCTransform and fills data with the resulting quad coordinates.
     */
    protected native int PageCamDocLocateExN(final long transformHandle, final int[] data);

    /**
     * Gets image data from a BCTransform
     */
    public native byte[] PageCamGetImageN(final long transformHandle, final int imageType,
            final int quadRefIndex, final int[] width, final int[] height);


    /**
     * Performs locate on a video frame.
     */
    protected native int PageCamVideoFrameLocateN(final long transformHandle, final byte[] image,
            final int width, final int height, final int compressionFormat, final int[] quadValues);

    /**
     * Sets a context parameter of specified transform
     * The ContextParam enumeration defines valid parameter types
     */
    protected native void PageCamSetContextIntN(final long transformHandle, final int param,
            final int value);

    /**
     * Passes a float array context value, such as sensor data, for the given parameter.
     */
    protected native void PageCamSetContextFloatArrayN(final long transformHandle, final int param,
             final float[] value);

    /**
     * Defines valid context parameters.
     */
    protected enum ContextParam {
        /**
         * Values are sent to native code as is, so each number must keep matching the native side.
         */
        EP_DEFAULT(0),
        EP_CAMERA(1),
        EP_HARDWARE(2),
        EP_LENSPOSITION(3),
        EP_GYRODATA(4),
        EP_WBDATA(5),
        EP_TORCHDATA(6),
        EP_FLASHDATA(7),
        EP_ADJUSTINGFOCUS(8),
        EP_ACCELEROMETER(9),
        EP_ROTATIONRATE(10),
        EP_MAXLOGLEVEL(11);

        private final int value;

        ContextParam(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

}
