package com.selravik.picture.grid.art.frame;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.happy.birthday.frame.photoframe";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 5;
  public static final String VERSION_NAME = "1.4";
  // Fields from build type: release
  public static final String SERVER_ENDPOINT = System.getProperty("server.endpoint", "http://203.0.113.10/");
  public static final boolean DEV_MODE = false;
}
