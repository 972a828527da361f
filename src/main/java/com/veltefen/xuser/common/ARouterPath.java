/*
 * Holds the route path strings for two doctor-project activities as public static, non-final
 * fields.
 */
package com.veltefen.xuser.common;

public class ARouterPath {

    public static String APath_DoctorProjectManagerActivity = "/xuser/guide/activity/DoctorProjectManagerActivity";
    public static String APath_DoctorProjectAddUserActivity = "/xuser/guide/activity/DoctorProjectAddUserActivity";
}
