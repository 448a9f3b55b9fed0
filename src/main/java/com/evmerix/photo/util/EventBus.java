/*
 * Keeps listeners in registration order, and post calls each one synchronously on the caller's
 * thread; a listener keeps receiving posts until it is unregistered.
 */
package com.evmerix.photo.util;

import com.evmerix.photo.model.UserProfile;

import java.util.ArrayList;

/**
 * Hands a followed or unfollowed profile to every registered FavoriteChangeListener.
 */
public final class EventBus {
	private static EventBus instance = new EventBus();

	private ArrayList<FavoriteChangeListener> listeners = new ArrayList<FavoriteChangeListener>();

	public static EventBus getInstance() {
		return instance;
	}

	public void register(FavoriteChangeListener listener) {
		// Registering the same listener twice makes each post reach it twice, and each unregister
		// removes only one entry.
		listeners.add(listener);
	}

	public void unregister(FavoriteChangeListener listener) {
		listeners.remove(listener);
	}

	public void post(UserProfile profile) {
		for (FavoriteChangeListener listener : listeners) {
			listener.onFavoriteChanged(profile);
		}
	}
}
