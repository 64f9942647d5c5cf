package com.telrotro.app;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "";
  public static final String BUILD_TYPE = "";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 113;
  public static final String VERSION_NAME = "";
  public static final boolean IM_LOG_STANDARD_OUTPUT = false;
  public static final String API_APP_ID = "";
  public static final String REMOTE_API_HOST_LIST_URL = "";
  public static final String REMOTE_API_HOST_LIST_URL_2 = "";
  public static final String API_HOST_DEBUG = "";
  public static final String API_HOST_RELEASE = "";
  public static final String BUGLY_DEBUG_APP_ID = "";
  public static final String BUGLY_DEBUG_APP_KEY = "";
  public static final String BUGLY_RELEASE_APP_ID = "";
  public static final String BUGLY_RELEASE_APP_KEY = "";
  public static final boolean CHAT_API_ENCRYPT_ENABLED = true;
  public static final String CHAT_API_AES_KEY_ENC = "";
  public static final boolean ENABLE_RFIX = false;
}
