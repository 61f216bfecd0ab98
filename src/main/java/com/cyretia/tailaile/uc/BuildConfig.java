package com.cyretia.tailaile.uc;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
