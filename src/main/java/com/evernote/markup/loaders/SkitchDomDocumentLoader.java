/*
 * Loads a markup document described by an Intent. It builds the DocumentInfo, and when the
 * converter finds stored metadata it parses metadata.json into a SkitchDomDocument and applies
 * DocumentUpdater to it. Otherwise it builds a new document from the image through
 * SkitchDomFromImageLoader. Both paths return a Pair of the DocumentInfo and the document, or null
 * on failure.
 */
package com.evernote.markup.loaders;

import android.content.Context;
import android.content.Intent;
import android.util.Pair;

import com.evernote.markupkit.conversion.DocumentConverter;
import com.evernote.markupkit.model.DocumentInfo;
import com.evernote.imaging.io.DocumentUpdater;
import com.evernote.skitchkit.models.SkitchDomDocument;
import com.evernote.skitchkit.models.parsing.SkitchDomDocumentParser;

import java.io.FileReader;

public class SkitchDomDocumentLoader extends EvernoteInformationLoader {
    private DocumentInfo documentInfo;
    private DocumentUpdater documentUpdater;

    private Intent intent;

    public SkitchDomDocumentLoader(Context context, Intent intent) {
        super(context);
        this.intent = intent;
    }

    @Override
    public Object loadInBackground() {
        try {
            DocumentInfo createDocumentInfoFromIntent = createDocumentInfoFromIntent(this.intent);
            this.documentInfo = createDocumentInfoFromIntent;
            this.documentUpdater = new DocumentUpdater(createDocumentInfoFromIntent, this.imageReader);
            DocumentConverter documentConverter = new DocumentConverter(getContext(), this.documentInfo);
            if (!documentConverter.hasMetadata()) {
                // The image loader's loadInBackground is called directly on this background thread
                // rather than started as a separate loader. It reuses this DocumentInfo, so the
                // image is written to the same storage directory.
                return new SkitchDomFromImageLoader(getContext(), documentConverter.getImageUri(), this.documentInfo).loadInBackground();
            }
            documentConverter.prepare(this.documentInfo);
            FileReader fileReader = new FileReader(this.documentInfo.getMetadataFile());
            SkitchDomDocument parse;
            try {
                parse = new SkitchDomDocumentParser().parse(fileReader);
                this.documentUpdater.update(parse);
            } finally {
                // The reader is closed even if parsing or update throws.
                fileReader.close();
            }
            return new Pair(this.documentInfo, parse);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override // androidx.loader.content.Loader
    protected void onStartLoading() {
        super.onStartLoading();
        // forceLoad on every start means each start reloads and reparses; no earlier result is
        // cached and delivered.
        forceLoad();
    }
}
