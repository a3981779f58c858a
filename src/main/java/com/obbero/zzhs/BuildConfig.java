package com.obbero.zzhs;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
