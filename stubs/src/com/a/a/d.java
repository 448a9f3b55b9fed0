// Stand-in for the analytics SDK's session call (com.a.a.d); written for this app from its callers. Sends nothing.
package com.a.a;

public final class d {
	public static void a() {
	}
}
