// Stand-in for com.rousetime.android_startup (android-startup): runner settings.
package com.rousetime.android_startup.model;

public final class StartupConfig {

    private final LoggerLevel mLoggerLevel;
    private final boolean mOpenStatistics;

    private StartupConfig(Builder builder) {
        mLoggerLevel = builder.mLoggerLevel;
        mOpenStatistics = builder.mOpenStatistics;
    }

    public LoggerLevel getLoggerLevel() {
        return mLoggerLevel;
    }

    public boolean getOpenStatistics() {
        return mOpenStatistics;
    }

    /**
     * Only the log level and statistics are kept here; the library's builder also takes an await
     * timeout and a listener.
     */
    public static final class Builder {
        private LoggerLevel mLoggerLevel = LoggerLevel.NONE;
        private boolean mOpenStatistics;

        public Builder setLoggerLevel(LoggerLevel level) {
            mLoggerLevel = level;
            return this;
        }

        public Builder setOpenStatistics(boolean open) {
            mOpenStatistics = open;
            return this;
        }

        public StartupConfig build() {
            return new StartupConfig(this);
        }
    }
}
