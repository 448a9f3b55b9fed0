// Part of the WeChat SDK (its console logger), kept from this app's source beside the stand-ins.
package com.tencent.mm.sdk.log;

// Logs nothing; each call only reads the configured level.
final class ConsoleLogger implements Logger {
    @Override
    public final void debug(String tag, String msg) {
        int level = LogConfig.level;
    }

    @Override
    public final void error(String tag, String msg) {
        int level = LogConfig.level;
    }

    @Override
    public final void info(String tag, String msg) {
        int level = LogConfig.level;
    }

    /**
     * Reads LogConfig.level on every call, so any later change to it is returned at once.
     */
    @Override
    public final int getLevel() {
        return LogConfig.level;
    }
}
