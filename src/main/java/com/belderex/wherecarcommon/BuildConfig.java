package com.belderex.wherecarcommon;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
