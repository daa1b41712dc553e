/*
 * Holds the app's C2D_MESSAGE permission name as a nested constant.
 */
package com.alvemex.appstore;

public final class Manifest {
	public static final class permission {
	    public static final java.lang.String C2D_MESSAGE = "com.alvemex.appstore.permission.C2D_MESSAGE";
	  }
	}
