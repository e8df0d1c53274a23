package com.mycompany.myapp3;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
