package engine.utils.ocr.presenter;

import com.obnevio.ocr.bean.OcrImage;

/** Told, on the main thread, how the recognition of a batch of images goes. */
public interface OcrIdentifyCallback {

    /** An image of the batch is ready to be listed (its recognition not yet done). */
    void onImageAdded(OcrImage image);

    /**
     * The recognition of the image at {@code filePath} ended: {@code resultImage} carries its text
     * and its state (1 text found, 2 failed, 3 no text); {@code code} is 0 on success, else the error.
     */
    void onIdentifyResult(int code, String filePath, OcrImage resultImage);
}
