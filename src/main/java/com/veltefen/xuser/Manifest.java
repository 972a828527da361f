/*
 * Holds permission name strings as constants in the nested permission class, each prefixed with
 * the app's package name.
 */
package com.veltefen.xuser;

public final class Manifest {
	public static final class permission {
		public static final String MIPUSH_RECEIVE = "com.veltefen.xuser.permission.MIPUSH_RECEIVE";
		public static final String PROCESS_PUSH_MSG = "com.veltefen.xuser.permission.PROCESS_PUSH_MSG";
		public static final String PUSH_PROVIDER = "com.veltefen.xuser.permission.PUSH_PROVIDER";
		public static final String PUSH_WRITE_PROVIDER = "com.veltefen.xuser.permission.PUSH_WRITE_PROVIDER";
	}
}
