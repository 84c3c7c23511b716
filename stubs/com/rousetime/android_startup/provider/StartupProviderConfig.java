// Stand-in for com.rousetime.android_startup (android-startup): supplies the runner settings.
package com.rousetime.android_startup.provider;

import com.rousetime.android_startup.model.StartupConfig;

public interface StartupProviderConfig {
    StartupConfig getConfig();
}
