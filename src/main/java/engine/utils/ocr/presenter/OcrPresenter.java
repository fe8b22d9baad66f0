package engine.utils.ocr.presenter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.evernote.shared.base.core.logging.Logger2;
import com.obnevio.ocr.bean.OcrIdentifyResultBean;
import com.obnevio.ocr.bean.OcrImage;

import engine.utils.ocr.OcrClient;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Recognizes the text of a batch of images, one after the other off the main thread, and tells
 * the screen each result on the main thread.
 */
public class OcrPresenter {

    protected static final Logger2 LOGGER = Logger2.forClass(OcrPresenter.class);

    /** The side (pixels) the list's thumbnails are decoded down to. */
    private static final int THUMBNAIL_SIZE = 200;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private volatile OcrIdentifyCallback callback;

    public OcrPresenter(OcrIdentifyCallback callback) {
        this.callback = callback;
    }

    /** The list row of the image at {@code path}, still to be recognized; null when the file is missing. */
    public OcrImage buildImage(String path) {
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            return null;
        }
        OcrImage image = new OcrImage();
        image.setImagePath(path);
        image.setType(0);
        image.setThumbnail(decodeThumbnail(path));
        return image;
    }

    /** Lists the image at {@code path} (the first of the batch) before its recognition starts. */
    public void prepare(String path) {
        OcrImage image = buildImage(path);
        OcrIdentifyCallback target = callback;
        if (image != null && target != null) {
            target.onImageAdded(image);
        }
    }

    /** Recognizes the images at {@code paths}, in their order. */
    public void identify(List<String> paths) {
        for (String path : new ArrayList<>(paths)) {
            worker.execute(() -> recognize(path));
        }
    }

    /** Recognizes {@code image} again (after a failure). */
    public void retry(OcrImage image) {
        if (image != null) {
            worker.execute(() -> recognize(image.getImagePath()));
        }
    }

    /** Stops: no further results are told; work not yet started is dropped. */
    public void release() {
        callback = null;
        worker.shutdownNow();
    }

    private void recognize(String path) {
        OcrImage result = buildImage(path);
        int code = 0;
        if (result == null) {
            result = new OcrImage();
            result.setImagePath(path);
            result.setType(2);
            code = -1;
        } else {
            try {
                OcrIdentifyResultBean bean = OcrClient.recognize(new File(path));
                String text = textOf(bean);
                result.setText(text);
                result.setType(TextUtils.isEmpty(text) ? 3 : 1);
            } catch (Exception e) {
                LOGGER.error("recognition of " + path + " failed", e);
                result.setType(2);
                code = -1;
            }
        }
        final OcrImage resultImage = result;
        final int resultCode = code;
        mainHandler.post(() -> {
            OcrIdentifyCallback target = callback;
            if (target != null) {
                target.onIdentifyResult(resultCode, path, resultImage);
            }
        });
    }

    /** The recognized lines, one per line of text. */
    private static String textOf(OcrIdentifyResultBean bean) {
        if (bean == null || bean.getWordsResult() == null) {
            return "";
        }
        StringBuilder text = new StringBuilder();
        for (OcrIdentifyResultBean.WordsResult line : bean.getWordsResult()) {
            if (text.length() > 0) {
                text.append('\n');
            }
            text.append(line.getWords());
        }
        return text.toString();
    }

    private static Bitmap decodeThumbnail(String path) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        int sample = 1;
        while (bounds.outWidth / (sample * 2) >= THUMBNAIL_SIZE && bounds.outHeight / (sample * 2) >= THUMBNAIL_SIZE) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
