// Stand-in for the WeChat SDK's LogConfig; written for this app from its callers.
package com.tencent.mm.sdk.log;

public final class LogConfig {
    public static int level;
}
