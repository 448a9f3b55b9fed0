/*
 * Downloads the package at info.downloadUrl into info.downloadPath on its own thread and reports
 * to a DownloadListener. run() opens the connection and reads the headers, then calls download()
 * only when a Content-Type is present and is not HTML. download() copies the body in 10 KB chunks
 * and sends throttled progress. destroy(), called from another thread, sets the cancel flag that
 * the copy loop checks and clears the listener that run() reads before reporting.
 */
package com.evmerix.photo.upgrade;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

public final class DownloadTask extends Thread {
  private HttpURLConnection connection;

  private volatile boolean cancelled;

  private int downloadedBytes;

  private UpgradeInfo info;

  private volatile DownloadListener listener;

  /**
   * -1 means nothing has been reported yet, so the first chunk reports at once.
   */
  private long lastProgressTime = -1L;

  /**
   * Taken from Content-Length, which is -1 when the server sends none; that turns progress
   * reporting off.
   */
  private int totalBytes;

  public DownloadTask(UpgradeInfo info) {
    this.info = info;
    this.cancelled = false;
  }

  private boolean download() throws IOException {
    InputStream input = null;
    boolean succeeded = false;
    FileOutputStream output = null;
    try {
      // Any other status returns false without creating the output file.
      if (this.connection.getResponseCode() == 200) {
        totalBytes = connection.getContentLength();
        input = this.connection.getInputStream();
        output = new FileOutputStream(this.info.downloadPath);
        byte[] buffer = new byte[10240];
        while (true) {
          int read = input.read(buffer);
          if (read == -1) {
            succeeded = true;
            break;
          }
          // Checked after a read but before the write, so the chunk just read is dropped and the
          // result stays false.
          if (this.cancelled)
            break;
          this.downloadedBytes += read;
          output.write(buffer, 0, read);
          // report the progress at most once a second, when the length is known
          if (this.totalBytes > 0 && (this.lastProgressTime == -1L
              || System.currentTimeMillis() - this.lastProgressTime >= 1000L)) {
            // The 100L makes the product a long, so it does not overflow for files above about 21
            // MB; for example, 2,560,000 of 10,240,000 bytes gives 25.
            this.listener.onProgress((int) (this.downloadedBytes * 100L / this.totalBytes));
            this.lastProgressTime = System.currentTimeMillis();
          }
        }
      }
      return succeeded;
    } finally {
        // Close errors are ignored, so they neither replace the return value nor hide an exception
        // already thrown above.
        try {
            if (output != null) {
                output.flush();
                output.close();
            }
            if (input != null) {
                input.close();
            }
            if (this.connection != null){
                this.connection.disconnect();
            }
        } catch (IOException e) {
        }
    }
  }

  public final void destroy() {
    this.cancelled = true;
    this.listener = null;
  }

  @Override
  public final void run() {
    super.run();
    boolean succeeded = false;
    try {
      this.connection = ((HttpURLConnection) new URL(this.info.downloadUrl)
          .openConnection());
      if (this.connection != null) {
        // A read fails after ten minutes without data.
        this.connection.setReadTimeout(600000);
        this.connection.setRequestMethod("GET");
        this.connection.setDoInput(true);

        // Fetching the headers sends the request, so the settings above must come first.
        Map<String, List<String>> headMap =
                this.connection.getHeaderFields();
        if (headMap != null) {
            String contentType = this.connection.getContentType();
            // an HTML page instead of the package is not downloaded
            if (contentType != null && !contentType.contains("text/html")) {
                succeeded = download();
            }
        }
      }
    } catch (Exception e) {
        e.printStackTrace();
    } finally {
        // Exceptions, non-200 responses, cancels and a missing Content-Type all end up here as
        // failure. The listener is read once, as destroy() may clear it meanwhile.
        DownloadListener current = this.listener;
        if (!succeeded && current != null) {
            current.onFailure();
        }
        if (this.connection != null) {
            this.connection.disconnect();
        }
    }
    DownloadListener current = this.listener;
    if (succeeded && current != null) {
        current.onSuccess();
    }
  }

public final void setListener(DownloadListener listener)
{
this.listener = listener;
}
}
