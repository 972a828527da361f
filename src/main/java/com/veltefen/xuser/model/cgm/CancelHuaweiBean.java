/*
 * Empty class with no fields or methods, so instances carry no data.
 */
package com.veltefen.xuser.model.cgm;

public class CancelHuaweiBean {
}
