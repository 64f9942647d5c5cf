package io.openim.android.ouiconversation;

/** Data-binding variable ids of this module's layouts. */
public class BR {
  public static final int _all = 0;

  public static final int cLv = 1;

  public static final int chatVM = 2;

  public static final int user = 3;
}
