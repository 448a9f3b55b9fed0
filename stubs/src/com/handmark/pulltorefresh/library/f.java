// Stand-in for the pull-to-refresh library's end-of-list listener; written for this app from its callers.
package com.handmark.pulltorefresh.library;

public interface f {
	void a();
}
