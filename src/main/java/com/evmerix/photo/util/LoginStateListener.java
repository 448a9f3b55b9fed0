/*
 * AccountHelper calls this on logout and when a suspended login completes.
 */
package com.evmerix.photo.util;

public interface LoginStateListener {
	void onLoginStateChanged();
}
