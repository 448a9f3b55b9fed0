// Stand-in for the WeChat SDK's WXWebpageObject; written for this app from its callers.
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject {
	public String webpageUrl;
}
