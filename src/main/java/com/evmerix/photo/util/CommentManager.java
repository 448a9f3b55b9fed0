package com.evmerix.photo.util;

/**
 * Told when an order was commented; no screen listens for it yet.
 */
public final class CommentManager {
	private static CommentManager instance = new CommentManager();

	public static CommentManager getInstance() {
		return instance;
	}

	public void notifyChanged() {
	}
}
