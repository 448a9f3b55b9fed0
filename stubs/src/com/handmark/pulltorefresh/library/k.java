// Stand-in for the pull-to-refresh library's pull mode; written for this app from its callers.
package com.handmark.pulltorefresh.library;

public enum k {
	PULL_FROM_START
}
