package com.veltefen.xuser.retrofit.beans;

/**
 * The CGM user record of cgm/cgmUser/detail; no caller reads a field of it.
 */
public class UserBean {
}
