package app.file;

import java.io.File;

import resource.ResourcePaths;

/**
 * Carries a File through ResourcePaths unchanged.
 */
public final class FileDataFetcher extends ResourcePaths<File> {
    public FileDataFetcher(File data) {
        super(data);
    }
}
