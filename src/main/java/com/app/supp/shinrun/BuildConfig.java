package com.app.supp.shinrun;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
