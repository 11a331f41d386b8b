package com.ralroren.audioApp;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");

  public static final String APPLICATION_ID = "com.ralroren.audioApp";

  public static final String BUILD_TYPE = "release";

  public static final String FLAVOR = "pyrocast";

  public static final int VERSION_CODE = 696;

  public static final String VERSION_NAME = "6.96";
}
