/*
 * Callbacks for a download's percent progress and its success or failure.
 */
package com.evmerix.photo.upgrade;

public interface DownloadListener {
    void onFailure();

    void onProgress(int progress);

    void onSuccess();
}
