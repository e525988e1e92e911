package com.brarirex.remote.buildinfo;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.brarirex.remote.lib.client";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 37;
  public static final String VERSION_NAME = "1.21.";
}
