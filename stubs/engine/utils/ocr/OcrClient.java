// Stands in for the maker's text recognition service (the OCR API whose replies
// com.obnevio.ocr.bean.OcrIdentifyResultBean reads): there is no service here, so every
// recognition fails with an IOException.
package engine.utils.ocr;

import com.obnevio.ocr.bean.OcrIdentifyResultBean;

import java.io.File;
import java.io.IOException;

public final class OcrClient {

    private OcrClient() {
    }

    /** Sends the image to the service and returns the lines it read. Blocking. */
    public static OcrIdentifyResultBean recognize(File image) throws IOException {
        throw new IOException("no text recognition service");
    }
}
