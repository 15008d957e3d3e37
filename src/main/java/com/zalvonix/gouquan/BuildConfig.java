package com.zalvonix.gouquan;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
