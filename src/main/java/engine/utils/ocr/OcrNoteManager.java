package engine.utils.ocr;

import android.text.TextUtils;

import com.obnevio.login.AppGlobals;
import com.obnevio.ocr.bean.OcrImage;

import app.note.create.task.NewNoteTask;

import java.util.List;

/** Saves recognized text as notes. */
public final class OcrNoteManager {

    private static final OcrNoteManager INSTANCE = new OcrNoteManager();

    private OcrNoteManager() {
    }

    public static OcrNoteManager getInstance() {
        return INSTANCE;
    }

    /**
     * Makes one new note, in the signed-in account's default notebook, of the texts of
     * {@code images} in their order (a blank line between two images); images without text are
     * left out. Saved off the main thread.
     */
    public void saveToNote(List<OcrImage> images) {
        StringBuilder text = new StringBuilder();
        for (OcrImage image : images) {
            if (image == null || TextUtils.isEmpty(image.getText())) {
                continue;
            }
            if (text.length() > 0) {
                text.append("\n\n");
            }
            text.append(image.getText());
        }
        if (text.length() == 0) {
            return;
        }
        String userId = AppGlobals.accountManager().getCurrentAccount().getUserInfo().getUserIdString();
        new NewNoteTask(userId, null, text.toString(), null, null).run(true);
    }
}
