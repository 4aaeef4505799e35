package com.mimetra.logoquiz;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
