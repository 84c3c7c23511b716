// Stand-in for com.rousetime.android_startup (android-startup): how much the runner logs.
package com.rousetime.android_startup.model;

public enum LoggerLevel {
    NONE, ERROR, DEBUG
}
