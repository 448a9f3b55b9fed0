// Stand-in for the pull-to-refresh library's drawable ids; written for this app from its callers.
package com.handmark.pulltorefresh.library;

public final class s {
	// The platform's rotate icon stands in for the library's own spinner picture.
	public static final int default_ptr_rotate = android.R.drawable.ic_menu_rotate;
}
