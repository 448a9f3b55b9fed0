// Stand-in for the WeChat SDK's Logger interface; written for this app from its callers.
package com.tencent.mm.sdk.log;

public interface Logger {
    void debug(String tag, String msg);

    void error(String tag, String msg);

    void info(String tag, String msg);

    int getLevel();
}
