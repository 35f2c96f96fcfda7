package com.belroria.irestarea;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.belroria.irestarea";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 22;
  public static final String VERSION_NAME = "1.2.2";
  public static final String HOST = "http://interface.example/";
  public static final String LU_WANG_HOST = "http://interface.example/";
  public static final boolean LOG_DEBUG = false;
  public static final String API_HOST = "https://api.example/app/";
  public static final String API_HOST_WEB = "https://api.example/";
  public static final String WX_API_HOST = "https://wx.example/";
}
