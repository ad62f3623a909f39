/*
 * Holds the app's push-message permission name as a string constant.
 */
package com.online.decoration;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.online.decoration.permission.JPUSH_MESSAGE";
  }
}
