/*
 * Static file helpers: saving and appending text, copying streams into files, sizes of files and
 * content URIs, and a lazy MD5 through FileMd5Task. It also lists directories with an optional
 * path sort and a name filter, reads a reader into a StringBuilder, and saves bitmaps as PNG.
 * Error handling differs per method: some log and return -1, 0 or null, others throw IOException.
 */
package account;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import logging.Logger;
import com.obnevio.login.AppGlobals;
import io.reactivex.internal.operators.maybe.MaybeFromCallable;
import api.ApiClientUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public final class FileUtils {
  public static final int FLAG_NONE = 0;
  public static final int BUFFER_SIZE = 4096;

  protected static final Logger log = AppGlobals.getLogger();

  /**
   * A missing file goes through saveToFile, which creates parent directories and can throw. An
   * existing file is appended to, and errors on that path are only logged.
   */
  public static void appendToFile(String fileNameAbsolutePath, String stringToAppend) throws IOException {
    File appendingFile = new File(fileNameAbsolutePath);
    if (!appendingFile.exists()) {
      saveToFile(fileNameAbsolutePath, stringToAppend);
    } else {
      FileWriter writer = null;
      try {
        writer = new FileWriter(appendingFile, true);
        writer.write(stringToAppend);
        writer.flush();
      } catch (Exception e) {
        log.error("appendToFile - exception thrown: ", e);
      } finally {
        if (writer != null) {
          try {
            writer.close();
          } catch (Exception e) {
            // ignore
          }
        }
      }
    }
  }

  /**
   * Copies an input stream into the specified file and close the stream when done.
   *
   * @param targetFile the target file
   * @param from       the input stream
   * @return totalLength The total length copied across, or -1 on an I/O error.
   */
  public static long copyStream(File targetFile, InputStream from) {
    long totalLength = 0;
    FileOutputStream to = null;
    try {
      log.info("Copying to " + targetFile);
      if (!targetFile.exists()) {
        targetFile.createNewFile();
      }
      // Passing false truncates any existing content rather than appending.
      to = new FileOutputStream(targetFile, false);
      byte[] buf = new byte[8192];
      while (true) {
        int read = from.read(buf);
        // A read of -1 ends the copy, while a read of 0 is skipped and the loop reads again.
        if (read < 0) {
          break;
        } else if (read > 0) {
          totalLength += read;
          to.write(buf, 0, read);
        }
      }

      to.flush();
      log.info("Copied totalLength=" + totalLength);

      // The finally block still runs before this value is returned. It syncs the file descriptor,
      // closes the output and closes the input, so callers must not reuse the input stream.
      return totalLength;
    } catch (IOException e) {
      log.error("copyFile error", e);
      // An IOException gives -1, and whatever was written before the error stays in the file.
      return -1;
    } finally {
      if (to != null) {
        try {
          to.getFD().sync();
          to.close();
        } catch (IOException e) {
          // ignore close
        }
      }
      try {
        from.close();
      } catch (IOException e) {
        // ignore close
      }
    }
  }

  public static void copyFile(File inputFile, File outputFile) {
    try {
      log.info("Copy " + inputFile + " of length " + inputFile.length() + " to " + outputFile);
      FileInputStream inputStream = new FileInputStream(inputFile);
      // copyStream closes the input stream, and its -1 failure result is discarded here.
      copyStream(outputFile, inputStream);
    } catch (IOException e) {
      log.error("copyFile error", e);
    }
  }

  /**
   * Gets the size of the content behind a given uri.
   * Returns 0 if there's any error
   *
   * @param context       Calling context
   * @param attachmentUri Attachment's uri
   * @return size
   */
  public static long getUriSize(Context context, Uri attachmentUri) {
    AssetFileDescriptor fd = null;
    try {
      ContentResolver contentResolver = context.getContentResolver();
      fd = contentResolver.openAssetFileDescriptor(attachmentUri, "r");
      // Returns the descriptor's length, which can be AssetFileDescriptor.UNKNOWN_LENGTH (-1) when
      // the provider does not report one.
      return fd.getLength();
    } catch (Exception e) {
      log.error("skipBytes: interrupted", e);
    } finally {
      if (fd != null) {
        try {
          fd.close();
        } catch (IOException ignored) {
        }
      }
    }
    // Reached after any exception, including a null descriptor, so errors and empty content both
    // read as 0.
    return 0;
  }

  /**
   * Gets a file's length in bytes
   *
   * @param fullFileNamePath full path of the file
   * @return 0 if file isn't found
   */
  public static long getFileLength(String fullFileNamePath) {
    File theFile = new File(fullFileNamePath);
    if (!theFile.exists()) {
      return 0;
    } else {
      return theFile.length();
    }
  }

  /**
   * Lazy: the file is read only when the Maybe is subscribed, and a null digest makes it complete
   * empty.
   */
  public static MaybeFromCallable<byte[]> getFileMd5(File file) {
    return new MaybeFromCallable<byte[]>(new FileMd5Task(file));
  }

  /**
   * Lists the files of a directory, optionally sorted by absolute path.
   *
   * @param directoryPath
   * @param alphaNumericSort
   * @return the files, or null if the path is null, missing or not a directory
   */
  @Nullable
  public static ArrayList<File> listFilesInDirectory(@Nullable String directoryPath, boolean alphaNumericSort) throws Exception {
    ArrayList<File> filesInDirectory = null;
    if (directoryPath == null) {
      log.error("getFilesInDirectory - path param is null; returning null");
    } else {
      File directory = new File(directoryPath);
      if (!directory.exists()) {
        log.error("getFilesInDirectory - file for path = " + directoryPath + " does not exist; returning null");
      } else if (!directory.isDirectory()) {
        log.error("getFilesInDirectory - file for path = " + directoryPath + " is not a directory; returning null");
      } else {
        File[] files = directory.listFiles();
        // Keyed by absolute path; a HashMap gives no defined order, so the unsorted result comes
        // back in arbitrary order.
        Map<String, File> filesMap = new HashMap();
        for (File file : files) {
          filesMap.put(file.getAbsolutePath(), file);
        }

        if (alphaNumericSort) {
          // A TreeMap sorts the paths by plain string order, not numeric order, so "/d/a10" comes
          // before "/d/a2".
          Map<String, File> filesMap2 = new TreeMap(filesMap);
          filesInDirectory = new ArrayList(filesMap2.values());
        } else {
          filesInDirectory = new ArrayList(filesMap.values());
        }
      }
    }

    return filesInDirectory;
  }

  /**
   * Lists the files of a directory, sorted, whose names contain the given string.
   *
   * @param directoryPath
   * @param mustContainString what the file name must contain
   * @return
   */
  public static ArrayList<File> listFilesContaining(String directoryPath, String mustContainString) throws Exception {
    // The sorted listing is filtered in place, so the survivors keep path order.
    ArrayList<File> hashesInDirectoryMap = listFilesInDirectory(directoryPath, true);
    if (hashesInDirectoryMap == null || hashesInDirectoryMap.isEmpty()) {
      log.warn("getFilesInDirectoryWithStringInFileName - getFilesInDirectory returned null or empty map; returning empty map");
      // An empty list is returned instead of null, so callers never get null from this method.
      hashesInDirectoryMap = new ArrayList();
    } else {
      Iterator iterator = hashesInDirectoryMap.iterator();
      while (iterator.hasNext()) {
        File file = (File) iterator.next();
        String fileName = file.getName();
        // Case-sensitive substring match on the bare file name, not the full path.
        if (!fileName.contains(mustContainString)) {
          iterator.remove();
        }
      }
    }

    return hashesInDirectoryMap;
  }

  @NonNull
  public static byte[] readUriBytes(Application context, Uri attachmentUri) throws IOException {

    byte[] contentBytes = null;
    ContentResolver cr = context.getContentResolver();
    InputStream rawInputStream = cr.openInputStream(attachmentUri);
    BufferedInputStream bis = null;
    try {
      bis = new BufferedInputStream(rawInputStream, 4096);
      contentBytes = ApiClientUtils.getMd5(bis);
    } finally {
      if (bis != null) {
        try {
          bis.close();
        } catch (IOException e) {
          log.error("bis.close()::error" + e.toString(), e);
        }
      }
    }

    return contentBytes;
  }

  /**
   * length is only an initial capacity hint; zero or less uses the default. The reader is read
   * until end of stream and is closed even when reading throws.
   */
  public static StringBuilder readStream(InputStreamReader reader, @Nullable String filename, int length) throws IOException {
    try {
      StringBuilder sb;
      if (length > 0) {
          sb = new StringBuilder(length);
      } else {
        sb = new StringBuilder();
      }
      char[] buf = new char[8192];
      while (true) {
        int read = reader.read(buf);
        if (read < 0) {
          break;
        } else {
          sb.append(buf, 0, read);
        }
      }
      if (filename == null) {
        log.info("Reading length " + sb.length());
      } else {
        log.info("Read " + filename + " of length " + sb.length());
      }
      return sb;
    } finally {
      reader.close();
    }
  }

  /**
   * write bitmap to file system
   * @param context       Calling context
   * @param fileName      file name of the saved file
   * @param bitmap        bitmap to save
   * @return              saved file
   */
  public static File saveBitmap(boolean isTempCache, Context context, String fileName, Bitmap bitmap) {
    if (bitmap == null) {
      return null;
    }

    // Chooses the external cache directory for temporary files, otherwise the app's internal files
    // directory.
    File file = new File(isTempCache ? context.getExternalCacheDir() : context.getFilesDir(), fileName);

    try {
      FileOutputStream out = new FileOutputStream(file);
      // PNG is lossless, so Bitmap.compress ignores the quality value of 100.
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
      out.flush();
      out.close();
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    }
    return file;
  }

  /**
   * Replaces any existing file with the string's bytes, encoded in the platform default charset,
   * and creates missing parent directories first.
   */
  public static void saveToFile(String fullFileNamePath, String stringToSave) throws IOException {
    byte[] bytes;
    bytes = stringToSave.getBytes();

    File theFile = new File(fullFileNamePath);
    if (theFile.exists()) {
      theFile.delete();
    }

    // Ensure directory exists:
    File parent = theFile.getParentFile();
    if (!parent.isDirectory()) {
      parent.mkdirs();
    }


    theFile.createNewFile();
    FileOutputStream fos = null;
    try {
      fos = new FileOutputStream(theFile);
      fos.write(bytes);
      fos.flush();
    } finally {
      if (fos != null) {
        fos.close();
      }
    }


    // Logged only after the stream has closed, so a failed write throws before this line.
    log.info("saveToFile - writing " + fullFileNamePath + " of length " + bytes.length);
  }
}
