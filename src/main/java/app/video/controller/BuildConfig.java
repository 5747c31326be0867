package app.video.controller;

public final class BuildConfig {

    /** Whether it is a debug build type */
    public static final boolean DEBUG = false;

    /** Application ID */
    public static final String APPLICATION_ID = "com.lion.video";

    /** Build type name */
    public static final String BUILD_TYPE = "release";
}
