/*
 * Holds one custom permission name as a compile-time string constant.
 */
package com.privetro.meixiuxiu;

public final class Manifest {
  public static final class permission {
    public static final String meixiuxiu="getui.permission.GetuiService.com.privetro.meixiuxiu";
  }
}
