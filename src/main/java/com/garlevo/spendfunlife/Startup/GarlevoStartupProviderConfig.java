/*
 * Gives the startup framework its global configuration: only error-level logs are shown, and
 * timing statistics are collected.
 */
package com.garlevo.spendfunlife.Startup;

import com.rousetime.android_startup.model.LoggerLevel;
import com.rousetime.android_startup.model.StartupConfig;
import com.rousetime.android_startup.provider.StartupProviderConfig;

public class GarlevoStartupProviderConfig implements StartupProviderConfig {
    @Override
    public StartupConfig getConfig() {
        return new StartupConfig.Builder()
                .setLoggerLevel(LoggerLevel.ERROR)
                .setOpenStatistics(true)
                .build();
    }
}
