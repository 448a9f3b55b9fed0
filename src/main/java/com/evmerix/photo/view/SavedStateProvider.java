package com.evmerix.photo.view;

import android.os.Parcelable;

/**
 * Implemented by views that can hand back their state as a Parcelable, and take it again.
 */
public interface SavedStateProvider {
  Parcelable saveState();

  void restoreState(Parcelable state);
}
