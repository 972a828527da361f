/*
 * Empty class with no fields or methods, so its instances carry no data.
 */
package com.veltefen.xuser.retrofit.beans;

public class CancelHuaweiBean {
}
