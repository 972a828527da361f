/*
 * Serializable record pairing a user with a point value and a date string.
 */
package com.veltefen.xuser.model;

import java.io.Serializable;

public class Integral implements Serializable {
	private static final long serialVersionUID = 7146018754806884110L;
	public User user;
	public int integral;
	public String date;
}
