package com.talbeno.tinylog;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.talbeno.tinylog";
  public static final String BUILD_TYPE = "release";
}
