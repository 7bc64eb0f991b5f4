/*
 * Holds the custom permission string used for JPush messages.
 */
package com.priterex.esports;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.priterex.esports.permission.JPUSH_MESSAGE";
  }
}
