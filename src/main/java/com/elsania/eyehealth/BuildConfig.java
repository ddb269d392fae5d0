package com.elsania.eyehealth;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.elsania.commonlocal";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "cmnl";
  public static final int VERSION_CODE = 110091;
  public static final String VERSION_NAME = "1.4.4";
  public static final String projectName = "本地站点app - 示例项目";
  public static final Integer appModel = 0;
  public static final Boolean isTest = false;
  public static final Boolean openLogin = true;
  public static final Boolean testRepeatUpload = false;
}
