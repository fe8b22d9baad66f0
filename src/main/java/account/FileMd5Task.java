/*
 * Callable that computes the MD5 of a file's contents by passing a buffered stream to
 * ApiClientUtils.getMd5. It backs FileUtils.getFileMd5, and returns null on any error, which a
 * Maybe built from it treats as empty.
 */
package account;

import api.ApiClientUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.concurrent.Callable;

final class FileMd5Task implements Callable<byte[]> {
  final File fileArg;

  FileMd5Task(File fileArg) {
    this.fileArg = fileArg;
  }

  @Override
  public final byte[] call() {
    byte[] fileMd5 = null;
    BufferedInputStream bis = null;
    try {
      final FileInputStream fis = new FileInputStream(fileArg);
      bis = new BufferedInputStream(fis);
      fileMd5 = ApiClientUtils.getMd5(bis);
    } catch (final Exception e) {
      FileUtils.log.error("getFileMD5()::error" + e.toString(), e);
    } finally {
      // Closing the buffered stream also closes the file stream. If opening the file threw, bis is
      // still null and there is nothing to close.
      if (bis != null) {
        try {
          bis.close();
        } catch (IOException e) {
          FileUtils.log.error("bis.close()::error" + e.toString(), e);
        }
      }
    }
    return fileMd5;
  }
}
