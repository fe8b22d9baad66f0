/*
 * Contract for running one download request and returning a long count.
 */
package download;

public interface DownloadAction {

  public long download(DownloadRequest request) throws Exception;
}
