package com.veltefen.xuser.host;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.veltefen.xuser";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "honor";
  public static final int VERSION_CODE = 103010;
  public static final String VERSION_NAME = "10.3.10";
  public static final boolean UI_TEST_MODE = false;
  public static final boolean OFFICIAL_PACKAGE = true;
  public static final boolean UMENG_VENDOR_PUSH = false;
}
