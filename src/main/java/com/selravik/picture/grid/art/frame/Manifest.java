package com.selravik.picture.grid.art.frame;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
  /**
   * The permission name is prefixed with BuildConfig.APPLICATION_ID.
   */
  public static final class permission {
    public static final String C2D_MESSAGE = "com.happy.birthday.frame.photoframe.permission.C2D_MESSAGE";
  }
}
