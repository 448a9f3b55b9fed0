package com.evmerix.photo.photoView;

/**
 * Called when a PhotoView is tapped.
 */
public interface PhotoTapListener {
	void onTap();
}
