package com.o16i.languagereadingbooks;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.o16i.languagereadingbooks.italian";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "italian";
  public static final int VERSION_CODE = 54;
  public static final String VERSION_NAME = "1.5.4 Italian";
}
