package app.file;

import java.io.File;

import com.bumptech.glide.load.resource.SimpleResource;

/**
 * Carries a File through SimpleResource unchanged.
 */
public final class FileDataFetcher extends SimpleResource<File> {
    public FileDataFetcher(File data) {
        super(data);
    }
}
