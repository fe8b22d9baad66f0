// Stands in for the markup PDF renderer's summary page (com.evernote.markup.tasks), not shipped here: it would add a
// page listing the annotations in front of the marked-up PDF. This stand-in adds no page; the PDF is copied as is.
package com.evernote.markup.tasks;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;

import com.evernote.skitchkit.models.SkitchMultipageDomDocument;
import com.evernote.util.FileCopyUtil;

import java.io.File;

public class SummaryPageRenderer {
    public void render(Context context, Uri source, SkitchMultipageDomDocument document, File output, Resources resources,
                       String title) {
        FileCopyUtil.copyFile(new File(source.getPath()), output);
    }
}
