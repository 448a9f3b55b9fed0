// Stand-in for the pull-to-refresh library's pull-down refresh listener; written for this app from its callers.
package com.handmark.pulltorefresh.library;

import android.view.View;

public interface h<T extends View> {
	void a();
}
