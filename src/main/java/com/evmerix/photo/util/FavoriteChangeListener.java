package com.evmerix.photo.util;

import com.evmerix.photo.model.UserProfile;

public interface FavoriteChangeListener {
	/**
	 * Receives the profile whose follow state changed.
	 */
	void onFavoriteChanged(UserProfile userProfile);
}
