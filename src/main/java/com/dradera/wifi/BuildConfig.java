package com.dradera.wifi;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
