package com.garsalix.wakeup.util;

import android.util.Log;

public class Logger {

  private static boolean debugEnabled;

  public static void debug(String string) {
    // debugEnabled starts false and is private, so logging stays silent unless it is changed
    // inside this class.
    if (debugEnabled == true) {
      Log.d("Wakeup", string);
    }
  }

  public static void warn(String string) {
    if (debugEnabled == true) {
      Log.w("Wakeup", string);
    }
  }

  public static void logException(Throwable ex) {
    if (debugEnabled == true) {
      ex.printStackTrace();
    }
  }
}
