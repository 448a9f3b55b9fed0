/*
 * A process-wide singleton that keeps ShopStateListener registrations in a list; it only adds and
 * removes them and never calls them back.
 */
package com.evmerix.photo.util;

import java.util.ArrayList;

public final class ShopStatusManager {
	private static ShopStatusManager instance = new ShopStatusManager();

	private ArrayList<ShopStateListener> listeners = new ArrayList<ShopStateListener>();

	public static ShopStatusManager getInstance() {
		return instance;
	}

	public void addListener(ShopStateListener listener) {
		listeners.add(listener);
	}

	public void removeListener(ShopStateListener listener) {
		listeners.remove(listener);
	}
}
