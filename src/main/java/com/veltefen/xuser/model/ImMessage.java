/*
 * Empty serializable type with no fields or methods.
 */
package com.veltefen.xuser.model;

import java.io.Serializable;

public class ImMessage implements Serializable {
}
