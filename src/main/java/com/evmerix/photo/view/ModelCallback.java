/*
 * A single-method callback through which a VerificationResponse is handed to its implementer.
 */
package com.evmerix.photo.view;

import com.evmerix.photo.model.VerificationResponse;

public interface ModelCallback {
    public void onDataLoaded(VerificationResponse response);
}
