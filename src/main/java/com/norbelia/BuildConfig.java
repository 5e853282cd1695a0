package com.norbelia;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
